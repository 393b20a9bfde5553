package quasalor.com.quasalor.helpers;

import android.os.AsyncTask;

import quasalor.com.quasalor.listeners.CountCallback;

/**
 * Sums the cart quantity for one item off the main thread, then passes that sum to the callback on
 * the UI thread.
 */
final class ItemLoadTask extends AsyncTask<Void, Void, Long> {
    final long itemId;
    final CountCallback callback;

    ItemLoadTask(long itemId, CountCallback handler) {
        this.itemId = itemId;
        callback = handler;
    }

    @Override
    protected Long doInBackground(Void... voids) {
        return loadItem(voids);
    }

    @Override
    protected void onPostExecute(Long id) {
        reportResult(id);
    }

    protected Long loadItem(Void... params) {
        return QuasalorUtils.sumCartQtyForItem(itemId);
    }

    protected void reportResult(Long result) {
        callback.onCountLoaded(result);
    }
}
