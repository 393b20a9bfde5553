package quasalor.com.quasalor.adapters;

import android.view.View;

/**
 * Toggles the row's action bar when the row body is tapped.
 */
class ExpandRowClickListener implements View.OnClickListener{
    final CartAdapter adapter;
    final CartViewHolder holder;
    /**
     * Holds the inventory count from getView, which collapseRow needs, not an item id.
     */
    final long itemId;

    ExpandRowClickListener(CartAdapter adapter, CartViewHolder holder, long itemId) {
        this.adapter = adapter;
        this.holder = holder;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleRow(holder, itemId);
    }
}
