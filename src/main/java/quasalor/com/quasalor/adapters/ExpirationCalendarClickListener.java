/*
 * Handles the expiration dialog's calendar button by opening a date picker preset to today plus
 * the number of days chosen in the picker. ExpirationDateSetListener then saves the picked date.
 */
package quasalor.com.quasalor.adapters;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.text.format.DateUtils;
import android.widget.NumberPicker;

import java.util.Calendar;

class ExpirationCalendarClickListener implements DialogInterface.OnClickListener {
    final ExpirationDialogClickListener owner;
    final NumberPicker picker;

    ExpirationCalendarClickListener(ExpirationDialogClickListener owner, NumberPicker picker) {
        this.owner = owner;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Calendar cal = Calendar.getInstance();
        // Example: a picker value of 10 presets the calendar ten days from now, and 0 opens it on
        // today. The same Calendar is passed on and overwritten with the picked date.
        cal.setTimeInMillis(System.currentTimeMillis() +
                (DateUtils.DAY_IN_MILLIS * picker.getValue()));
        final int year = cal.get(Calendar.YEAR);
        final int month = cal.get(Calendar.MONTH);
        final int day = cal.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(
                owner.adapter.activity, new ExpirationDateSetListener(this, cal), year, month, day).show();
    }
}
