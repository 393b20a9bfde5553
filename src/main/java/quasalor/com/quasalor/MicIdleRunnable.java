/*
 * Sets the recipe screen's microphone icon to its idle look, a plain circle with a grey
 * microphone; like any view change, it must run on the UI thread.
 */
package quasalor.com.quasalor;

class MicIdleRunnable implements Runnable {

    final ViewRecipeActivity activity;

    MicIdleRunnable(ViewRecipeActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        activity.voiceStandbyIcon.setBackgroundResource(R.drawable.circle);
        activity.voiceStandbyIcon.setImageResource(R.drawable.ic_microphone_grey600_24dp);
    }
}
