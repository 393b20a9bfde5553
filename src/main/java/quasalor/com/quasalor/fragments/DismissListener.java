/*
 * Dialog button handler that dismisses the dialog whose button was pressed, whatever button index
 * it receives.
 */
package quasalor.com.quasalor.fragments;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

    final LocationSelectorDialog owner;

    DismissListener(LocationSelectorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
