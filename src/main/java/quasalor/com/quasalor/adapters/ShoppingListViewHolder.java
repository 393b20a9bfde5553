/*
 * Holds one shopping-list row's views and its list, and handles clicks on the row and on its
 * delete button. A row tap either opens CreateOrViewShoppingListActivity with request code 2 or,
 * when the adapter has a callback, passes the list id to that callback. Delete shows a
 * confirmation dialog whose buttons are ConfirmDiscardListener and CancelDiscardListener.
 */
package quasalor.com.quasalor.adapters;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;

import quasalor.com.quasalor.CreateOrViewShoppingListActivity;
import quasalor.com.quasalor.R;
import quasalor.com.quasalor.models.ShoppingList;

class ShoppingListViewHolder implements View.OnClickListener {
    final ShoppingListAdapter adapter;

    public View container;
    public TextView name;
    public View deleteButton;
    public TextView statusText;
    /**
     * The adapter sets this on every bind; through ConfirmDiscardListener, the delete task reads
     * the list to remove from here.
     */
    public ShoppingList list;

     ShoppingListViewHolder(ShoppingListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (view == container) {
            if (adapter.callback == null) {
                Intent intent = new Intent(adapter.activity, CreateOrViewShoppingListActivity.class);
                intent.putExtra("id", this.list.getId());
                adapter.activity.startActivityForResult(intent, 2);
            } else
                adapter.callback.deliverId(list.getId());
        } else if (view == deleteButton) {
            new AlertDialogWrapper.Builder(adapter.activity)
                    .setMessage(adapter.activity.getString(R.string.discard_confirmation))
                    .setPositiveButton(adapter.activity.getString(R.string.discard), new ConfirmDiscardListener(this))
                    .setNegativeButton(adapter.activity.getString(R.string.cancel), new CancelDiscardListener(this))
                    .create()
                    .show();
        }
    }
}
