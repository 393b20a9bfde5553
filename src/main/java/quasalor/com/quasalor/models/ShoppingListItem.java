/*
 * Stores one line of a shopping list: a description, a checked flag, a display position and a link
 * to a GenericItem by its numeric row id. The GenericItem is loaded lazily by that id, while JSON
 * names it by universal id, so fromJson maps a universal id back to the row id and toJson does the
 * reverse.
 */
package quasalor.com.quasalor.models;

import com.orm.RecordBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingListItem extends RecordBase {
    /**
     * Cache for getGenericItem, not stored; setGenericItem keeps it and genericItemId in step.
     */
    @com.orm.dsl.Ignore
    GenericItem genericItem;
    long genericItemId;
    long shoppingListId;

    int displayOrder;

    boolean checked;
    String descriptionLine;

    public long getGenericItemId() {
        return genericItemId;
    }

    public void setGenericItemId(long genericItemId) {
        this.genericItemId = genericItemId;
    }

    public long getShoppingListId() {
        return shoppingListId;
    }

    public void setShoppingListId(long shoppingListId) {
        this.shoppingListId = shoppingListId;
    }

    public GenericItem getGenericItem() {
        if (genericItem == null) {
            genericItem = GenericItem.findById(GenericItem.class, genericItemId);
        }
        return genericItem;
    }

    public void setGenericItem(GenericItem genericItem) {
        this.genericItem = genericItem;
        genericItemId = genericItem.getId();
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getDescriptionLine() {
        return descriptionLine;
    }

    public void setDescriptionLine(String descriptionLine) {
        this.descriptionLine = descriptionLine;
    }

    /**
     * Uses the keys label, checked and generic_item_id, which differ from the item keys
     * ShoppingList.toJSON writes.
     */
    public JSONObject toJson() {
        JSONObject result = new JSONObject();

        try {
            result.put("label", getDescriptionLine());
            result.put("checked", isChecked());
            result.put("generic_item_id", getGenericItem().getUniversalId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * An unknown generic_item_id leaves genericItemId at 0; a missing checked or generic_item_id
     * stops parsing, prints the error and returns the item as filled so far.
     */
    public static ShoppingListItem fromJson (JSONObject json) {
        ShoppingListItem result = new ShoppingListItem();

        try {
            result.setDescriptionLine(json.optString("label"));
            result.setChecked(json.getBoolean("checked"));
            GenericItem item = GenericItem.findFirst(GenericItem.class, "universal_id = ?", new String[]{json.getString("generic_item_id")});
            if (item != null) {
                result.setGenericItem(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
