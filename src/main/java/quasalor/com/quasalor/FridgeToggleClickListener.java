package quasalor.com.quasalor;

import android.view.View;

/**
 * Hides or shows the fridge filters, deciding from the activity's filtersVisible flag.
 */
class FridgeToggleClickListener implements View.OnClickListener{
	final FridgeActivity activity;

	FridgeToggleClickListener(FridgeActivity activity) {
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
