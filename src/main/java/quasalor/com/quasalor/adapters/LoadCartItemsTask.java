package quasalor.com.quasalor.adapters;

import android.os.AsyncTask;

import quasalor.com.quasalor.models.CartItem;

import java.util.List;

/**
 * Reloads all cart items, newest purchase first, then invalidates the adapter's observers.
 */
class LoadCartItemsTask extends AsyncTask<Void, Void, Void> {
    final CartAdapter adapter;
    private List<CartItem> items;
    LoadCartItemsTask(CartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return queryItems(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        notifyAdapterChanged(result);
    }

    protected Void queryItems(Void... voids) {
        items = CartItem.find(
                CartItem.class, null, new String[]{}, null,
                "purchase_date DESC", null);
        return null;
    }

    /**
     * The adapter's rows change only here, on the UI thread, just before the list is told; the
     * clear keeps a repeated load from duplicating items.
     */
    protected void notifyAdapterChanged(Void result) {
        adapter.cartItems.clear();
        for (CartItem ci : items) {
            adapter.cartItems.add(ci);
        }
        adapter.notifyInvalidated();
    }
}
