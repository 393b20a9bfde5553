/*
 * Holds the add row's button view so a recycled add row skips the lookup.
 */
package quasalor.com.quasalor.adapters;

import android.view.View;

class AddItemViewHolder {
    public View view;

    final ShoppingListItemAdapter adapter;
     AddItemViewHolder(ShoppingListItemAdapter adapter)
    {
        this.adapter = adapter;
    }
}
