package quasalor.com.quasalor;

import android.os.Build;
import android.os.Bundle;

import java.util.HashMap;
import java.util.TimerTask;

class SpeakTask extends TimerTask {

    final ViewRecipeActivity activity;
    final String text;
    final int mode;
    final Bundle params;
    final String utteranceId;

    SpeakTask(ViewRecipeActivity activity, String text, int mode, Bundle params,
              String utteranceId){
        super();
        this.activity=activity;
        this.text=text;
        this.mode=mode;
        this.params=params;
        this.utteranceId=utteranceId;

    }

    @Override
    public void run() {
        // The listener is set before speak so callbacks for this utterance are not missed.
        activity.textToSpeech.setOnUtteranceProgressListener(new SpeakProgressListener(this));

        // The four-argument speak exists only from Lollipop on, so older devices ignore params and
        // utteranceId.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            activity.textToSpeech.speak(this.text,
                    this.mode, new HashMap<String, String>());
        } else {
            activity.textToSpeech.speak(this.text,
                    this.mode, this.params, this.utteranceId);              }
        }
}
