// Stand-in for pocketsphinx-android's RecognitionListener (not served by any registry): told of the
// beginning and end of speech, partial and final results, errors and timeouts.
package edu.cmu.pocketsphinx;

public interface RecognitionListener {
    void onBeginningOfSpeech();

    void onEndOfSpeech();

    void onPartialResult(Hypothesis hypothesis);

    void onResult(Hypothesis hypothesis);

    void onError(Exception e);

    void onTimeout();
}
