/*
 * Click handler for the editor toolbar's back control, which runs the same onBackPressed path as
 * the system back key.
 */
package quasalor.com.quasalor;

import android.view.View;

class ItemEditorToolbarBackListener implements View.OnClickListener {
    final ItemEditorActivity activity;

    ItemEditorToolbarBackListener(ItemEditorActivity itemEditorActivity) {
        this.activity = itemEditorActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
