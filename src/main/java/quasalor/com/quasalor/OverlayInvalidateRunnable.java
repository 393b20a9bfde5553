package quasalor.com.quasalor;

/**
 * Runnable used to invalidate the overlay view from preview frames
 */
class OverlayInvalidateRunnable implements Runnable {
    final PreviewFrameScanner parent;

    OverlayInvalidateRunnable(PreviewFrameScanner parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Posted from the preview callback, which runs off the UI thread.
        parent.activity.overlay.invalidate();
    }
}
