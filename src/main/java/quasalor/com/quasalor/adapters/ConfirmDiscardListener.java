/*
 * Positive-button handler for the shopping-list discard dialog: it starts a DeleteShoppingListTask
 * on the thread pool executor, and that task deletes the list and closes the dialog.
 */
package quasalor.com.quasalor.adapters;

import android.content.DialogInterface;
import android.os.AsyncTask;

class ConfirmDiscardListener implements DialogInterface.OnClickListener {
    final ShoppingListViewHolder holder;

    ConfirmDiscardListener(ShoppingListViewHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        new DeleteShoppingListTask(this, dialogInterface)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
