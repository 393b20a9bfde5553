/*
 * Counts how one recipe ingredient's generic item appears across shopping lists, groups, carts and
 * recipes, then shows badge icons for it. doInBackground calls loadCounts off the UI thread to
 * fill a map with four keys, and onPostExecute hands that map to showBadges on the UI thread,
 * which switches the item and recipe icons. The map keys are the only link between the two steps,
 * so both methods must use the same four names.
 */
package quasalor.com.quasalor.badges;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.Recipe;
import quasalor.com.quasalor.models.RecipeIngredient;

import java.util.HashMap;

/**
 * This task lazy loads badge numbers and sets them.
 */
public class ItemBadgeTask extends AsyncTask<Void, Void, HashMap<String, Long>> {
    private final ImageView itemIcon;
    private final ImageView recipeIcon;
    private final RecipeIngredient ingredient;
    final RecipeIngredientsFragment fragment;

    public ItemBadgeTask(RecipeIngredientsFragment fragment, ImageView itemIcon,
                         ImageView recipeIcon, RecipeIngredient ingredient) {
        this.fragment = fragment;
        this.ingredient = ingredient;
        this.itemIcon = itemIcon;
        this.recipeIcon = recipeIcon;
    }

    /**
     * Builds the map from database queries on the item's numeric id, except the recipe count,
     * which matches recipes by the item's universal id.
     */
    protected HashMap<String, Long> loadCounts(Void... voids) {
        HashMap<String, Long> counts = new HashMap<>();
        if (ingredient.getGenericItem() != null) {
            counts.put("shopping_list_count",
                    QuasalorUtils.countShoppingListItemsForItem(ingredient.getGenericItem().getId()));
            counts.put("group_count",
                    QuasalorUtils.sumQtyForItem(ingredient.getGenericItem().getId()));
            counts.put("cart_count",
                    QuasalorUtils.sumCartQtyForItem(ingredient.getGenericItem().getId()));
            counts.put("recipe_count",
                    Recipe.count(Recipe.class, "generic_item_id = ?", new String[]{ingredient.getGenericItem().getUniversalId()}));
        } else {
            // An ingredient without a generic item still gets all four keys, set to zero, because
            // showBadges unboxes each one and a missing key would come back as null.
            counts.put("shopping_list_count", 0L);
            counts.put("group_count", 0L);
            counts.put("cart_count", 0L);
            counts.put("recipe_count", 0L);
        }
        return counts;
    }

    protected void showBadges(HashMap<String, Long> counts) {
        // Branch order sets precedence: group count beats cart count, which beats shopping list
        // count. Only one item icon state is ever shown.
        if (counts.get("group_count") > 0) {
            // This branch keeps whatever drawable the icon already holds.
            itemIcon.setVisibility(View.VISIBLE);
        } else if (counts.get("cart_count") > 0) {
            itemIcon.setVisibility(View.VISIBLE);
            itemIcon.setImageResource(R.drawable.ic_cart_white_24dp);
        } else if (counts.get("shopping_list_count") > 0) {
            itemIcon.setVisibility(View.VISIBLE);
            itemIcon.setImageResource(R.drawable.ic_checkbox_multiple_blank_outline_white_24dp);
        } else {
            itemIcon.setVisibility(View.INVISIBLE);
        }
        // The recipe badge is independent of the item badge and is decided separately.
        if (counts.get("recipe_count") > 0) {
            recipeIcon.setVisibility(View.VISIBLE);
        } else {
            recipeIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected HashMap<String, Long> doInBackground(Void... params) {
        // Runs off the UI thread, so the views are only touched later in onPostExecute.
        return loadCounts(params);
    }

    @Override
    protected void onPostExecute(HashMap<String, Long> result) {
        showBadges(result);
    }
}
