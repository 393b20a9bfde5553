/*
 * Cancel button of the URL input dialog; its handler is empty and the dialog closes on its own, so
 * the typed text is dropped.
 */
package quasalor.com.quasalor.helpers;

import android.content.DialogInterface;

class UrlDialogCancelListener implements DialogInterface.OnClickListener {

    final UrlDialogClickListener parent;

    UrlDialogCancelListener(UrlDialogClickListener urlDialogClickListener) {
        this.parent = urlDialogClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
