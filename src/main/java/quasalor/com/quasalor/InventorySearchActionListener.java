/*
 * Lets the keyboard's action key or Enter pick the first search result, as if position 0 of the
 * search list had been tapped.
 */
package quasalor.com.quasalor;

import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class InventorySearchActionListener implements TextView.OnEditorActionListener {
    final InventoryManagerActivity activity;

    InventorySearchActionListener(InventoryManagerActivity inventoryManagerActivity) {
        activity = inventoryManagerActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;

        Log.d(InventoryManagerActivity.LOG_TAG, "Action Pressed " + actionId);

        // A null event comes from an editor action with no key event, and for a hardware key only
        // the key-down half counts, so one press selects once.
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == KeyEvent.KEYCODE_ENTER) {
                activity.onSearchResultSelected(activity.searchListView, 0);
                handled = true;
            }
        }
        return handled;
    }
}
