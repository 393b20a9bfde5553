/*
 * Validates and saves the AddIngredientDialog form when its add button is clicked. It reads the
 * dialog's fields (the chosen item, the quantity and label text, and the type spinner) and fills
 * either the ingredient being edited or a new RecipeIngredient. It then hands the result to the
 * dialog's listener and dismisses the dialog.
 */
package quasalor.com.quasalor.fragments;

import android.view.View;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.models.RecipeIngredient;

class AddIngredientClickListener implements View.OnClickListener {
    final AddIngredientDialog owner;

    AddIngredientClickListener(AddIngredientDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // With no item chosen, nothing is saved: the search field shows the required-item error
        // and takes focus, and the dialog stays open.
        if (this.owner.item == null) {
            this.owner.searchEdit.setError(owner.getString(R.string.item_type_required));
            this.owner.searchEdit.requestFocus();
        } else {
            RecipeIngredient ingredient;
            if (this.owner.ingredient != null) {
                // updating the existing ingredient object;
                ingredient = this.owner.ingredient;
            } else {
                // creating a new ingredient
                ingredient = new RecipeIngredient();
            }
            ingredient.setQtyDescription(this.owner.qtyEdit.getText().toString());
            ingredient.setRecipeLine(this.owner.displayLabel.getText().toString());
            ingredient.setGenericItemId(this.owner.item.getUniversalId());
            // The cast holds only while the spinner's adapter supplies ItemTypeOption entries; the
            // selected entry's type id is what gets stored.
            ingredient.setType(((ItemTypeOption) this.owner.typeSpinner.getSelectedItem()).getTypeId());
            if (this.owner.ingredient != null) {
                // Edits carry displayOrder so the host replaces the entry at that position; new
                // entries go through onIngredientAdded.
                this.owner.listener.onIngredientEdited(ingredient, this.owner
                                                                         .displayOrder);
            } else {
                this.owner.listener.onIngredientAdded(ingredient);
            }
            // Dismissal happens only on this branch, after delivery, so a failed check above keeps
            // the form open with its input.
            this.owner.dismiss();
        }
    }
}
