/*
 * Undoes a sub-recipe swap. It drops the sub-recipe's key from the fragment's bundle, tells the
 * host, then rebuilds and redraws items so the original ingredient returns.
 */
package quasalor.com.quasalor.badges;

import android.view.View;

class RemoveSubRecipeClickListener implements View.OnClickListener {
    final RecipeIngredientsFragment fragment;
    private final NamedId subRecipe;

    RemoveSubRecipeClickListener(RecipeIngredientsFragment fragment, NamedId subRecipe) {
        this.fragment = fragment;
        this.subRecipe = subRecipe;
    }

    @Override
    public void onClick(View v) {
        // The header's id is the replaced ingredient's id, which matches the bundle key.
        // subRecipes must be non-null here.
        fragment.subRecipes.remove(String.valueOf(subRecipe.getId()));
        fragment.listener.removeSubRecipe(subRecipe.getId());
        fragment.buildItems();
        fragment.redrawIngredients();
    }
}
