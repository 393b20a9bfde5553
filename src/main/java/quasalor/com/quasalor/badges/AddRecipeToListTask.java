/*
 * Adds the recipe's out-of-stock ingredients to a chosen shopping list off the main thread,
 * skipping items the list already holds. It then opens the list screen from the activity with
 * request code 15.
 */
package quasalor.com.quasalor.badges;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import quasalor.com.quasalor.CreateOrViewShoppingListActivity;

import java.util.HashSet;

class AddRecipeToListTask extends AsyncTask<Void, Void, Void> {
    final Long listId;
    final RecipeIngredientsFragment fragment;

    AddRecipeToListTask(RecipeIngredientsFragment fragment, Long listId) {
        this.fragment = fragment;
        this.listId = listId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The set is read once and is not updated as items are saved. Two ingredients that share
        // one item can therefore both be added.
        HashSet<String> universalIds = fragment.getUniversalIdsInList(listId);
        fragment.addAllMissingItems(universalIds, listId);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        Activity activity = fragment.getActivity();
        Intent shoppingListIntent = new Intent(activity, CreateOrViewShoppingListActivity.class);
        shoppingListIntent.putExtra("id", listId);
        activity.startActivityForResult(shoppingListIntent, 15);
    }
}
