package quasalor.com.quasalor;

import java.util.TimerTask;

/**
* Task used to resume scanning on the UI thread
*/
class ResumeTimerTask extends TimerTask {
    final ScanCode2Activity activity;

    ResumeTimerTask(ScanCode2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Timer tasks run on a background thread, so onResume is posted to the UI thread.
        activity.runOnUiThread(new ResumeRunnable(this));
    }
}
