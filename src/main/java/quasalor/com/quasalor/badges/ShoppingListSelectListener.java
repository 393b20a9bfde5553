/*
 * Receives the id of the list picked in the picker and adds to that list: the whole recipe when
 * the task's ingredient is null, otherwise that one ingredient. It then closes the picker.
 */
package quasalor.com.quasalor.badges;

import quasalor.com.quasalor.callbacks.LongCallback;

class ShoppingListSelectListener implements LongCallback {
    final LoadShoppingListsTask task;

    ShoppingListSelectListener(LoadShoppingListsTask task) {
        this.task = task;
    }

    @Override
    public void deliverId(Long shoppingListId) {
        if (task.ingredient == null) {
            task.fragment.addRecipeToShoppingList(shoppingListId);
        } else {
            task.fragment.addIngredientToShoppingList(shoppingListId, task.ingredient);
        }
        task.dialog.dismiss();
    }
}
