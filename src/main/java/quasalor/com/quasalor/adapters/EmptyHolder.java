/*
 * Declares an empty package-private class with no members.
 */
package quasalor.com.quasalor.adapters;

class EmptyHolder {
}
