/*
 * Toggles a cart row's action bar when the row body is tapped, passing along the inventory count
 * captured at bind time so that a collapse can redisplay it.
 */
package quasalor.com.quasalor.adapters;

import android.view.View;

class ExpandRowClickListener implements View.OnClickListener{
    final CartAdapter adapter;
    final CartViewHolder holder;
    /**
     * The inventory count from getView, which collapseRow needs.
     */
    final long numItemsInInventory;

    ExpandRowClickListener(CartAdapter adapter, CartViewHolder holder, long numItemsInInventory) {
        this.adapter = adapter;
        this.holder = holder;
        this.numItemsInInventory = numItemsInInventory;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleRow(holder, numItemsInInventory);
    }
}
