/*
 * Handles the ingredient dialog's add-to-shopping-list button. It opens the list picker for the
 * ingredient held in the button's tag, then closes the ingredient dialog.
 */
package quasalor.com.quasalor.badges;

import android.app.Dialog;
import android.view.View;

import quasalor.com.quasalor.models.RecipeIngredient;

class AddIngredientToShoppingListClickListener implements View.OnClickListener {
    final IngredientItemClickListener parent;
    final Dialog dialog;

    AddIngredientToShoppingListClickListener(IngredientItemClickListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // IngredientItemClickListener sets this tag. Passing a non-null ingredient puts the picker
        // in single-ingredient mode.
        RecipeIngredient ingredient = (RecipeIngredient) v.getTag();
        parent.fragment.showAddMissingItemsDialog(ingredient);
        dialog.dismiss();
    }
}
