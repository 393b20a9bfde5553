// Stand-in for pocketsphinx-android's SpeechRecognizerSetup (not served by any registry): keeps the
// settings it is given and builds a SpeechRecognizer with them.
package edu.cmu.pocketsphinx;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizerSetup {

    final Map<String, Object> settings = new HashMap<>();

    public static SpeechRecognizerSetup a() {
        return new SpeechRecognizerSetup();
    }

    public SpeechRecognizerSetup a(File acousticModel) {
        settings.put("-hmm", acousticModel);
        return this;
    }

    public SpeechRecognizerSetup b(File dictionary) {
        settings.put("-dict", dictionary);
        return this;
    }

    public SpeechRecognizerSetup a(float keywordThreshold) {
        settings.put("-kws_threshold", keywordThreshold);
        return this;
    }

    public SpeechRecognizerSetup a(String key, boolean value) {
        settings.put(key, value);
        return this;
    }

    public SpeechRecognizer b() throws IOException {
        return new SpeechRecognizer(settings);
    }
}
