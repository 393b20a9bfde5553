/*
 * Swaps an ingredient for a recipe that makes it. The recipe is picked through QuasalorUtils and
 * replaces the ingredient's row in the fragment; the dialog closes either way.
 */
package quasalor.com.quasalor.badges;

import android.app.Dialog;
import android.view.View;

import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.Recipe;
import quasalor.com.quasalor.models.RecipeIngredient;

class IncorporateRecipeClickListener implements View.OnClickListener {
    final IngredientItemClickListener parent;
    final RecipeIngredient ingredient;
    final Dialog dialog;

    IncorporateRecipeClickListener(IngredientItemClickListener parent, RecipeIngredient ingredient,
                                   Dialog dialog) {
        this.parent = parent;
        this.ingredient = ingredient;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Recipe subRecipe = QuasalorUtils.getRecipeForIncorporate(parent.fragment.getActivity(),
                ingredient.getGenericItem(), ingredient.getId());
        // A null result, with no recipe chosen, leaves the ingredient list unchanged, but the
        // dialog still closes.
        if(subRecipe != null) {
            parent.fragment.replaceWithSubRecipe(subRecipe, ingredient);
        }
        dialog.dismiss();
    }
}
