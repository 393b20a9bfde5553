/*
 * Stores a shopping list entry's checked state whenever its checkbox toggles. Checking the box
 * also puts the entry's generic item in the cart and shows a short toast naming it.
 */
package quasalor.com.quasalor.adapters;

import android.widget.CompoundButton;
import android.widget.Toast;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.ShoppingListItem;

class ItemCheckedListener
    implements CompoundButton.OnCheckedChangeListener
{
    final ShoppingListItemAdapter adapter;
    final ShoppingListItem item;

    ItemCheckedListener(ShoppingListItemAdapter adapter, ShoppingListItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Unchecking only clears the flag and does not take the item back out of the cart.
        if (isChecked)
        {
            GenericItem genericItem = item.getGenericItem();
            QuasalorUtils.addToCart(genericItem, null);
            Toast.makeText(adapter.activity, String.format(adapter.activity.getString(R.string.s_added_to_cart),
                    genericItem.getName()), Toast.LENGTH_SHORT).show();
        }
        // Saved on both branches so the stored flag always matches the box.
        item.setChecked(isChecked);
        item.save();
    }
}
