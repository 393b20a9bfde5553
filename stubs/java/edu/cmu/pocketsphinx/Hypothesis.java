// Stand-in for pocketsphinx-android's Hypothesis (not served by any registry): b() text,
// c() probability, d() best score.
package edu.cmu.pocketsphinx;

public class Hypothesis {
    private final String text;
    private final int prob;
    private final int score;

    public Hypothesis(String text, int prob, int score) {
        this.text = text;
        this.prob = prob;
        this.score = score;
    }

    public String b() {
        return text;
    }

    public int c() {
        return prob;
    }

    public int d() {
        return score;
    }
}
