/*
 * Positive-button handler for the recipe delete dialog: it removes the recipe's stored data on the
 * main thread, then drops the recipe from the adapter.
 */
package quasalor.com.quasalor.adapters;

import android.content.DialogInterface;

import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.RecipeIngredient;
import quasalor.com.quasalor.models.RecipeTags;

class ConfirmRecipeDeleteListener implements DialogInterface.OnClickListener {
    final RecipeViewHolder holder;

    ConfirmRecipeDeleteListener(RecipeViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Child rows go first, matched on the recipe's id as a string argument for the
        // placeholder: ingredients by the recipe column, tags by recipe_id.
        RecipeIngredient.deleteAll(RecipeIngredient.class, "recipe = ?", String.valueOf(holder.recipe.getId()));
        RecipeTags.deleteAll(RecipeTags.class, "recipe_id = ?", String.valueOf(holder.recipe.getId()));

        QuasalorUtils.clearRecipeStates(holder.adapter.activity, holder.recipe.getId());

        // The recipe row itself is deleted only after its ingredients, tags and saved states are
        // cleared.
        holder.recipe.delete();

        holder.adapter.recipes.remove(holder.recipe);
        // Invalidating the observers makes the list redraw without the removed recipe, because
        // getCount now reads the shorter list.
        holder.adapter.notifyDataSetInvalidated();

        dialogInterface.dismiss();
    }
}
