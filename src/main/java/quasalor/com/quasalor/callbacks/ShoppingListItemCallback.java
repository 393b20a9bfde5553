package quasalor.com.quasalor.callbacks;

import quasalor.com.quasalor.models.ShoppingListItem;

public interface ShoppingListItemCallback {
    void deliverShoppingItem(ShoppingListItem shoppingListItem);

    /**
     * Delivers an edited item together with its display position.
     */
    void deliverShoppingItemAt(ShoppingListItem shoppingListItem, int position);
}
