// Stand-in for pocketsphinx-android's Hypothesis (not served by any registry): the text heard,
// its probability and its best score.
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

    public String getHypstr() {
        return text;
    }

    public int getProb() {
        return prob;
    }

    public int getBestScore() {
        return score;
    }
}
