package quasalor.com.quasalor.callbacks;

import quasalor.com.quasalor.models.Recipe;
import quasalor.com.quasalor.models.RecipePage;

/**
 * Delivers either a whole recipe or a recipe page, with the URL of its image.
 */
public interface RecipeCallback {
    void deliverRecipe(String imageUrl, Recipe recipe);

    void deliverRecipePage(String imageUrl, RecipePage recipePage);
}
