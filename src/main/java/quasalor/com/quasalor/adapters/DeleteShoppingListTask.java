package quasalor.com.quasalor.adapters;

import android.content.DialogInterface;
import android.os.AsyncTask;

import quasalor.com.quasalor.models.ShoppingListItem;

class DeleteShoppingListTask extends AsyncTask<Void, Void, Void> {
    final ConfirmDiscardListener parent;
    final DialogInterface dialog;

    DeleteShoppingListTask(ConfirmDiscardListener parent, DialogInterface dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return deleteInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onDeleteComplete(result);
    }

    /**
     * Items are deleted before their list.
     */
    protected Void deleteInBackground(Void... values) {
        ShoppingListItem.deleteAll(ShoppingListItem.class, "shopping_list_id = ?", String.valueOf(parent.holder.list.getId()));
        parent.holder.list.delete();

        return null;
    }

    /**
     * Back on the main thread, the list is dropped from the adapter's data and observers are
     * invalidated so the row disappears, and then the dialog closes.
     */
    protected void onDeleteComplete(Void value) {
        super.onPostExecute(value);

        parent.holder.adapter.lists.remove(parent.holder.list);
        parent.holder.adapter.notifyDataSetInvalidated();
        dialog.dismiss();
    }
}
