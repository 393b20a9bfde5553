/*
 * Counts the cart_item rows on a background thread. onPostExecute then hands the count to the
 * CountCallback on the main thread.
 */
package quasalor.com.quasalor.helpers;

import android.os.AsyncTask;

import quasalor.com.quasalor.listeners.CountCallback;
import quasalor.com.quasalor.models.Inventory;

final class CartCountTask extends AsyncTask<Void, Void, Long> {
    final CountCallback callback;

    CartCountTask(CountCallback handler) {
        callback = handler;
    }

    @Override
    protected Long doInBackground(Void... params) {
        return countCartItems(params);
    }

    @Override
    protected void onPostExecute(Long result) {
        reportCount(result);
    }

    protected Long countCartItems(Void... params) {
        // A raw query with count(*) returns just an integer as the result:
        return Inventory.rawQueryForLong("SELECT count(*) FROM cart_item", null);
    }

    /**
     * Runs on the main thread through onPostExecute. The callback passed to the constructor must
     * not be null.
     */
    protected void reportCount(Long result) {
        callback.onCountLoaded(result);
    }
}
