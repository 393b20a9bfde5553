/*
 * Stored item with a name, description and universal ids. It links to a generic item both by
 * object and by row id.
 */
package quasalor.com.quasalor.models;

import com.orm.RecordBase;

public class Item extends RecordBase{
    String name;
    String description;
    String universalId;
    String genericItemUniversalId;

    GenericItem genericItem;
    long genericItemId;

    public String getGenericItemUniversalId() {
        return genericItemUniversalId;
    }

    public void setGenericItemUniversalId(String genericItemUniversalId) {
        this.genericItemUniversalId = genericItemUniversalId;
    }

    public String getUniversalId() {
        return universalId;
    }

    public void setUniversalId(String universalId) {
        this.universalId = universalId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the field as set, with no database lookup, unlike Inventory.getGenericItem.
     */
    public GenericItem getGenericItem() {
        return genericItem;
    }

    /**
     * Copies the row id along with the object so both stay in step. setGenericItemId changes only
     * the id and leaves the object field alone.
     */
    public void setGenericItem(GenericItem genericItem) {
        this.genericItem = genericItem;
        this.genericItemId = genericItem.getId();
    }

    public long getGenericItemId() {
        return genericItemId;
    }

    public void setGenericItemId(long id) {
        this.genericItemId = id;
    }
}
