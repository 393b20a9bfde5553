/*
 * Fetches an item's total inventory quantity off the UI thread and shows it as a badge on the row
 * that asked for it. doInBackground sums the quantity through QuasalorUtils. onPostExecute then
 * passes the result to showCount on the UI thread. The holder is held weakly, so a pending task
 * does not keep a discarded row alive.
 */
package quasalor.com.quasalor.adapters;

import android.os.AsyncTask;
import android.view.View;

import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.GenericItem;

import java.lang.ref.WeakReference;

class InventoryCountTask extends AsyncTask<Void, Void, Long> {
    final ItemEditorAdapter adapter;
    /**
     * Compared with the holder's current item before writing, because list rows are recycled and
     * may show another item by the time the count arrives.
     */
    private final WeakReference<ItemEditorViewHolder> holderRef;
    private final GenericItem item;

    public InventoryCountTask(ItemEditorAdapter adapter, GenericItem item, WeakReference<ItemEditorViewHolder> holderRef) {
        this.adapter = adapter;
        this.holderRef = holderRef;
        this.item = item;
    }

    protected Long loadCount(Void[] params) {
        return QuasalorUtils.sumQtyForItem(item.getId());
    }

    protected void showCount(Long count) {
        super.onPostExecute(count);
        // A count of zero or less leaves the badge hidden, as does a holder that has already been
        // collected or now shows another item.
        if(count >0 && holderRef.get() != null && holderRef.get().item == item){
            ItemEditorViewHolder holder = holderRef.get();
            holder.countContainer.setVisibility(View.VISIBLE);
            holder.countText.setText(String.valueOf(count));
        }
    }

    @Override
    protected Long doInBackground(Void... params)
    {
        return loadCount(params);
    }

    @Override
    protected void onPostExecute(Long count)
    {
        showCount(count);
    }
}
