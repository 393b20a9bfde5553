package quasalor.com.quasalor.adapters;

import android.content.DialogInterface;

import quasalor.com.quasalor.models.CartItem;
import quasalor.com.quasalor.models.Inventory;
import quasalor.com.quasalor.models.ShoppingListItem;

class ConfirmDeleteListener
    implements DialogInterface.OnClickListener
{
    final ItemEditorViewHolder holder;

    ConfirmDeleteListener(ItemEditorViewHolder holder)
    {
        this.holder = holder;
    }

    /**
     * Inventory, cart and shopping-list rows pointing at the item are deleted first. Then its id leaves the
     * adapter and the list redraws, and only then is the item itself deleted.
     */
    public void onClick(DialogInterface dialogInterface, int i)
    {
        Inventory.deleteAll(Inventory.class, "generic_item_id = ?", String.valueOf(holder.item.getId()));
        CartItem.deleteAll(CartItem.class, "generic_item_id = ?", String.valueOf(holder.item.getId()));
        ShoppingListItem.deleteAll(ShoppingListItem.class, "generic_item_id = ?", String.valueOf(holder.item.getId()));
        holder.adapter.remove(holder.item.getId());
        holder.adapter.notifyDataSetInvalidated();
        holder.item.delete();
        dialogInterface.dismiss();
    }
}
