/*
 * Saves the date picked in the calendar as the item's expiration and rebinds the row's expiration
 * views. Days are set to 0 because bindExpiration gives days precedence over a date.
 */
package quasalor.com.quasalor.adapters;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class ExpirationDateSetListener implements DatePickerDialog.OnDateSetListener {
    final ExpirationCalendarClickListener owner;
    final Calendar cal;

    ExpirationDateSetListener(ExpirationCalendarClickListener owner, Calendar cal) {
        this.owner = owner;
        this.cal = cal;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month,
                          int day) {
        // Only year, month and day change; the time of day stays the one computed from the current
        // time.
        cal.set(year, month, day);
        long expirationMillis = cal.getTime().getTime();
        owner.owner.item.setExpirationDays(0);
        owner.owner.item.setExpirationDate(expirationMillis);
        owner.owner.item.save();
        owner.owner.adapter.bindExpiration(owner.owner.item, owner.owner.holder);
    }
}
