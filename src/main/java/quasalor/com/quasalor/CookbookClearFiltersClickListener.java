/*
 * Handles the clear-filters button: logs a drawer event, empties the cookbook's search field, then
 * asks the activity to refresh its recipe list.
 */
package quasalor.com.quasalor;

import android.view.View;

class CookbookClearFiltersClickListener implements View.OnClickListener {

    final CookbookActivity activity;

    CookbookClearFiltersClickListener(CookbookActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.logDrawerEvent("button", "clear_filters", "");
        activity.searchField.setText("");
        activity.refreshList();
    }
}
