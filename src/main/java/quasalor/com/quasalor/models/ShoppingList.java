/*
 * Keeps a shopping list row plus an in-memory list of its ShoppingListItem rows, which is not
 * stored with the list. queryShoppingListItems refills that list from the database, while addItem
 * and setShoppingListItems change it only in memory. fromJSON and toJSON convert the list and its
 * items to and from JSON, naming each item's generic item by universal id.
 */
package quasalor.com.quasalor.models;

import com.orm.RecordBase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingList extends RecordBase {
    String name;
    Date createdAt;
    Date updatedAt;

    /**
     * Starts empty so addItem works before any query; setShoppingListItems swaps in the caller's
     * list.
     */
    @com.orm.dsl.Ignore
    List<ShoppingListItem> shoppingListItemArrayList = new ArrayList<ShoppingListItem>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void addItem (ShoppingListItem item) {
        shoppingListItemArrayList.add(item);
    }

    public void setShoppingListItems (List<ShoppingListItem> shoppingListItems) {
        this.shoppingListItemArrayList = shoppingListItems;
    }

    public List<ShoppingListItem> getShoppingListItems () {
        return this.shoppingListItemArrayList;
    }

    public void addItem (int i, ShoppingListItem shoppingListItem) {
        shoppingListItemArrayList.add(i,shoppingListItem);
    }

    /**
     * Runs only for a nonzero id; it clears the in-memory items and reloads them by
     * shopping_list_id in display_order order, dropping any items added but not saved.
     */
    public void queryShoppingListItems () {
        if (getId() != 0) {
            shoppingListItemArrayList.clear();
            List<ShoppingListItem> list = ShoppingListItem.find(ShoppingListItem.class, "shopping_list_id = ?", new String[]{String.valueOf(getId())}, null, "display_order ASC", null);
            for (ShoppingListItem item : list) {
                shoppingListItemArrayList.add(item);
            }
        }
    }

    /**
     * Builds "checked/total" from two database counts, e.g. 2 checked out of 5 gives "2/5";
     * unsaved in-memory items are not counted.
     */
    public String getStatus () {
        return ShoppingListItem.count(ShoppingListItem.class, "shopping_list_id = ? AND checked = 1", new String[]{ String.valueOf(getId())}) +
                "/" +
                ShoppingListItem.count(ShoppingListItem.class, "shopping_list_id = ?", new String[]{ String.valueOf(getId())});
    }

    /**
     * Builds an unsaved list whose items are neither saved nor given a shoppingListId;
     * date_created is read as milliseconds, and each item's display order is its array index,
     * ignoring any display_order in the JSON.
     */
    public static ShoppingList fromJSON(JSONObject jsonObject) throws JSONException {
        ShoppingList list = new ShoppingList();
        list.setName(jsonObject.getString("name"));
        list.setCreatedAt(new Date(jsonObject.getLong("date_created")));

        JSONArray items = jsonObject.getJSONArray("list_items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject itemJson = items.getJSONObject(i);
            // item_id must match an existing GenericItem universal id, since that row's id is
            // copied into the item.
            GenericItem genericItem = GenericItem.findByUniversalId(itemJson.getString("item_id"));
            ShoppingListItem item = new ShoppingListItem();
            item.setGenericItemId(genericItem.getId());
            item.setDisplayOrder(i);
            item.setDescriptionLine(itemJson.getString("description_line"));
            item.setChecked(itemJson.getBoolean("is_checked"));
            list.addItem(item);
        }
        return list;
    }

    /**
     * Writes createdAt as milliseconds, so it must be set; display_order is the position in the
     * in-memory list, and updatedAt is not written.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject result = new JSONObject();
        result.put("name", getName());
        result.put("date_created", getCreatedAt().getTime());

        JSONArray itemArray = new JSONArray();
        int i = 0;
        for (ShoppingListItem item : getShoppingListItems()) {
            JSONObject jsonItem = new JSONObject();
            jsonItem.put("item_id", item.getGenericItem().getUniversalId());
            jsonItem.put("description_line", item.descriptionLine);
            jsonItem.put("is_checked",item.isChecked());
            jsonItem.put("display_order", i);
            itemArray.put(jsonItem);
            i++;
        }
        result.put("list_items", itemArray);

        return result;
    }
}
