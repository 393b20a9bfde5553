/*
 * Sums the stock quantity of one GenericItem in the background and shows it in that item's row
 * badge. The view holder is held weakly, so a pending task doesn't keep the row alive. showCount
 * writes to the row only when the holder still shows the same item.
 */
package quasalor.com.quasalor.adapters;

import android.os.AsyncTask;
import android.view.View;

import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.GenericItem;

import java.lang.ref.WeakReference;

class GenericItemCountTask extends AsyncTask<Void, Void, Long> {

	final GenericItemAdapter adapter;

	private final WeakReference<GenericItemViewHolder> holderRef;
	private final GenericItem item;

	@Override
	protected Long doInBackground(Void... nothing) {
		return loadCount();
	}

	@Override
	protected void onPostExecute(Long count) {
		showCount(count);
	}

	public GenericItemCountTask(GenericItemAdapter adapter, GenericItem item, WeakReference<GenericItemViewHolder> holderRef)
	{
		this.adapter = adapter;
		this.holderRef = holderRef;
		this.item = item;
	}

	protected Long loadCount(Void... nothing) {
		// A null item yields a null count, which showCount ignores.
		if (item != null) {
			return QuasalorUtils.sumQtyForItem(item.getId());
		}

		return null;
	}

	protected void showCount(Long count)
	{
		// Null, zero or negative counts leave the badge hidden, and nothing happens if the holder
		// has already been collected or now shows another item.
		if (count != null && count > 0 && holderRef.get() != null && holderRef.get().item == item)
		{
			GenericItemViewHolder holder = holderRef.get();
			holder.countContainer.setVisibility(View.VISIBLE);
			holder.countIndicator.setText(String.valueOf(count));
		}
	}
}
