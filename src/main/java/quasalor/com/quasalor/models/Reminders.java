/*
 * Persisted record pairing a numeric inventoryId with a free-text reminderDescription; it holds no
 * logic beyond its getters and setters, leaving storage and lookup to RecordBase.
 */
package quasalor.com.quasalor.models;

import com.orm.RecordBase;

public class Reminders extends RecordBase {
    long inventoryId;
    String reminderDescription;

    public long getInventoryId() {
        return inventoryId;
    }

    public void setInventoryId(long inventoryId) {
        this.inventoryId = inventoryId;
    }

    public String getReminderDescription() {
        return reminderDescription;
    }

    public void setReminderDescription(String reminderDescription) {
        this.reminderDescription = reminderDescription;
    }
}
