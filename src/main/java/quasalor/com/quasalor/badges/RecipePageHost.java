package quasalor.com.quasalor.badges;

import android.os.Bundle;

import quasalor.com.quasalor.models.Recipe;

/**
 * Implemented by the activity hosting recipe pages. Pages call it for navigation, speech, the
 * page indicator and the page counter.
 */
public interface RecipePageHost {
    void addSubRecipe(Recipe subRecipe, long recipeId, Long ingredientId);

    void showNextPage();

    void showPreviousPage();

    void speakText(String text, int queueMode, Bundle params, String utteranceId);

    void turnSpeechOn();

    void releaseSpeech();

    void turnSpeechOff();

    int getPageIndex();

    int getPageCount();

    void showPageIndicator();

    void close();

    void hidePageIndicator();

    void removeSubRecipe(long ingredientId);
}
