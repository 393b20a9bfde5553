/*
 * Drawer row action that logs the cookbook tap and opens CookbookActivity. CLEAR_TOP finishes any
 * activities above an existing CookbookActivity in the task instead of adding another copy.
 */
package quasalor.com.quasalor.base;

import android.content.Intent;
import android.view.View;

import quasalor.com.quasalor.CookbookActivity;

class CookbookClickListener implements View.OnClickListener {
    final BaseActionBarActivity activity;

    CookbookClickListener(BaseActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.logDrawerEvent("Drawer", "View Cookbook", "");
        Intent intent = new Intent(activity, CookbookActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
