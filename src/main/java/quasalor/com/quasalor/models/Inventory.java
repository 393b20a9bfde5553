/*
 * Stored stock entry linking a generic item to a quantity, location, date added and expiration
 * date. An optional instanceName overrides the generic item's name. Quantity changes are recorded
 * as ItemLog rows keyed by universalId. Single-step increments and decrements fold quick repeats
 * into one log row, while log() always writes a new one. showDateSelectForItem opens a date picker
 * whose result is handled by ExpirationDateListener.
 */
package quasalor.com.quasalor.models;

import android.app.DatePickerDialog;
import android.content.Context;

import com.orm.RecordBase;

import java.util.ArrayList;
import java.util.Calendar;

import quasalor.com.quasalor.adapters.Refreshable;

public class Inventory extends RecordBase {


    long dateAdded;
    long genericItemId;
    /**
     * @param instanceName Represents the name of an item in inventory. If this is something we
     *                     renamed away from its generic item, store the name here.
     *                     Otherwise leave this null to inherit the name of the generic item.
     */
    String instanceName;

    /**
     * @return the instanceName
     */
    public String getInstanceName() {
        return instanceName;
    }

    /**
     * @param instanceName the instanceName to set
     */
    public void setInstanceName( String instanceName ) {
        this.instanceName = instanceName;
    }

    /**
     * 0 and Long.MAX_VALUE are treated as having no set date when the picker opens.
     */
    long expirationDate;
    /**
     * @return the expirationDate
     */
    public long getExpirationDate() {
        return expirationDate;
    }

    /**
     * increment() caps this at 100 and decrement() stops at 0, but setQty and increment(long)
     * apply no limits.
     */
    long qty;


    /**
     * @param expirationDate the expirationDate to set
     */
    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    long locationId;

    /**
     * Not stored. It is loaded on first use from genericItemId.
     */
    @com.orm.dsl.Ignore
    private GenericItem genericItem;
    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }


    public long getGenericItemId() {
        return genericItemId;
    }

    public void setGenericItemId(long genericItemId) {
        this.genericItemId = genericItemId;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public long getQty() {
        return qty;
    }

    public void setQty(long qty) {
        this.qty = qty;
    }

    public String getName() {
        return instanceName != null ? instanceName : getGenericItem().getName();
    }

    @com.orm.dsl.Ignore
    ArrayList<ItemLog> pendingLogs = new ArrayList<ItemLog>();
    private String universalId;

    /**
     * Looks the item up once and caches it. Changing genericItemId later does not clear the cache.
     */
    public GenericItem getGenericItem() {
        if (genericItem == null) {
            genericItem = GenericItem.findById(GenericItem.class, genericItemId);
        }
        return genericItem;
    }

    /**
     * Never goes below 0. A decrement within 3 seconds of this item's type 3 log is folded into that log,
     * which gets its count bumped and its total and timestamp refreshed, instead of creating a new
     * row.
     */
    public void decrement() {
        if(qty >0) {
            // Only the log is saved here. The new qty stays in memory until the caller saves this
            // record.
            qty -= 1;
            ItemLog log = ItemLog.findFirst(ItemLog.class, "inventory_uid = ? AND type = ? AND timestamp > ?", new String[]{universalId, String.valueOf( 3 ),String.valueOf( System.currentTimeMillis() - 3000 )});
            if ( log == null ) {
                log = new ItemLog();
                log.setInventoryUid( universalId );
                log.setType( 3 );
            }
            log.setTotalQty( qty );
            log.setTimestamp( System.currentTimeMillis() );
            log.increment();
            log.save();
        }
    }

    public void increment() {
        // At 100 nothing changes and no log is written. Otherwise this works like decrement, with
        // type 2 logs.
        if(qty <100) {
            qty += 1;
            ItemLog log = ItemLog.findFirst( ItemLog.class, "inventory_uid = ? AND type = ? AND timestamp > ?", new String[]{universalId, String.valueOf( 2 ), String.valueOf( System.currentTimeMillis() - 3000 )} );
            if ( log == null ) {
                log = new ItemLog();
                log.setInventoryUid( universalId );
                log.setType( 2 );
            }

            log.setTotalQty( qty );
            log.setTimestamp( System.currentTimeMillis() );
            log.increment();
            log.save();
        }
    }

    /**
     * Always inserts a new row without folding. qty is the size of the change, and totalQty is the
     * quantity afterwards.
     */
    public void log(int type, long qty, long totalQty) {
        ItemLog log = new ItemLog();
        log.setInventoryUid(universalId);
        log.setTimestamp(System.currentTimeMillis());
        log.setType(type);
        log.setQty(qty);
        log.setTotalQty(totalQty);
        log.save();
    }

    /**
     * Changes the quantity in memory only, with no cap and no log.
     */
    public void increment(long qty) {
        this.qty += qty;
    }

    public void setUniversalId( String id ) {
        universalId = id;
    }

    public String getUniversalId() {
        return universalId;
    }

    public void showDateSelectForItem(final Context context, final Refreshable refreshable) {
        Calendar newCalendar = Calendar.getInstance();
        // Calendar.getInstance already holds the current time. Both Long.MAX_VALUE and 0 therefore
        // open the picker on today, and any other value opens on the stored date.
        if ( getExpirationDate() != Long.MAX_VALUE ) {
            if ( getExpirationDate() == 0 ) {
                newCalendar.setTimeInMillis( System.currentTimeMillis() );
            } else {
                newCalendar.setTimeInMillis( getExpirationDate() );
            }
        }
        int year = newCalendar.get(Calendar.YEAR);
        int month = newCalendar.get(Calendar.MONTH);
        int day = newCalendar.get(Calendar.DAY_OF_MONTH);

        // The listener gets the same calendar that seeded the picker.
        DatePickerDialog pickerDialog = new DatePickerDialog(
                context,
                new ExpirationDateListener( this, newCalendar, refreshable ),
                year,
                month,
                day );
        pickerDialog.show();
    }
}
