package quasalor.com.quasalor.models;

import android.app.AlarmManager;
import android.text.TextUtils;

import com.orm.RecordBase;

import java.util.List;

public class CartItem extends RecordBase {
    public String productName;
    long purchaseDate;
    long genericItemId;
    /**
     * Filled lazily by getItem from genericItemId.
     */
    @com.orm.dsl.Ignore
    GenericItem genericItemCache;
    int qty;
    /**
     * @return the expirationDate
     */
    public long getExpirationDate() {
        return expirationDate;
    }

    /**
     * @param expirationDate the expirationDate to set
     */
    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    long expirationDate;
    private boolean mergeItem;

    /**
     * @return the mergeItem
     */
    public boolean isMergeItem() {
        return mergeItem;
    }

    /**
     * @param mergeItem the mergeItem to set
     */
    public void setMergeItem(boolean mergeItem) {
        this.mergeItem = mergeItem;
    }

    long locationId;
    private int expirationDays;

    /**
     * @return the productName
     */
    public String getProductName() {
        return productName;
    }

    /**
     * @param productName the productName to set
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * @return the purchaseDate
     */
    public long getPurchaseDate() {
        return purchaseDate;
    }

    /**
     * @param purchaseDate the purchaseDate to set
     */
    public void setPurchaseDate(long purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    /**
     * @return the genericItemId
     */
    public long getGenericItemId() {
        return genericItemId;
    }

    /**
     * @param genericItemId the genericItemId to set
     */
    public void setGenericItemId(long genericItemId) {
        this.genericItemId = genericItemId;
    }

    /**
     * @return the qty
     */
    public int getQty() {
        return qty;
    }

    /**
     * @param qty the qty to set
     */
    public void setQty(int qty) {
        this.qty = qty;
    }

    /**
     * @return the locationId
     */
    public long getLocationId() {
        return locationId;
    }

    /**
     * @param locationId the locationId to set
     */
    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    /**
     * Cached after the first lookup. Changing genericItemId afterwards does not refresh it.
     */
    public GenericItem getItem() {
        if(genericItemCache==null) {
            genericItemCache = GenericItem.findById(GenericItem.class, genericItemId);
        }
        return genericItemCache;
    }

    public void setExpirationDays(int expirationDays) {
        this.expirationDays = expirationDays;
    }

    public int getExpirationDays() {
        return this.expirationDays;
    }

    public void increment() {
        qty += 1;
    }

    /**
     * There is no bound here, so a negative value lowers qty.
     */
    public void increment(int qtyToAdd) {
        qty += qtyToAdd;
    }

    /**
     *
     * @return An inventory item with which this object will be merged, or null if no such item exists.
     */
    public Inventory willMergeWithInventory() {
        Inventory merge = null;
        List<Inventory> potentialMerge = Inventory.find(
                Inventory.class,
                "generic_item_id = ?",
                new String[] { Long.toString(getGenericItemId()) },
                null,
                "date_added DESC",
                null
        );
        if (potentialMerge.size() != 0 && isMergeItem()) {
            Inventory latest = potentialMerge.get(0);
            if (latest.getGenericItem().isLongShelfLife()) {
                // We can merge everything for long shelf items
                merge = latest;
            } else {
                // Merge within 24 hours
                if (System.currentTimeMillis() - latest.getDateAdded() <= AlarmManager.INTERVAL_DAY) {
                    // And as long as we're given a name we match against that
                    if (!TextUtils.isEmpty(getProductName())) {
                        if (getProductName().equals(latest.getName())) {
                            merge = latest;
                        }
                    } else {
                        // If we don't have a product name we trust that the id did the work for us
                        merge = latest;
                    }
                }
            }
        }
        return merge;
    }
}
