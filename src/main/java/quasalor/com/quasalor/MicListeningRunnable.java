/*
 * Sets the microphone icon to its listening look, a teal circle with a white microphone, the same
 * look a successful recognizer start shows.
 */
package quasalor.com.quasalor;

class MicListeningRunnable implements Runnable {

    final ViewRecipeActivity activity;

    MicListeningRunnable(ViewRecipeActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        activity.voiceStandbyIcon.setBackgroundResource(R.drawable.circle_teal);
        activity.voiceStandbyIcon.setImageResource(R.drawable.ic_microphone_white_24dp);
    }
}
