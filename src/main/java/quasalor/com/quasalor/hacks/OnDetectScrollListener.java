/*
 * Callback for the vertical scroll direction reported by ScrollDirectionListener.
 */
package quasalor.com.quasalor.hacks;

public interface OnDetectScrollListener {
    void onScrollUp();
    void onScrollDown();
}
