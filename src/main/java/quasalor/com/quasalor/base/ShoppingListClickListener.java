/*
 * Drawer row action that logs the shopping list tap and opens ShoppingListActivity. CLEAR_TOP
 * removes any activities stacked above an existing instance of that activity in the task.
 */
package quasalor.com.quasalor.base;

import android.content.Intent;
import android.view.View;

import quasalor.com.quasalor.ShoppingListActivity;

class ShoppingListClickListener implements View.OnClickListener {
    final BaseActionBarActivity activity;

    ShoppingListClickListener(BaseActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.logDrawerEvent("Drawer", "View Shopping List", "");
        Intent intent = new Intent(activity, ShoppingListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
