/*
 * Removes a shopping list entry when its delete button is tapped. The stored row is deleted, the
 * entry is dropped from the adapter's list, and observers are told to rebuild.
 */
package quasalor.com.quasalor.adapters;

import android.view.View;

import quasalor.com.quasalor.models.ShoppingListItem;

class DeleteItemClickListener implements View.OnClickListener {
    final ShoppingListItemAdapter adapter;
    final ShoppingListItem item;

    DeleteItemClickListener(ShoppingListItemAdapter adapter, ShoppingListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View view) {
        item.delete();
        adapter.items.remove(item);
        adapter.notifyDataInvalidated();
    }

}
