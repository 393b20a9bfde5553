/*
 * On tap, logs an "expiring_first" sort event and passes sort mode 4 to
 * FridgeActivity.toggleSortMode.
 */
package quasalor.com.quasalor;

import android.view.View;

class SortExpiringFirstClickListener implements View.OnClickListener {
	final FridgeActivity activity;

	SortExpiringFirstClickListener(FridgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.logDrawerEvent("sort", "expiring_first", "");
		this.activity.toggleSortMode(4);
	}
}
