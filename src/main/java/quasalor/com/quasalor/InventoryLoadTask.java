/*
 * Loads the fridge inventory off the UI thread and then shows it in the activity's grid.
 * doInBackground queries through QuasalorUtils using the activity's activeFilters, sortMode and
 * filterArgs as they stand when it runs, so these should be set before execute is called.
 * onPostExecute runs on the UI thread and either puts a new FridgeListAdapter on the grid or shows
 * the zero-state view.
 */
package quasalor.com.quasalor;

import android.os.AsyncTask;
import android.view.View;

import quasalor.com.quasalor.adapters.FridgeListAdapter;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.Inventory;

import java.util.ArrayList;

class InventoryLoadTask extends AsyncTask<Void, Void, ArrayList<Inventory>> {
	final FridgeActivity activity;

	InventoryLoadTask(FridgeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ArrayList<Inventory> doInBackground(Void... nothing) {
		return loadInventories();
	}

	@Override
	protected void onPostExecute(ArrayList<Inventory> inventories) {
		showInventories(inventories);
	}

	protected ArrayList<Inventory> loadInventories(Void... nothing) {
		// An empty store returns null without querying, which showInventories turns into the
		// zero-state view.
		if (QuasalorUtils.countInventory() != 0) {

            return QuasalorUtils.queryInventory(this.activity.activeFilters, null, null, this.activity.sortMode, this.activity.filterArgs);
        }
        return null;
	}

	protected void showInventories(ArrayList<Inventory> inventories)
	{
		if (inventories == null)
		{
			this.activity.gridView.setVisibility(View.GONE);
			this.activity.zeroState.setVisibility(View.VISIBLE);
		}
		else
		{
			activity.gridView.setVisibility(View.VISIBLE);
			activity.zeroState.setVisibility(View.GONE);
			// The boolean tells the adapter whether any filter is active, e.g. true when
			// activeFilters holds a single entry.
			activity.inventoryAdapter = new FridgeListAdapter(this.activity, inventories, (activity.activeFilters.size() > 0));
            this.activity.gridView.setAdapter(this.activity.inventoryAdapter);
		}

	}
}
