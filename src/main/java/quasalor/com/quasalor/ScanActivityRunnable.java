package quasalor.com.quasalor;

/**
 * Runnable used to show the scanner to the user
 */
class ScanActivityRunnable implements Runnable {
    private final ScanCode2Activity activity;

    ScanActivityRunnable(ScanCode2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only forwards to the activity; whoever posts this chooses the thread.
        activity.showScanOverlay();
    }
}
