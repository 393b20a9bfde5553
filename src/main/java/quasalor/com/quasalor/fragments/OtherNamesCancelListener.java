/*
 * Button handler that cancels the dialog it is given rather than acting on OtherNamesFragment;
 * cancelling also runs that dialog's cancel listener, if one is set.
 */
package quasalor.com.quasalor.fragments;

import android.content.DialogInterface;

class OtherNamesCancelListener implements DialogInterface.OnClickListener {
    final OtherNamesFragment owner;

    OtherNamesCancelListener(OtherNamesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
