/*
 * Turns a date picked in a DatePickerDialog into an inventory item's expiration time in epoch
 * milliseconds, saves the item, then asks the given Refreshable to redraw.
 */
package quasalor.com.quasalor.models;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import quasalor.com.quasalor.adapters.Refreshable;

import java.util.Calendar;

class ExpirationDateListener implements DatePickerDialog.OnDateSetListener {

    final Inventory inventory;
    final Calendar calendar;
    final Refreshable callback;

    ExpirationDateListener(Inventory inventory, Calendar calendar, Refreshable callback){
        this.inventory = inventory;
        this.calendar = calendar;
        this.callback = callback;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The picker's month is zero-based like Calendar's, so it passes through unchanged; only
        // the date fields change, so the time of day already in the shared calendar carries into
        // the stored value.
        calendar.set(year, month, day);
        long expiration = calendar.getTime().getTime();
        inventory.setExpirationDate(expiration);
        inventory.save();
        callback.refresh();
    }
}
