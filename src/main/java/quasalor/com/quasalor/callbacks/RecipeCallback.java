package quasalor.com.quasalor.callbacks;

import quasalor.com.quasalor.models.Recipe;
import quasalor.com.quasalor.models.RecipePage;

/**
 * Delivers either a whole recipe or a recipe page, keyed by name.
 */
public interface RecipeCallback {
    void deliverRecipe(String name, Recipe recipe);

    void deliverRecipePage(String name, RecipePage recipePage);
}
