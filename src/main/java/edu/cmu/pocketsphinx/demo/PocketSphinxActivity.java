/*
 * Runs a voice demo screen. onCreate fills the caption map and hands the activity to
 * InitRecognizerTask. setupRecognizer builds the recognizer from the models under an assets
 * directory, attaches a SearchListener and registers five named searches. switchSearch then
 * restarts listening on one of those searches and shows its caption. The recognizer field stays
 * null until setupRecognizer has run, so onDestroy checks it, while switchSearch assumes it is
 * set.
 */
package edu.cmu.pocketsphinx.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import edu.cmu.pocketsphinx.SpeechRecognizer;
import edu.cmu.pocketsphinx.SpeechRecognizerSetup;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Speech demo screen: waits for the key phrase, then listens on the search picked from the menu,
 * showing the caption of the current search and what was heard.
 */
public class PocketSphinxActivity extends Activity {

    /**
     * The wakeup search listens for this phrase, and SearchListener opens the menu when a partial
     * result equals it exactly.
     */
    static final String KEYPHRASE = "hello kitchen";

    SpeechRecognizer recognizer;
    /** Caption string id per search name. */
    final HashMap<String, Integer> captions = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys must match the search names registered in setupRecognizer, because switchSearch
        // looks captions up by search name and SearchListener starts a search from the menu only
        // when the heard text is a key here.
        captions.put("wakeup", StringIds.kws_caption);
        captions.put("menu", StringIds.menu_caption);
        captions.put("digits", StringIds.digits_caption);
        captions.put("phones", StringIds.phone_caption);
        captions.put("forecast", StringIds.forecast_caption);

        setContentView(LayoutIds.main);

        new InitRecognizerTask(this).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recognizer exists only after setupRecognizer has run, which may not have happened
        // when the screen is destroyed.
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.shutdown();
        }
    }

    void setupRecognizer(File assetsDir) throws IOException {
        File modelsDir = new File(assetsDir, "models");
        recognizer = SpeechRecognizerSetup.defaultSetup()
                .setAcousticModel(new File(modelsDir, "hmm/en-us-ptm"))
                .setDictionary(new File(modelsDir, "dict/cmudict-en-us.dict"))
                .getRecognizer();
        recognizer.addListener(new SearchListener(this));

        recognizer.addKeyphraseSearch("wakeup", KEYPHRASE);
        recognizer.addGrammarSearch("menu", new File(modelsDir, "grammar/menu.gram"));
        recognizer.addGrammarSearch("digits", new File(modelsDir, "grammar/digits.gram"));
        recognizer.addNgramSearch("phones", new File(modelsDir, "lm/en-phone.dmp"));
        recognizer.addNgramSearch("forecast", new File(modelsDir, "lm/weather.dmp"));
    }

    void switchSearch(String searchName) {
        recognizer.cancel();
        // The key phrase is awaited without end; the other searches stop after 10 seconds.
        if (searchName.equals("wakeup")) {
            recognizer.startListening(searchName);
        } else {
            recognizer.startListening(searchName, 10000);
        }
        ((TextView) findViewById(ViewIds.caption_text)).setText(captions.get(searchName));
    }
}
