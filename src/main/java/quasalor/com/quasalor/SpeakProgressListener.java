/*
 * Pauses voice recognition while text-to-speech talks. The utterance start stops listening, and
 * both completion and error resume keyword search, so listening comes back however the speech
 * ends.
 */
package quasalor.com.quasalor;

import android.speech.tts.UtteranceProgressListener;

class SpeakProgressListener extends UtteranceProgressListener {

    final SpeakTask task;

    SpeakProgressListener(SpeakTask task){
        super();
        this.task=task;
    }

    @Override
    public void onStart(String utteranceId) {
        task.activity.stopListening();
    }

    @Override
    public void onDone(String utteranceId) {
        task.activity.resumeKeywordSearch();
    }

    @Override
    public void onError(String utteranceId) {
        task.activity.resumeKeywordSearch();
    }
}
