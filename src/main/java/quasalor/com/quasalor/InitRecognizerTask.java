/*
 * Prepares the speech recognizer off the main thread, then updates the microphone icon on it.
 * initRecognizer syncs the recognizer's asset files to local storage and passes that directory to
 * activity.setupRecognizer, returning an IOException rather than throwing it. onRecognizerInit
 * always shows the standby icon. Only when no exception came back does it start the keyword_search
 * search and switch the icon to teal with a white microphone.
 */
package quasalor.com.quasalor;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.IOException;

class InitRecognizerTask extends AsyncTask {

    final ViewRecipeActivity activity;

    InitRecognizerTask(ViewRecipeActivity activity){
        super();
        this.activity=activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return initRecognizer();
    }

    @Override
    protected void onPostExecute(Object result) {
        onRecognizerInit((Exception) result);
    }

    protected Exception initRecognizer(Void... vs){

        Exception result = null;
        try {
            edu.cmu.pocketsphinx.Assets syncer = new edu.cmu.pocketsphinx.Assets(activity);
            File assetsDir = syncer.syncAssets();
            activity.setupRecognizer(assetsDir);
        } catch (IOException e) {
            // Only IOException is caught; the returned exception is the sole failure signal
            // onRecognizerInit receives.
            result = e;
            e.printStackTrace();
        }
        return result;
    }

    protected void onRecognizerInit(Exception result){
        activity.voiceStandbyIcon.setVisibility(View.VISIBLE);

        if (result != null) {
            Log.d(ViewRecipeActivity.logTag, "failed to init recognizer");
        } else {
            Log.d(ViewRecipeActivity.logTag, "starting keyword search...");
            activity.recognizer.startListening("keyword_search");
            activity.voiceStandbyIcon.setBackgroundResource(R.drawable.circle_teal);
            activity.voiceStandbyIcon.setImageResource(R.drawable.ic_microphone_white_24dp);
        }
    }
}
