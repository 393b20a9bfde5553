/*
 * Click handler that routes a back button in the item editor to the activity's own back handling.
 */
package quasalor.com.quasalor;

import android.view.View;

class ItemEditorBackListener implements View.OnClickListener {
    final ItemEditorActivity activity;

    ItemEditorBackListener(ItemEditorActivity itemEditorActivity) {
        this.activity = itemEditorActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
