// Stand-in for pocketsphinx-android's RecognitionListener (not served by any registry), under the
// member names the app calls: a() beginning of speech, b() end of speech, a(h) partial result,
// b(h) result, a(e) error, c() timeout.
package edu.cmu.pocketsphinx;

public interface RecognitionListener {
    void a();

    void b();

    void a(Hypothesis hypothesis);

    void b(Hypothesis hypothesis);

    void a(Exception e);

    void c();
}
