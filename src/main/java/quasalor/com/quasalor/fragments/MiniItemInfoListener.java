/*
 * Notified by MiniItemInfoFragment's buttons when the panel's interaction ends.
 */
package quasalor.com.quasalor.fragments;

public interface MiniItemInfoListener {
    void onFinished();
}
