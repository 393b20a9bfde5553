/*
 * Loads the log entries of the fragment's current inventory in the background and shows them in
 * its list. loadItemLogs queries ItemLog rows whose inventory_uid matches the inventory's
 * universal id, newest timestamp first. showItemLogs then makes the list visible and gives it an
 * adapter over those rows.
 */
package quasalor.com.quasalor;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import quasalor.com.quasalor.adapters.ItemLogAdapter;
import quasalor.com.quasalor.models.ItemLog;

import java.util.List;

class ItemLogLoadTask extends AsyncTask {

    final ItemLogRefreshTask timerTask;

    ItemLogLoadTask(ItemLogRefreshTask timerTask){
        super();
        this.timerTask=timerTask;

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadItemLogs();
    }

    @Override
    protected void onPostExecute(Object result) {
        showItemLogs((List<ItemLog>) result);
    }

    protected List<ItemLog> loadItemLogs(Void...args){
        Log.d(ViewInventoryDetailsFragment.TAG, "updating item log");
        return ItemLog.find(ItemLog.class,
                "inventory_uid = ?",
                new String[]{timerTask.fragment.inventory.getUniversalId()},
                null, "timestamp DESC ", null);
    }

    protected void showItemLogs(List<ItemLog> result){
        super.onPostExecute(result);
        // A new adapter is built on each load, replacing the previous one rather than updating it.
        timerTask.fragment.listView.setVisibility(View.VISIBLE);
        timerTask.fragment.listView.setAdapter(new ItemLogAdapter(
                timerTask.fragment.getActivity(), result));
    }
}
