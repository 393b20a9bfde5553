/*
 * On tap, logs an "out_of_stock" filter event and has FridgeActivity toggle filter 3.
 */
package quasalor.com.quasalor;

import android.view.View;

class FridgeOutOfStockFilterClickListener implements View.OnClickListener {
	final FridgeActivity activity;

	FridgeOutOfStockFilterClickListener(FridgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.logDrawerEvent("filter", "out_of_stock", "");
		this.activity.toggleFilter(3);
	}
}
