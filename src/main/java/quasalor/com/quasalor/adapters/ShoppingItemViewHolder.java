/*
 * Caches a shopping row's checkbox and delete button so recycled rows skip the view lookups.
 */
package quasalor.com.quasalor.adapters;

import android.view.View;
import android.widget.CheckBox;

class ShoppingItemViewHolder{
    public CheckBox checkBox;

    final ShoppingListItemAdapter adapter;
    ShoppingItemViewHolder(ShoppingListItemAdapter adapter)
    {
        this.adapter = adapter;
    }
    public View deleteButton;
}
