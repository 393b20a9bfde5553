package quasalor.com.quasalor.helpers;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AdapterView;

import java.util.ArrayList;

public class InventorySearchWatcher implements TextWatcher {

    final ArrayList<Integer> activeFilters;
    final Activity activity;
    final AdapterView listView;
    private InventorySearchTask lastSearch;

    public InventorySearchWatcher(Activity activity, ArrayList<Integer> activeFilters, int listViewId) {
        this.activity = activity;
        this.activeFilters = activeFilters;
        listView = (AdapterView) activity.findViewById(listViewId);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String query = s.toString();
        InventorySearchTask task = new InventorySearchTask(this, query);
        // Each edit starts its own search on the thread pool. Searches can overlap; an older one
        // is cancelled, so its results never replace those of a newer query.
        if (lastSearch != null) {
            lastSearch.cancel(false);
        }
        lastSearch = task;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
