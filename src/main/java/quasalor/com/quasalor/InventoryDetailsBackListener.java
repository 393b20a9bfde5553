/*
 * Makes a click on its view act like the system back key in ViewInventoryDetailsActivity.
 */
package quasalor.com.quasalor;

import android.view.View;

class InventoryDetailsBackListener implements View.OnClickListener {

    final ViewInventoryDetailsActivity activity;

    InventoryDetailsBackListener(ViewInventoryDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
