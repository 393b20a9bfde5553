/*
 * Finds the generic item ids for ItemSearchFragment on a worker thread and shows them in its
 * results grid through an ItemEditorAdapter. Matches for the query are returned when the field has
 * text, and every generic item id when it is empty.
 */
package quasalor.com.quasalor;

import android.os.AsyncTask;
import android.text.TextUtils;

import quasalor.com.quasalor.adapters.ItemEditorAdapter;
import quasalor.com.quasalor.helpers.QuasalorUtils;

import java.util.ArrayList;

class SearchTask extends AsyncTask<Void, Integer, ArrayList<Long>> {
    final String query;
    final ItemSearchFragment fragment;

    SearchTask(ItemSearchFragment fragment, String query) {
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    protected ArrayList<Long> doInBackground(Void... voids) {
        return queryGenericIds(voids);
    }

    @Override
    protected void onPostExecute(ArrayList<Long> longs) {
        showResults(longs);
    }

    protected ArrayList<Long> queryGenericIds(Void... params) {
        // if the search field of the fragment isn't null, get the results based on its contents
        ArrayList<Long> ids;
        // The choice is made from the field's current text, but the search uses the query captured
        // at construction.
        if(fragment.searchField != null && !TextUtils.isEmpty(fragment.searchField.getText())) {
            ids = QuasalorUtils.searchItemIds(query);
        } else {
            ids = QuasalorUtils.getAllGenericItemIds();
        }

        return ids;
    }

    protected void showResults(ArrayList<Long> result) {
        // If the fragment was detached while the task ran, the results are dropped; getActivity()
        // would be null then.
        if(fragment.isAdded()) {
            fragment.resultsGrid.setAdapter(new ItemEditorAdapter(fragment.getActivity(), result, true));
        }
    }
}
