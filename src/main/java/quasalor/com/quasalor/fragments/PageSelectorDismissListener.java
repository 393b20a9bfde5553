/*
 * Dialog button handler that dismisses only the dialog it is given, without calling the page
 * selector's host.
 */
package quasalor.com.quasalor.fragments;

import android.content.DialogInterface;

class PageSelectorDismissListener implements DialogInterface.OnClickListener {
    final PageSelectorFragment owner;

    PageSelectorDismissListener(PageSelectorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
