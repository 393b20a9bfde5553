/*
 * Brings back the item link search on the recipe form by showing the search field and hiding the
 * selected item view.
 */
package quasalor.com.quasalor;

import android.view.View;

class ShowRecipeSearchListener implements View.OnClickListener {
    final NewRecipeActivity activity;

    ShowRecipeSearchListener(NewRecipeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchItemLinkEdt.setVisibility(View.VISIBLE);
        activity.itemTypeStub.setVisibility(View.GONE);
    }
}
