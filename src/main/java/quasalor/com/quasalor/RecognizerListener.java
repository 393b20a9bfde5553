/*
 * Drives the recipe screen's voice control from pocketsphinx callbacks. Hearing RECIPE during
 * keyword_search switches to the grozer command search. A grozer result goes to
 * activity.handleVoiceCommand, and a handled command plays a confirmation sound. Every result,
 * null or not, then returns to keyword_search, and a timeout restarts keyword_search with the
 * listening icon.
 */
package quasalor.com.quasalor;

import android.media.MediaPlayer;
import android.util.Log;

import edu.cmu.pocketsphinx.Hypothesis;
import edu.cmu.pocketsphinx.RecognitionListener;

class RecognizerListener implements RecognitionListener {

    final ViewRecipeActivity activity;

    RecognizerListener(ViewRecipeActivity activity){
        this.activity=activity;
    }

    @Override
    public void onBeginningOfSpeech() {
        Log.d(ViewRecipeActivity.logTag, ">>> onBeginningOfSpeech");
    }

    @Override
    public void onEndOfSpeech() {
        Log.d(ViewRecipeActivity.logTag, ">>> onEndOfSpeech");
        // In grozer mode, the pending stop task is cancelled first so it cannot fire after
        // recognizer.stop() is called here.
        if (activity.recognizer.getSearchName().equals("grozer")) {

            if (activity.stopListeningTask != null) {
                activity.stopListeningTask.cancel();
            }
            activity.recognizer.stop();
        }
    }

    @Override
    public void onPartialResult(Hypothesis hypothesis) {
        if (hypothesis != null){
            String text = hypothesis.getHypstr();
            Log.d(ViewRecipeActivity.logTag, activity.recognizer.getSearchName() + ">>> onPartialResult = "
                    + text + " prob " + hypothesis.getProb() + " " + hypothesis.getBestScore());
            // Partial results are checked so the switch happens as soon as the keyword is heard,
            // without waiting for a final result.
            if (activity.recognizer.getSearchName().equals("keyword_search") &&
                    text.equals("RECIPE")){
                activity.switchRecognitionMode("grozer");
            }

        }
    }

    @Override
    public void onResult(Hypothesis hypothesis) {
        // Any result, even a null one, cancels the pending 3000 ms stop so it cannot stop the
        // search that follows.
        if (activity.stopListeningTask != null) {
            activity.stopListeningTask.cancel();
        }
        if (hypothesis == null) {
            activity.switchRecognitionMode("keyword_search");
        } else {
            Log.d(ViewRecipeActivity.logTag, ">>> onResult " + hypothesis.getBestScore());
            String text = hypothesis.getHypstr();
            // Commands are lowercased, e.g. NEXT STEP becomes next step, before handleVoiceCommand
            // sees them; only a true return plays the sound and cancels the recognizer.
            if (activity.recognizer.getSearchName().equals("grozer")
                    && activity.handleVoiceCommand(text.toLowerCase())){
                MediaPlayer.create(activity, R.raw.command_executed).start();
                activity.recognizer.cancel();
            }
            activity.switchRecognitionMode("keyword_search");
        }
    }

    @Override
    public void onError(Exception e) {
        Log.d(ViewRecipeActivity.logTag, ">>> onError" +e.getMessage());
    }

    @Override
    public void onTimeout() {
        Log.d(ViewRecipeActivity.logTag, ">>> onTimeout");
        activity.voiceStandbyIcon.setBackgroundResource(R.drawable.circle_teal);
        activity.voiceStandbyIcon.setImageResource(R.drawable.ic_microphone_white_24dp);
        activity.recognizer.startListening("keyword_search");
    }
}
