/*
 * Click handler for a row's expiry label or calendar button; the clicked view's tag must hold that
 * row's Inventory, whose date picker it opens.
 */
package quasalor.com.quasalor.adapters;

import android.view.View;

import quasalor.com.quasalor.models.Inventory;

class DateClickListener implements View.OnClickListener {
    final FridgeListAdapter adapter;

    DateClickListener(FridgeListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The callback invalidates the whole adapter once a date has been picked.
     */
    @Override
    public void onClick(View view) {
        ((Inventory) view.getTag()).showDateSelectForItem(adapter.activity, new DateSelectCallback(this));
    }
}
