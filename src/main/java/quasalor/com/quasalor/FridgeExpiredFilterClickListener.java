/*
 * On tap, logs an "expired" filter event and passes 2 to FridgeActivity.toggleFilter; the sibling
 * filter listeners pass 1 and 3.
 */
package quasalor.com.quasalor;

import android.view.View;

class FridgeExpiredFilterClickListener implements View.OnClickListener {
	final FridgeActivity activity;

	FridgeExpiredFilterClickListener(FridgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.logDrawerEvent("filter", "expired", "");
		this.activity.toggleFilter(2);
	}
}
