package quasalor.com.quasalor.adapters;

import android.view.View;
import android.widget.CheckBox;

/**
 * Caches a shopping row's checkbox and delete button, stored as the row's tag.
 */
class ShoppingItemViewHolder{
    public CheckBox checkBox;

    final ShoppingListAdapter2 adapter;
    ShoppingItemViewHolder(ShoppingListAdapter2 adapter)
    {
        this.adapter = adapter;
    }
    public View deleteButton;
}
