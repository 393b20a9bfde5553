/*
 * Saves the AddShoppingListItemFragment form when its add button is clicked. It requires a
 * selected generic item and writes that item and the description text into either the item being
 * edited or a new ShoppingListItem. It then delivers the item to the host callback and closes the
 * dialog.
 */
package quasalor.com.quasalor.fragments;

import android.view.View;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.models.ShoppingListItem;

class AddShoppingListItemClickListener implements View.OnClickListener {

    final AddShoppingListItemFragment owner;

    AddShoppingListItemClickListener(AddShoppingListItemFragment owner) {
        this.owner = owner;

    }

    @Override
    public void onClick(View v) {
        // Without a selected item, the search field shows an error and gets focus, and the dialog
        // stays open so the user can pick one.
        if (this.owner.selectedItem == null) {
            this.owner.searchField.setError(this.owner.getString(R.string.item_type_required));
            this.owner.searchField.requestFocus();
        } else {
            ShoppingListItem shoppingItem;
            if (this.owner.existingItem != null) {
                // updating the existing shoppingItem object;
                shoppingItem = this.owner.existingItem;
            } else {
                // creating a new shopping item
                shoppingItem = new ShoppingListItem();
            }
            shoppingItem.setGenericItem(this.owner.selectedItem);
            shoppingItem.setDescriptionLine(this.owner.descriptionLabel.getText().toString());
            if (this.owner.existingItem != null) {
                // An edit is delivered with the position read from the fragment's arguments, so
                // the host can replace the entry there; a new item goes through
                // deliverShoppingItem instead.
                this.owner.listener.deliverShoppingItemAt(shoppingItem, this.owner.displayOrder);
            } else {
                this.owner.listener.deliverShoppingItem(shoppingItem);
            }
            this.owner.dismiss();
        }
    }
}
