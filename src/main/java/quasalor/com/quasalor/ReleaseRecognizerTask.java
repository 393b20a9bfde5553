/*
 * Turns speech recognition off. In the background it stores the speech recognizer setting as
 * false, shuts the recognizer down and clears the reference; back on the UI thread it shows the
 * microphone-off icon.
 */
package quasalor.com.quasalor;

import android.os.AsyncTask;
import android.view.View;

import quasalor.com.quasalor.helpers.QuasalorUtils;

class ReleaseRecognizerTask extends AsyncTask {

    final ViewRecipeActivity activity;

    ReleaseRecognizerTask(ViewRecipeActivity activity){
        super();
        this.activity=activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        QuasalorUtils.setSettingBoolean(activity, QuasalorUtils.speechRecognizerSetting, false);

        activity.recognizer.shutdown();
        // With the field null, the null checks in PlaybackCompletionListener and StopListeningTask
        // skip listening.
        activity.recognizer = null;
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        activity.voiceStandbyIcon.setVisibility(View.VISIBLE);
        activity.voiceStandbyIcon.setBackgroundResource(R.drawable.circle);
        activity.voiceStandbyIcon.setImageResource(R.drawable.ic_microphone_off_black_24dp);
    }
}
