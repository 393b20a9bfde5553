package quasalor.com.quasalor.services;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import quasalor.com.quasalor.callbacks.RecipeCallback;
import quasalor.com.quasalor.models.Recipe;
import quasalor.com.quasalor.models.RecipePage;

/**
 * Copies a restored recipe's cover and page images out of the unpacked backup into the image
 * folder, the same way restored items are handled. The caller saves the recipe and page.
 */
class RecipeImportHelper implements RecipeCallback {

    final String basePath;
    final File imageDir;

    RecipeImportHelper(String basePath, File imageDir) {
        this.basePath = basePath;
        this.imageDir = imageDir;
    }

    @Override
    public void deliverRecipe(String imageUrl, Recipe recipe) {
        try {
            RestoreService.resolveImage(basePath, imageDir, imageUrl, recipe);
        } catch (IOException e) {
            Log.e(RestoreService.logTag, "Unable to restore the cover " + imageUrl, e);
            recipe.setImageUrl(null);
        }
    }

    @Override
    public void deliverRecipePage(String imageUrl, RecipePage recipePage) {
        try {
            RestoreService.resolveImage(basePath, imageDir, imageUrl, recipePage);
        } catch (IOException e) {
            Log.e(RestoreService.logTag, "Unable to restore the page image " + imageUrl, e);
            recipePage.setImageUrl(null);
        }
    }
}
