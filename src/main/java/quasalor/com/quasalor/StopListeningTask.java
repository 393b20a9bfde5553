/*
 * Timer task, scheduled 3000 ms after a prompt finishes, that ends a grozer command search that is
 * still running. It first clears the activity's stopListeningTask reference, then stops the
 * recognizer and clears speechTimer.
 */
package quasalor.com.quasalor;

import android.util.Log;

import java.util.TimerTask;

class StopListeningTask extends TimerTask {

    final PlaybackCompletionListener completion;

    StopListeningTask(PlaybackCompletionListener completion){
        super();
        this.completion=completion;
    }

    @Override
    public void run() {
        // Cleared on every run, so later cancel checks find no pending task.
        this.completion.activity.stopListeningTask = null;

        // Acts only while recognizer.getSearchName() still equals grozer. Otherwise nothing happens and
        // speechTimer stays set.
        if (this.completion.activity.recognizer != null &&
                this.completion.activity.recognizer.getSearchName().equals("grozer")){
            Log.d(ViewRecipeActivity.logTag, ">>> time stopping....");

            if (this.completion.activity.recognizer != null) {
                this.completion.activity.recognizer.stop();
            }
            this.completion.activity.speechTimer = null;
        }
    }
}
