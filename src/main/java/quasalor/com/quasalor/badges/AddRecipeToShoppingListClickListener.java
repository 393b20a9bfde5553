/*
 * Opens the shopping-list picker for the whole recipe. The null ingredient tells later steps to
 * add all missing items rather than one.
 */
package quasalor.com.quasalor.badges;

import android.view.View;

class AddRecipeToShoppingListClickListener implements View.OnClickListener {
    final RecipeIngredientsFragment fragment;

    AddRecipeToShoppingListClickListener(RecipeIngredientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showAddMissingItemsDialog(null);
    }
}
