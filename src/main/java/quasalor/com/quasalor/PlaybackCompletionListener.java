/*
 * Runs when a prompt sound finishes. The microphone icon turns red, and if a recognizer exists it
 * listens in the given search mode, with a StopListeningTask scheduled to stop it after 3000 ms.
 */
package quasalor.com.quasalor;

import android.media.MediaPlayer;

import java.util.Timer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final ViewRecipeActivity activity;
    final String mode;

    PlaybackCompletionListener(ViewRecipeActivity activity, String mode){
        this.activity=activity;
        this.mode=mode;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.voiceStandbyIcon.setBackgroundResource(R.drawable.circle_red);
        activity.voiceStandbyIcon.setImageResource(R.drawable.ic_microphone_white_24dp);

        if (activity.recognizer != null){
            // start listening for the command and stop after 3s
            activity.recognizer.startListening(this.mode, 3000);
            // A fresh Timer is made each time, and the task is stored on the activity so
            // recognizer callbacks can cancel it.
            activity.stopListeningTask = new StopListeningTask(this);
            activity.speechTimer = new Timer();
            activity.speechTimer.schedule(activity.stopListeningTask, 3000L);
        }
    }
}
