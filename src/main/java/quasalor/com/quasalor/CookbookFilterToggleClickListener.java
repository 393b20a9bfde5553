/*
 * Toggles the cookbook filter panel on each click, choosing hideFilters or showFilters from the
 * activity's filtersShown flag, so the panel state is held only by CookbookActivity.
 */
package quasalor.com.quasalor;

import android.view.View;

class CookbookFilterToggleClickListener implements View.OnClickListener {

    final CookbookActivity activity;

    CookbookFilterToggleClickListener(CookbookActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        // Relies on showFilters and hideFilters keeping filtersShown current.
        if (activity.filtersShown) {
            activity.hideFilters();
        } else {
            activity.showFilters();
        }
    }
}
