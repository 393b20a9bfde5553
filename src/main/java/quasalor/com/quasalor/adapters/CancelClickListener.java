/*
 * Negative-button handler for the rename dialog opened from an item row; it cancels that dialog
 * and changes nothing else.
 */
package quasalor.com.quasalor.adapters;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ItemViewHolder holder;

    CancelClickListener(ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
