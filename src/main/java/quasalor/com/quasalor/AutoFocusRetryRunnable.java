package quasalor.com.quasalor;

/**
 * Simple runnable initiating auto-focus to reschedule a new call if preview frames are being displayed
 */
class AutoFocusRetryRunnable implements Runnable {
    private final ScanCode2Activity activity;

    AutoFocusRetryRunnable(ScanCode2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Autofocus needs a running preview, so the call is skipped once scanning stops.
        if (activity.previewRunning) {
            activity.camera.autoFocus(activity.autoFocusCallback);
        }
    }
}
