/*
 * Copies values from an image listener onto the recipe page activity. onUrlAndPathSet writes url
 * into foregroundColor and path into backgroundColor, and onUrlSet stores the page cover URL.
 */
package quasalor.com.quasalor;

import quasalor.com.quasalor.helpers.ImageUrlListener;

class RecipePageCallback implements ImageUrlListener {
    final NewRecipePageActivity activity;

    RecipePageCallback(NewRecipePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUrlAndPathSet(String url, String path) {
        activity.foregroundColor = url;
        activity.backgroundColor = path;
    }

    @Override
    public void onUrlSet(String url) {
        activity.pageCoverUrl = url;
    }
}
