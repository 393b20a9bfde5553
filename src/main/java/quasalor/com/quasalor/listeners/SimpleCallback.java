/*
 * Single-method callback signalling that an operation has completed.
 */
package quasalor.com.quasalor.listeners;

public interface SimpleCallback {
    void onComplete();
}
