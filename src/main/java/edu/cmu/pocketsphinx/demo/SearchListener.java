package edu.cmu.pocketsphinx.demo;

import android.widget.TextView;

import edu.cmu.pocketsphinx.Hypothesis;
import edu.cmu.pocketsphinx.RecognitionListener;

/**
 * Recognition events of the demo screen: the key phrase opens the menu, a search's name picked
 * from the menu starts that search, and whatever is heard is shown in the result text.
 */
class SearchListener implements RecognitionListener {

    final PocketSphinxActivity activity;

    SearchListener(PocketSphinxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onEndOfSpeech() {
        // A search other than the key phrase ends with the utterance.
        if (!activity.recognizer.getSearchName().equals("wakeup")) {
            activity.switchSearch("wakeup");
        }
    }

    @Override
    public void onPartialResult(Hypothesis hypothesis) {
        if (hypothesis == null) {
            return;
        }
        String text = hypothesis.getHypstr();
        if (text.equals(PocketSphinxActivity.KEYPHRASE)) {
            activity.switchSearch("menu");
        } else if (activity.recognizer.getSearchName().equals("menu") && activity.captions.containsKey(text)) {
            activity.switchSearch(text);
        } else {
            ((TextView) activity.findViewById(ViewIds.result_text)).setText(text);
        }
    }

    @Override
    public void onResult(Hypothesis hypothesis) {
        ((TextView) activity.findViewById(ViewIds.result_text))
                .setText(hypothesis != null ? hypothesis.getHypstr() : "");
    }

    @Override
    public void onError(Exception e) {
        ((TextView) activity.findViewById(ViewIds.caption_text)).setText(e.getMessage());
    }

    @Override
    public void onTimeout() {
        activity.switchSearch("wakeup");
    }
}
