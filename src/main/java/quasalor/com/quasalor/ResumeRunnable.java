/*
 * Calls the scan activity's onResume; ResumeTimerTask posts it to the UI thread.
 */
package quasalor.com.quasalor;

class ResumeRunnable implements Runnable {
    final ResumeTimerTask parent;

    ResumeRunnable(ResumeTimerTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.onResume();
    }
}
