/*
 * Closes the expiring-days picker dialog by cancelling it, so the stored setting and the button
 * text stay as they were.
 */
package quasalor.com.quasalor;

import android.content.DialogInterface;

class ExpiringDaysCancelClickListener implements DialogInterface.OnClickListener {

    final ExpiringDaysPickerClickListener parentListener;

    ExpiringDaysCancelClickListener(ExpiringDaysPickerClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
