/*
 * Opens the first recipe, by name order, whose generic_item_id equals the item's universal id,
 * showing it in ViewRecipeActivity.
 */
package quasalor.com.quasalor;

import android.content.Intent;
import android.view.View;

import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.Recipe;

class GenericItemRecipeClickListener implements View.OnClickListener {

    final ViewInventoryDetailsFragment fragment;
    final GenericItem item;

    GenericItemRecipeClickListener(ViewInventoryDetailsFragment fragment, GenericItem item){
        this.fragment=fragment;
        this.item=item;
    }

    @Override
    public void onClick(View v) {
        Recipe recipe = Recipe.findFirst(Recipe.class, "generic_item_id = ?",
                new String[]{String.valueOf(this.item.getUniversalId())},
                null, "name");
        Intent intent = new Intent(fragment.getActivity(), ViewRecipeActivity.class);
        // The recipe's database row id, not its universal id, goes in the id extra.
        intent.putExtra("id", recipe.getId());
        fragment.getActivity().startActivity(intent);
    }
}
