package quasalor.com.quasalor.callbacks;

import quasalor.com.quasalor.models.ShoppingListItem;

public interface ShoppingListItemCallback {
    void deliverShoppingItem(ShoppingListItem shoppingListItem);

    /**
     * Delivers an item together with a count for it.
     */
    void deliverShoppingItemCount(ShoppingListItem shoppingListItem, int count);
}
