/*
 * Starts the inventory manager from the activity reached through the fridge list adapter it was
 * given.
 */
package quasalor.com.quasalor.adapters;

import android.content.Intent;
import android.view.View;

import quasalor.com.quasalor.InventoryManagerActivity;

class FridgeAddItemClickListener implements View.OnClickListener {
    /**
     * The adapter's activity serves both as the intent context and as the starter.
     */
    final FridgeListAdapter adapter;

    FridgeAddItemClickListener(FridgeListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Opens InventoryManagerActivity from the footer's add button; no result is awaited.
     */
    @Override
    public void onClick(View v) {
        adapter.activity.startActivity(new Intent(adapter.activity, InventoryManagerActivity.class));
    }
}
