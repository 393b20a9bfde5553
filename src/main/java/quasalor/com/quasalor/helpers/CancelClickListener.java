/*
 * Cancels the dialog on a button press, which, unlike dismiss, also fires any cancel listener set
 * on it.
 */
package quasalor.com.quasalor.helpers;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
