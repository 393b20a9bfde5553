/*
 * Cancel button handler for the inventory rename dialog; cancelling the dialog changes nothing
 * else.
 */
package quasalor.com.quasalor;

import android.content.DialogInterface;

class RenameInstanceCancelListener implements DialogInterface.OnClickListener {

    final ViewInventoryDetailsFragment fragment;

    RenameInstanceCancelListener(ViewInventoryDetailsFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
