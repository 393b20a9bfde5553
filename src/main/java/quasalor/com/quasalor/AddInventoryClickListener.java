/*
 * Handles a tap on the add-inventory button. It logs an "add_inventory" button event on the owning
 * FridgeActivity, then starts InventoryManagerActivity from it.
 */
package quasalor.com.quasalor;

import android.content.Intent;
import android.view.View;

class AddInventoryClickListener implements View.OnClickListener {
	final FridgeActivity activity;

	AddInventoryClickListener(FridgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.logDrawerEvent("button", "add_inventory", "");
		Intent intent = new Intent(this.activity, InventoryManagerActivity.class);
		this.activity.startActivity(intent);
	}
}
