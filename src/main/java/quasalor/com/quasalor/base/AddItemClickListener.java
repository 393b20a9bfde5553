/*
 * Drawer row action that logs the tap and opens InventoryManagerActivity. SINGLE_TOP reuses that
 * activity, rather than stacking a new copy, when it is already on top of the task.
 */
package quasalor.com.quasalor.base;

import android.content.Intent;
import android.view.View;

import quasalor.com.quasalor.InventoryManagerActivity;

class AddItemClickListener implements View.OnClickListener {
    final BaseActionBarActivity activity;

    AddItemClickListener(BaseActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.logDrawerEvent("Drawer", "Add Item", "");
        Intent intent = new Intent(activity, InventoryManagerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
