/*
 * Drawer row action that logs the inventory tap and opens FridgeActivity, using SINGLE_TOP so that
 * a fridge screen already on top is reused rather than duplicated.
 */
package quasalor.com.quasalor.base;

import android.content.Intent;
import android.view.View;

import quasalor.com.quasalor.FridgeActivity;

class FridgeClickListener implements View.OnClickListener {
    final BaseActionBarActivity activity;

    FridgeClickListener(BaseActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.logDrawerEvent("Drawer", "View Inventory", "");
        Intent intent = new Intent(activity, FridgeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
