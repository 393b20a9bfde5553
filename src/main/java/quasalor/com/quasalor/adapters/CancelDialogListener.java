package quasalor.com.quasalor.adapters;

import android.content.DialogInterface;

class CancelDialogListener
    implements android.content.DialogInterface.OnClickListener
{
final GenericItemViewHolder2 holder;
    CancelDialogListener(GenericItemViewHolder2 holder)
    {
        this.holder = holder;
    }

    /**
     * Cancel only closes the dialog; the item and its inventory are left untouched.
     */
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
