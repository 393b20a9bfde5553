/*
 * Flips the fridge filter panel. It calls hideFilters when FridgeActivity.filtersVisible is true
 * and showFilters otherwise, and logs no event.
 */
package quasalor.com.quasalor;

import android.view.View;

class FridgeFilterToggleClickListener implements View.OnClickListener{
	final FridgeActivity activity;

	FridgeFilterToggleClickListener(FridgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.filtersVisible)
        {
			activity.hideFilters();
        } else {
			activity.showFilters();
		}
	}
}
