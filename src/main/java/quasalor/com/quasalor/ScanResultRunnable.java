package quasalor.com.quasalor;

/**
 * Runnable used to pass scan results received from preview frames to the UI thread
 */
class ScanResultRunnable implements Runnable {
    final PreviewFrameScanner parent;
    private final String result;

    ScanResultRunnable(PreviewFrameScanner parent, String result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        // Runs on the UI thread, so handleBarcode may touch views directly.
        parent.activity.handleBarcode(result);
    }
}
