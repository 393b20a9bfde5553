/*
 * Adds one chosen ingredient to a shopping list off the main thread, then opens that list's
 * screen. The background step reads which items the list already holds and inserts the ingredient
 * unless its item is among them.
 */
package quasalor.com.quasalor.badges;

import android.content.Intent;
import android.os.AsyncTask;

import quasalor.com.quasalor.CreateOrViewShoppingListActivity;
import quasalor.com.quasalor.models.RecipeIngredient;

import java.util.HashSet;

class AddIngredientToListTask extends AsyncTask<Void, Void, Void> {
    final Long listId;
    final RecipeIngredient ingredient;
    final RecipeIngredientsFragment fragment;

    AddIngredientToListTask(RecipeIngredientsFragment fragment, Long listId,
                            RecipeIngredient ingredient) {
        this.fragment = fragment;
        this.listId = listId;
        this.ingredient = ingredient;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // force is true, so the stock check in addItemIfMissing is skipped: a single chosen
        // ingredient is added even when it is in stock. The only thing that stops it is its
        // universal id already being on the list.
        HashSet<String> universalIds = fragment.getUniversalIdsInList(listId);
        fragment.addItemIfMissing(universalIds, listId, ingredient, true);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs on the main thread after the insert. It is launched from the activity, not the
        // fragment, so request code 15 goes to the activity's onActivityResult. getActivity() must
        // still be non-null when this runs.
        Intent shoppingListIntent = new Intent(fragment.getActivity(),
                CreateOrViewShoppingListActivity.class);
        shoppingListIntent.putExtra("id", listId);
        fragment.getActivity().startActivityForResult(shoppingListIntent,
                15);
    }
}
