/*
 * Negative-button handler for the untrack confirmation dialog; it only dismisses the dialog, so
 * the item stays tracked.
 */
package quasalor.com.quasalor.adapters;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final ItemViewHolder holder;

    DismissClickListener(ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
