package quasalor.com.quasalor;

import android.hardware.Camera;

/**
 * Auto focus callback solely used to reschedule calls to auto focus.
 */
class AutoFocusRescheduler implements Camera.AutoFocusCallback {
    private final ScanCode2Activity activity;

    AutoFocusRescheduler(ScanCode2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Reschedules after 1000 ms whether or not focusing succeeded.
        activity.handler.postDelayed(activity.autoFocusRetryTask, 1000);
    }
}
