/*
 * Completion callback of the quantity dialog; it tells the row adapter's observers that data
 * changed, so rows rebind.
 */
package quasalor.com.quasalor.adapters;

import quasalor.com.quasalor.listeners.SimpleCallback;

class QtyDialogCallback implements SimpleCallback {
    final ItemViewHolder holder;

    QtyDialogCallback(ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onComplete() {
        holder.adapter.notifyDataChanged();
    }
}
