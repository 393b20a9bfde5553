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
                    listener.c();
                }
            }
        }
    };

    SpeechRecognizer() {
    }

    public void a(RecognitionListener listener) {
        listeners.add(listener);
    }

    public void b(String name, File languageModel) {
        // no models are loaded: nothing is heard
    }

    public void a(String name, String keyphrase) {
        // no key phrase can be heard
    }

    public boolean a(String name) {
        return a(name, -1);
    }

    public boolean a(String name, int timeoutMs) {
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

    public boolean a() {
        if (!listening) {
            return false;
        }
        b();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (RecognitionListener listener : new ArrayList<>(listeners)) {
                    listener.b((Hypothesis) null);
                }
            }
        });
        return true;
    }

    public boolean b() {
        handler.removeCallbacks(timeout);
        boolean was = listening;
        listening = false;
        return was;
    }

    public void c() {
        b();
        listeners.clear();
    }

    public String d() {
        return searchName;
    }
}
