package quasalor.com.quasalor.adapters;

import android.os.AsyncTask;

import quasalor.com.quasalor.models.CartItem;

import java.util.List;

/**
 * Reloads all cart items, newest purchase first, then invalidates the adapter's observers.
 */
class LoadCartItemsTask extends AsyncTask<Void, Void, Void> {
    final CartAdapter adapter;
    LoadCartItemsTask(CartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the query, so a repeated load does not duplicate items.
        adapter.cartItems.clear();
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
        List<CartItem> items = CartItem.find(
                CartItem.class, null, new String[]{}, null,
                "purchase_date DESC", null);
        for (CartItem ci : items) {
            adapter.cartItems.add(ci);
        }
        return null;
    }

    protected void notifyAdapterChanged(Void result) {
        adapter.notifyInvalidated();
    }
}
