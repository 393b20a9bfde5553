/*
 * Creates and saves a shopping list off the main thread, then hands it to a callback on the main
 * thread. doInBackground runs createList, which saves the list and loads any items stored under
 * its id. When fillWithOutOfStock is set, it also adds one item per generic item that has a
 * zero-quantity inventory. onPostExecute passes the finished list to listener.onModelLoaded.
 */
package quasalor.com.quasalor;

import android.os.AsyncTask;

import quasalor.com.quasalor.callbacks.OrmModelCallback;
import quasalor.com.quasalor.models.Inventory;
import quasalor.com.quasalor.models.ShoppingList;
import quasalor.com.quasalor.models.ShoppingListItem;

import java.util.Date;
import java.util.HashSet;
import java.util.List;

class CreateShoppingListTask extends AsyncTask {

    final String name;
    final boolean fillWithOutOfStock;
    final OrmModelCallback listener;
    final CreateOrViewShoppingListActivity activity;

    CreateShoppingListTask(CreateOrViewShoppingListActivity activity,
                           String name, boolean fillWithOutOfStock, OrmModelCallback listener){
        this.activity=activity;
        this.name=name;
        this.fillWithOutOfStock=fillWithOutOfStock;
        this.listener=listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return createList();
    }

    @Override
    protected void onPostExecute(Object result) {
        onListCreated((ShoppingList) result);
    }

    protected ShoppingList createList(Void...vs){
        ShoppingList result = new ShoppingList();
        result.setName(this.name);
        result.setCreatedAt(new Date());
        // The id returned by save is the foreign key written into every item added below.
        long id = result.save();
        // Starts the list's items with whatever rows are stored under the new id, ordered by
        // display_order.
        List<ShoppingListItem> items = ShoppingListItem.find(ShoppingListItem.class,
                "shopping_list_id = ?",
                new String[]{String.valueOf(result.getId())},
                null, "display_order ASC", null);
        result.setShoppingListItems(items);

        if (fillWithOutOfStock){
            // add shopping items based on depleted inventory
            // find all depleted items and replenish
            HashSet<String> addedIds = new HashSet<>();
            // addedIds holds universal ids already added, so two zero-quantity inventories of one
            // generic item, e.g. two empty jars of the same spice, produce one list item, not two.
            for (Inventory inv: Inventory.find(Inventory.class, "qty = 0", null)){
                if (!addedIds.contains(inv.getGenericItem().getUniversalId())){
                    addedIds.add(inv.getGenericItem().getUniversalId());
                    ShoppingListItem item = new ShoppingListItem();
                    item.setShoppingListId(id);
                    item.setGenericItem(inv.getGenericItem());
                    // The item's description is the generic item's name, and each item is saved to
                    // the database before it joins the in-memory list.
                    item.setDescriptionLine(inv.getGenericItem().getName());
                    item.save();

                    result.addItem(item);
                }
            }
        }

        return result;
    }

    protected void onListCreated(ShoppingList result){
        this.listener.onModelLoaded(result);
    }
}
