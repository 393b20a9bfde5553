/*
 * On tap, logs an "alpha" sort event and has FridgeActivity toggle sort mode 5.
 */
package quasalor.com.quasalor;

import android.view.View;

class SortAlphaClickListener implements View.OnClickListener {
	final FridgeActivity activity;

	SortAlphaClickListener(FridgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.logDrawerEvent("sort", "alpha", "");
		this.activity.toggleSortMode(5);
	}
}
