/*
 * A timer task that speaks one text through the activity's text-to-speech engine. Each run first
 * installs a new SpeakProgressListener so recognition pauses during the utterance. It then calls
 * the speak overload that the device's API level supports.
 */
package quasalor.com.quasalor;

import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.TimerTask;

class SpeakTask extends TimerTask {

    final ViewRecipeActivity activity;
    final String text;
    final int queueMode;
    final Bundle params;
    final String utteranceId;

    SpeakTask(ViewRecipeActivity activity, String text, int queueMode, Bundle params,
              String utteranceId){
        super();
        this.activity=activity;
        this.text=text;
        this.queueMode=queueMode;
        this.params=params;
        this.utteranceId=utteranceId;

    }

    @Override
    public void run() {
        // Set before speak, so the callbacks for this utterance reach a listener tied to this
        // task.
        activity.textToSpeech.setOnUtteranceProgressListener(new SpeakProgressListener(this));

        // The four-argument speak exists only from Lollipop on, so older devices ignore params and
        // get utteranceId in the map, which the progress callbacks need.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            HashMap<String, String> legacyParams = new HashMap<String, String>();
            legacyParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, this.utteranceId);
            activity.textToSpeech.speak(this.text,
                    this.queueMode, legacyParams);
        } else {
            activity.textToSpeech.speak(this.text,
                    this.queueMode, this.params, this.utteranceId);              }
        }
}
