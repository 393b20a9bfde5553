/*
 * Host-activity callback of AddIngredientDialog for a new ingredient, or an edited one at a
 * position.
 */
package quasalor.com.quasalor.fragments;

import quasalor.com.quasalor.models.RecipeIngredient;

public interface IngredientListener {
    public void onIngredientAdded(RecipeIngredient ingredient);

    public void onIngredientEdited(RecipeIngredient ingredient, int position);
}
