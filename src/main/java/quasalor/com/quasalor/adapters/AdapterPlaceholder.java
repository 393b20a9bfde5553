/*
 * Declares an empty package-private class with no fields or methods.
 */
package quasalor.com.quasalor.adapters;

class AdapterPlaceholder {
}
