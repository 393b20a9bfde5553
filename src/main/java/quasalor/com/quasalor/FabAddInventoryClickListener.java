/*
 * Handles a tap on the floating action button. It logs a "fab_add_inventory" button event and
 * opens InventoryManagerActivity, the same screen that AddInventoryClickListener opens.
 */
package quasalor.com.quasalor;

import android.content.Intent;
import android.view.View;

class FabAddInventoryClickListener implements View.OnClickListener {
	final FridgeActivity activity;

	FabAddInventoryClickListener(FridgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.logDrawerEvent("button", "fab_add_inventory", "");
		Intent intent = new Intent(this.activity, InventoryManagerActivity.class);
		this.activity.startActivity(intent);
	}
}
