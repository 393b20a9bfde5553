/*
 * Empties the fridge search box and then asks FridgeActivity to refresh the inventory, after
 * logging a "clear_filters" button event.
 */
package quasalor.com.quasalor;

import android.view.View;

class FridgeClearFiltersClickListener implements View.OnClickListener {
	final FridgeActivity activity;

	FridgeClearFiltersClickListener(FridgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.logDrawerEvent("button", "clear_filters", "");
		activity.searchInput.setText("");
		this.activity.refreshInventory();
	}
}
