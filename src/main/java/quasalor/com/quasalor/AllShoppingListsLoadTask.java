/*
 * Loads every shopping list off the main thread and shows them in the host activity's list view.
 * doInBackground fetches the lists through QuasalorUtils on a worker thread, then onPostExecute,
 * back on the main thread, builds the adapter and attaches it.
 */
package quasalor.com.quasalor;

import android.os.AsyncTask;

import quasalor.com.quasalor.adapters.ShoppingListAdapter;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.ShoppingList;

import java.util.ArrayList;

class AllShoppingListsLoadTask extends AsyncTask<Void, Void, ArrayList<ShoppingList>> {

    final ShoppingListActivity activity;

    AllShoppingListsLoadTask(ShoppingListActivity host) {
        this.activity = host;
    }

    @Override
    protected ArrayList<ShoppingList> doInBackground(Void... params) {
        return loadShoppingLists(params);
    }

    @Override
    protected void onPostExecute(ArrayList<ShoppingList> shoppingLists) {
        showShoppingLists(shoppingLists);
    }

    protected ArrayList<ShoppingList> loadShoppingLists(Void... params) {
        return QuasalorUtils.getAllShoppingLists();
    }

    protected void showShoppingLists(ArrayList<ShoppingList> shoppingLists) {
        // The new adapter is stored on the activity as well as set on the list, so the activity
        // holds the same instance the list uses.
        activity.adapter = new ShoppingListAdapter(activity, shoppingLists);
        activity.listView.setAdapter(activity.adapter);
    }
}
