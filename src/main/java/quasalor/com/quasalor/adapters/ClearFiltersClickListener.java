/*
 * Footer button handler that clears the list's filters through the hosting activity; the adapter's
 * activity must be a FridgeActivity, or the cast throws ClassCastException.
 */
package quasalor.com.quasalor.adapters;

import android.view.View;

import quasalor.com.quasalor.FridgeActivity;

class ClearFiltersClickListener implements View.OnClickListener {
    final FridgeListAdapter adapter;

    ClearFiltersClickListener(FridgeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ((FridgeActivity) adapter.activity).clearFilters();
    }
}
