/*
 * Collects the generic item ids used by RecipeFinishFragment's recipe and queries matching
 * inventory on a background thread. It then shows the results in the fragment's list through a
 * FridgeListAdapter. The fragment's recipe must be loaded before execute is called, and each
 * completed run replaces the list's adapter.
 */
package quasalor.com.quasalor.badges;

import android.os.AsyncTask;
import android.os.Bundle;

import quasalor.com.quasalor.adapters.FridgeListAdapter;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.Inventory;
import quasalor.com.quasalor.models.RecipeIngredient;

import java.util.ArrayList;

class LoadInventoryTask extends AsyncTask<Void, Void, ArrayList<Inventory>> {
    final RecipeFinishFragment fragment;

    LoadInventoryTask(RecipeFinishFragment recipeFinishFragment) {
        fragment = recipeFinishFragment;
    }

    @Override
    protected ArrayList<Inventory> doInBackground(Void... params) {
        ArrayList<String> genericItemIds = new ArrayList<>();
        // Ingredients without a generic item are skipped. For example, generic ids 3 and 7 plus
        // one ingredient with no generic item give the list "3", "7".
        for(RecipeIngredient ingredient: fragment.recipe.getIngredients()) {
            if (ingredient.getGenericItem() != null) {
                genericItemIds.add(String.valueOf(ingredient.getGenericItem().getId()));
            }
        }

        return QuasalorUtils.queryInventory(null, genericItemIds, null, 5,
                new Bundle());
    }

    @Override
    protected void onPostExecute(ArrayList<Inventory> inventoryItems) {
        showInventory(inventoryItems);
    }

    protected void showInventory(ArrayList<Inventory> inventoryItems) {
        FridgeListAdapter adapter = new FridgeListAdapter(fragment.getActivity(), inventoryItems, false);
        fragment.inventoryList.setAdapter(adapter);
    }
}
