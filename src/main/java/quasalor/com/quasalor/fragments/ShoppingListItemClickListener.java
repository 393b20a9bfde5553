/*
 * Handles a tap in the shopping dialog's result list. The "$new" entry opens
 * NewGenericItemActivity with the search text as "itemName" under request code 11114, which the
 * fragment's onActivityResult handles. Any other entry becomes selectedItem and is displayed
 * through showSelectedItem.
 */
package quasalor.com.quasalor.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import quasalor.com.quasalor.NewGenericItemActivity;
import quasalor.com.quasalor.models.GenericItem;

class ShoppingListItemClickListener implements AdapterView.OnItemClickListener {
    final AddShoppingListItemFragment owner;

    ShoppingListItemClickListener(AddShoppingListItemFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GenericItem item = (GenericItem) parent.getItemAtPosition(position);
        if (item.getUniversalId().equals("$new")) {
            Intent intent = new Intent(this.owner.getActivity(),
                    NewGenericItemActivity.class);
            intent.putExtra("itemName", this.owner.searchField.getText().toString());
            this.owner.startActivityForResult(intent,
                    11114);
        } else {
            this.owner.selectedItem = item;
            this.owner.showSelectedItem(this.owner.selectedItem);
        }
    }
}
