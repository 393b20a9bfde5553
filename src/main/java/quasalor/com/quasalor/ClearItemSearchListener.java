/*
 * Undoes a generic item choice on the new item form. It clears the search text, hides the chosen
 * item view, shows the search field again, and nulls selectedUniversalId, which AddToCartTask
 * reads.
 */
package quasalor.com.quasalor;

import android.view.View;

class ClearItemSearchListener implements View.OnClickListener {
    final NewItemActivity activity;

    ClearItemSearchListener(NewItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchGenericField.setText("");
        activity.itemTypeStub.setVisibility(View.GONE);
        activity.searchGenericField.setVisibility(View.VISIBLE);
        activity.selectedUniversalId = null;
    }
}
