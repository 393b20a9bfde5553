// Stand-in for pocketsphinx-android's SpeechRecognizer (not served by any registry; it needs a
// microphone). Listeners and start/stop work as in the library, but nothing is heard:
// stop() delivers a null result, a timed listen ends with a timeout.
package edu.cmu.pocketsphinx;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SpeechRecognizer {

    private static final String TAG = "SpeechRecognizer";

    private final List<RecognitionListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String searchName;
    private boolean listening;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (listening) {
                listening = false;
                for (RecognitionListener listener : new ArrayList<>(listeners)) {
                    listener.onTimeout();
                }
            }
        }
    };

    SpeechRecognizer() {
    }

    public void addListener(RecognitionListener listener) {
        listeners.add(listener);
    }

    public void addGrammarSearch(String name, File grammar) {
        // no models are loaded: nothing is heard
    }

    public void addNgramSearch(String name, File languageModel) {
        // no models are loaded: nothing is heard
    }

    public void addKeyphraseSearch(String name, String keyphrase) {
        // no key phrase can be heard
    }

    public boolean startListening(String name) {
        return startListening(name, -1);
    }

    public boolean startListening(String name, int timeoutMs) {
        if (listening) {
            return false;
        }
        Log.i(TAG, "Start recognition \"" + name + "\"");
        searchName = name;
        listening = true;
        if (timeoutMs != -1) {
            handler.postDelayed(timeout, timeoutMs);
        }
        return true;
    }

    public boolean stop() {
        if (!listening) {
            return false;
        }
        cancel();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (RecognitionListener listener : new ArrayList<>(listeners)) {
                    listener.onResult(null);
                }
            }
        });
        return true;
    }

    public boolean cancel() {
        handler.removeCallbacks(timeout);
        boolean was = listening;
        listening = false;
        return was;
    }

    public void shutdown() {
        cancel();
        listeners.clear();
    }

    public String getSearchName() {
        return searchName;
    }
}
