/*
 * Negative-button handler for the delete confirmation dialog that only dismisses it, so the item
 * and its rows are left untouched.
 */
package quasalor.com.quasalor.adapters;

import android.content.DialogInterface;

class CancelDialogListener
    implements DialogInterface.OnClickListener
{
final ItemEditorViewHolder holder;
    CancelDialogListener(ItemEditorViewHolder holder)
    {
        this.holder = holder;
    }

    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
    }
}
