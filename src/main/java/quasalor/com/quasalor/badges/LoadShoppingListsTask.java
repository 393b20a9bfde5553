/*
 * Fills the shopping-list picker. All lists are loaded on a background thread, then bound on the
 * main thread to the dialog's grid through an adapter whose select callback adds to the chosen
 * list. The task keeps the ingredient and the dialog so that callback can choose between
 * single-ingredient and whole-recipe adds and can dismiss the picker.
 */
package quasalor.com.quasalor.badges;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import quasalor.com.quasalor.adapters.ShoppingListAdapter;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.RecipeIngredient;
import quasalor.com.quasalor.models.ShoppingList;

import java.util.ArrayList;

class LoadShoppingListsTask
        extends AsyncTask<Void, Void, ArrayList<ShoppingList>> {
    final RecipeIngredientsFragment fragment;
    final AdapterView listView;
    final RecipeIngredient ingredient;
    final Dialog dialog;
    private final View listContainer;

    LoadShoppingListsTask(RecipeIngredientsFragment fragment, AdapterView listView,
                          RecipeIngredient ingredient, Dialog dialog, View listContainer) {
        this.fragment = fragment;
        this.listView = listView;
        this.ingredient = ingredient;
        this.dialog = dialog;
        this.listContainer = listContainer;
    }

    @Override
    protected ArrayList<ShoppingList> doInBackground(Void... params) {
        return loadShoppingLists();
    }

    @Override
    protected void onPostExecute(ArrayList<ShoppingList> shoppingLists) {
        showShoppingLists(shoppingLists);
    }

    protected ArrayList<ShoppingList> loadShoppingLists() {
        return QuasalorUtils.getAllShoppingLists();
    }

    /**
     * Runs on the main thread from onPostExecute. lists must be non-null, or size() throws.
     */
    protected void showShoppingLists(ArrayList<ShoppingList> lists) {
        // When there are no lists, no adapter is set and the list container is hidden.
        if (lists.size() > 0) {
            // Each adapter row reports its list id to a ShoppingListSelectListener built around
            // this task.
            listView.setAdapter(new ShoppingListAdapter(fragment.getActivity(), lists,
                    new ShoppingListSelectListener(this)));
        } else {
            listContainer.setVisibility(View.GONE);
        }
    }
}
