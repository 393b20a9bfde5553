/*
 * On tap, logs an "expiring" filter event, then has FridgeActivity toggle filter 1 through
 * toggleFilter.
 */
package quasalor.com.quasalor;

import android.view.View;

class FridgeExpiringFilterClickListener implements View.OnClickListener {
	final FridgeActivity activity;

	FridgeExpiringFilterClickListener(FridgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.logDrawerEvent("filter", "expiring", "");
		this.activity.toggleFilter(1);
	}
}
