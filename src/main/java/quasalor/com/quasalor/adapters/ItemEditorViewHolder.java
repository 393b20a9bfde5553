/*
 * Caches one editor row's subviews and its current item, and also handles the delete button's
 * clicks. A delete tap opens a confirmation dialog. Its positive button runs
 * ConfirmDeleteListener, and its negative button only dismisses the dialog.
 */
package quasalor.com.quasalor.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.models.GenericItem;

class ItemEditorViewHolder implements View.OnClickListener
{
    public TextView nameText;
    public ImageView imageView;
    public View countContainer;
    public TextView countText;
    /**
     * Reassigned on every bind, so delete and the count task act on whichever item is here at that
     * moment.
     */
    public GenericItem item;
    public View container;
    public View deleteButton;
    final ItemEditorAdapter adapter;
    ItemEditorViewHolder(ItemEditorAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view)
    {
        if (view == deleteButton)
        {


            new AlertDialogWrapper.Builder(adapter.activity).setTitle(adapter.activity.getString(R.string.confirm_item_delete)).setMessage(adapter.activity.getString(R.string.confirm_delete_details)).setPositiveButton(adapter.activity.getString(R.string.confirm_Delete), new ConfirmDeleteListener(this)).setNegativeButton(adapter.activity.getString(R.string.cancel), new CancelDialogListener(this)).create().show();
        }
    }
}
