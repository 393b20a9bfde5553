/*
 * Reads every StorageLocation sorted by name ascending on a background thread, then on the main
 * thread fills LocationSelectorDialog's list view with them through an ArrayAdapter of
 * page_list_item rows.
 */
package quasalor.com.quasalor.fragments;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.models.StorageLocation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class LocationLoadTask extends AsyncTask<Void, Void, List<StorageLocation>> {
    final LocationSelectorDialog fragment;

    LocationLoadTask(LocationSelectorDialog locationSelectorDialog) {
        this.fragment = locationSelectorDialog;
    }

    @Override
    protected List<StorageLocation> doInBackground(Void[] params) {
        return loadLocations(params);
    }

    @Override
    protected void onPostExecute(List<StorageLocation> storageLocations) {
        showLocations(storageLocations);
    }

    protected List<StorageLocation> loadLocations(Void... params) {
        ArrayList<StorageLocation> locations = new ArrayList<>();
        // findAll yields an iterator, so the rows are copied into a list that the adapter can
        // hold, and each name is logged along the way.
        Iterator<StorageLocation> iterator = StorageLocation.findAll(StorageLocation.class, "name ASC");
        Log.d(LocationSelectorDialog.TAG, "loading locations ...");
        while (iterator.hasNext()) {
            StorageLocation location = iterator.next();
            Log.d(LocationSelectorDialog.TAG, "name " +location.getName());
            locations.add(location);
        }
        return locations;
    }

    protected void showLocations(List<StorageLocation> locations) {
        // With only a layout resource, ArrayAdapter shows each location through toString and
        // expects page_list_item to be a TextView.
        ArrayAdapter<StorageLocation> adapter = new ArrayAdapter<>(this.fragment.getActivity(),
                R.layout.page_list_item, locations);
        this.fragment.listView.setAdapter(adapter);
    }
}
