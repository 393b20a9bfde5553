package quasalor.com.quasalor.badges;

import android.os.Bundle;

import quasalor.com.quasalor.models.Recipe;

/**
 * Implemented by the activity hosting recipe pages. Pages call it for navigation, speech, the
 * voice guide and the page counter.
 */
public interface RecipePageHost {
    void openRecipe(Recipe recipe, long pageId, Long paintColor);

    void showNextPage();

    void showPreviousPage();

    void speakText(String description, int queueMode, Bundle bundle, String generatedId);

    void turnSpeechOn();

    void releaseSpeech();

    void turnSpeechOff();

    int getPageIndex();

    int getPageCount();

    void onSpeechStarted();

    void close();

    void showVoiceGuide();

    void showPage(long position);
}
