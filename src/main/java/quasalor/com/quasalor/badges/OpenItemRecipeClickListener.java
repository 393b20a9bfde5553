/*
 * Opens a recipe for the tapped ingredient's item through QuasalorUtils. Unlike the other dialog
 * actions, this one leaves the ingredient dialog open.
 */
package quasalor.com.quasalor.badges;

import android.view.View;

import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.RecipeIngredient;

class OpenItemRecipeClickListener implements View.OnClickListener {
    final IngredientItemClickListener parent;
    final RecipeIngredient ingredient;

    OpenItemRecipeClickListener(IngredientItemClickListener parent, RecipeIngredient ingredient) {
        this.parent = parent;
        this.ingredient = ingredient;
    }

    @Override
    public void onClick(View v) {
        // The ingredient is fixed at construction rather than read from the clicked view's tag.
        QuasalorUtils.openRecipeForItem(parent.fragment.getActivity(), ingredient.getGenericItem());
    }
}
