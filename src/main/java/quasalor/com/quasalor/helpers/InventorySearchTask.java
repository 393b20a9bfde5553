package quasalor.com.quasalor.helpers;

import android.os.AsyncTask;
import android.os.Bundle;

import quasalor.com.quasalor.adapters.FridgeListAdapter;
import quasalor.com.quasalor.models.Inventory;

import java.util.ArrayList;

class InventorySearchTask extends AsyncTask<Void, Void, ArrayList<Inventory>> {
    final InventorySearchWatcher watcher;
    final String query;

    InventorySearchTask(InventorySearchWatcher watcher, String query) {
        this.watcher = watcher;
        this.query = query;
    }

    protected ArrayList<Inventory> queryInventory(Void... voids) {
        ArrayList<Inventory> results;
        // An empty inventory skips the query and yields an empty list rather than null.
        if (QuasalorUtils.countInventory() == 0) {
            results = new ArrayList<>();
        } else {
            // The fridge's storage filter (6) names its place in the screen's "storage" extra.
            Bundle args = watcher.activity.getIntent().getExtras();
            results = QuasalorUtils.queryInventory(watcher.activeFilters, null, query, 5, args);
        }
        return results;
    }

    @Override
    protected ArrayList<Inventory> doInBackground(Void... params) {
        return queryInventory(params);
    }

    @Override
    protected void onPostExecute(ArrayList<Inventory> inventories) {
        showResults(inventories);
    }

    protected void showResults(ArrayList<Inventory> inventories) {
        // The adapter flag is set only while a filter is active. This runs on the UI thread through
        // onPostExecute.
        FridgeListAdapter adapter =
                new FridgeListAdapter(watcher.activity, inventories, watcher.activeFilters.size() > 0);
        watcher.listView.setAdapter(adapter);
    }

}
