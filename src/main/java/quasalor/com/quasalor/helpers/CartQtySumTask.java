/*
 * Sums the cart quantity for one item id off the main thread using
 * QuasalorUtils.sumCartQtyForItem. The sum is passed to the CountCallback on the main thread.
 */
package quasalor.com.quasalor.helpers;

import android.os.AsyncTask;

import quasalor.com.quasalor.listeners.CountCallback;

final class CartQtySumTask extends AsyncTask<Void, Void, Long> {
    final long itemId;
    final CountCallback callback;

    CartQtySumTask(long itemId, CountCallback handler) {
        this.itemId = itemId;
        callback = handler;
    }

    @Override
    protected Long doInBackground(Void... voids) {
        return sumCartQty(voids);
    }

    @Override
    protected void onPostExecute(Long sum) {
        reportSum(sum);
    }

    protected Long sumCartQty(Void... params) {
        return QuasalorUtils.sumCartQtyForItem(itemId);
    }

    protected void reportSum(Long sum) {
        // The same onCountLoaded callback used for counts carries the sum here.
        callback.onCountLoaded(sum);
    }
}
