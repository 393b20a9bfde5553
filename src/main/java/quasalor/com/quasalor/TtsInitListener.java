package quasalor.com.quasalor;

import android.speech.tts.TextToSpeech;

class TtsInitListener implements TextToSpeech.OnInitListener {

    final ViewRecipeActivity activity;

    TtsInitListener(ViewRecipeActivity activity){
        this.activity=activity;
    }

    @Override
    public void onInit(int status) {

        // textToSpeechReady is set only on success; a failed init leaves it unchanged.
        if(status == TextToSpeech.SUCCESS){
            activity.textToSpeechReady = true;
        }
    }
}
