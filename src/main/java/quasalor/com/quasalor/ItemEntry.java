/*
 * Row model for the item list. toString returns the display name, so ArrayAdapter shows that text.
 * universalId links the row to a generic item, and objectId holds the Parse object id, which is
 * set only for rows built from a query result.
 */
package quasalor.com.quasalor;

class ItemEntry {
    final ItemListActivity activity;
    String displayName;
    String universalId;
    private String objectId;

    public ItemEntry(ItemListActivity activity, String displayName, String universalId) {
        this.activity = activity;
        this.displayName = displayName;
        this.universalId = universalId;
    }

    public String getUniversalId() {
        return universalId;
    }

    @Override
    public String toString() {
        return this.displayName;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectId() {
        return objectId;
    }
}
