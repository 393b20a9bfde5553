/*
 * Shows a confirmation dialog before the inventory is cleared from the settings screen.
 */
package quasalor.com.quasalor;

import android.app.AlertDialog;
import android.view.View;

/**
 * Asks for confirmation before wiping the inventory. Deletion happens only in
 * ClearInventoryConfirmListener, and ClearInventoryCancelListener leaves everything as it is.
 */
class ClearInventoryClickListener implements View.OnClickListener {

    final SettingsFragment settingsFragment;

    ClearInventoryClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View view) {
        // Both dialog listeners get this object and reach the settings fragment through its field.
        // The dialog is built and shown in one chain, and nothing is deleted here; a dismissal
        // without a button press changes nothing either.
        new AlertDialog.Builder(settingsFragment.getActivity())
                .setMessage(settingsFragment.getString(R.string.delete_inventory_warning))
                .setPositiveButton(settingsFragment.getString(R.string.confirm), new ClearInventoryConfirmListener(this))
                .setNegativeButton(settingsFragment.getString(R.string.cancel), new ClearInventoryCancelListener(this))
                .setTitle(settingsFragment.getString(R.string.confirm_clear))
                .create()
                .show();
    }
}
