// Stand-in for pocketsphinx-android's SpeechRecognizerSetup (not served by any registry): takes the
// settings (no models are loaded, nothing is heard) and builds a SpeechRecognizer.
package edu.cmu.pocketsphinx;

import java.io.File;
import java.io.IOException;

public class SpeechRecognizerSetup {

    public static SpeechRecognizerSetup a() {
        return new SpeechRecognizerSetup();
    }

    public SpeechRecognizerSetup a(File acousticModel) {
        return this;
    }

    public SpeechRecognizerSetup b(File dictionary) {
        return this;
    }

    public SpeechRecognizerSetup a(float keywordThreshold) {
        return this;
    }

    public SpeechRecognizerSetup a(String key, boolean value) {
        return this;
    }

    public SpeechRecognizer b() throws IOException {
        return new SpeechRecognizer();
    }
}
