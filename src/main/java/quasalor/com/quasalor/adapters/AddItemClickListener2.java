package quasalor.com.quasalor.adapters;

import android.content.Intent;
import android.view.View;

import quasalor.com.quasalor.InventoryManagerActivity;

class AddItemClickListener2 implements View.OnClickListener {
    final FridgeListAdapter adapter;

    AddItemClickListener2(FridgeListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Opens InventoryManagerActivity from the footer's add button; no result is awaited.
     */
    @Override
    public void onClick(View v) {
        Intent i = new Intent(adapter.activity, InventoryManagerActivity.class);
        adapter.activity.startActivity(i);
    }
}
