/*
 * Stored record of one barcode with its name, description, own uuid and link to a generic item.
 * Barcode, uuid and description have setters but no getters here.
 */
package quasalor.com.quasalor.models;

import com.orm.RecordBase;

/**
 * A barcode known locally, linked to a generic item by its universal id.
 */
public class ItemCode extends RecordBase {
    String barcode;
    String uuid;
    String name;
    String description;
    /**
     * Holds the generic item's universal id as a string, not a reference to the item record.
     */
    String genericItem;
    String parseObjectId;

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGenericItem() {
        return genericItem;
    }

    public void setGenericItem(String genericItem) {
        this.genericItem = genericItem;
    }

    public String getParseObjectId() {
        return parseObjectId;
    }

    public void setParseObjectId(String parseObjectId) {
        this.parseObjectId = parseObjectId;
    }
}
