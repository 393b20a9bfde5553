/*
 * Handles the picker's create-new-list button. It saves a new shopping list named after the
 * recipe, then fills it with either the whole recipe's missing items or one ingredient, depending
 * on whether an ingredient was given.
 */
package quasalor.com.quasalor.badges;

import android.content.DialogInterface;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.models.RecipeIngredient;
import quasalor.com.quasalor.models.ShoppingList;

import java.util.Date;

class CreateNewListClickListener implements DialogInterface.OnClickListener {
    final RecipeIngredientsFragment fragment;
    final RecipeIngredient ingredient;

    CreateNewListClickListener(RecipeIngredientsFragment fragment,
                               RecipeIngredient ingredient) {
        this.fragment = fragment;
        this.ingredient = ingredient;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ShoppingList shoppingList = new ShoppingList();
        shoppingList.setCreatedAt(new Date());
        shoppingList.setName(String.format(fragment.getString(R.string.shopping_list_for_s),
                fragment.recipe.getName()));
        // The id returned by save() becomes the target list, so the list is stored before any item
        // is added to it.
        long newListId = shoppingList.save();
        // Null means the picker was opened from the recipe-wide button rather than from one
        // ingredient's dialog.
        if (ingredient == null) {
            fragment.addRecipeToShoppingList(newListId);
        } else {
            fragment.addIngredientToShoppingList(newListId, ingredient);
        }
    }
}
