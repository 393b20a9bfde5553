/*
 * Dismisses the dialog whose button this listener is attached to when that button is pressed.
 */
package quasalor.com.quasalor;

import android.content.DialogInterface;

class ShareNoticeDismissListener implements DialogInterface.OnClickListener {
    final NewGenericItemActivity activity;
    ShareNoticeDismissListener(NewGenericItemActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
