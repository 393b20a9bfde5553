/*
 * Closes the dialog on a button press without treating it as a cancel.
 */
package quasalor.com.quasalor.helpers;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
