/*
 * Negative-button handler for the recipe delete confirmation: it cancels the dialog, so no recipe,
 * ingredient or tag rows are removed.
 */
package quasalor.com.quasalor.adapters;

import android.content.DialogInterface;

class CancelRecipeDeleteListener implements DialogInterface.OnClickListener {
    final RecipeViewHolder holder;

    CancelRecipeDeleteListener(RecipeViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
