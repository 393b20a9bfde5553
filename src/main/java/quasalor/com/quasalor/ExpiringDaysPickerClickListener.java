/*
 * Opens a dialog with a number picker for how many days count as expiring. The picker starts at
 * the stored value. The update button hands the picker to ExpiringDaysUpdateClickListener, which
 * reads and saves its value, and the cancel button closes the dialog without saving.
 */
package quasalor.com.quasalor;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;

import quasalor.com.quasalor.helpers.QuasalorUtils;

class ExpiringDaysPickerClickListener implements View.OnClickListener {

    final SettingsFragment settingsFragment;

    ExpiringDaysPickerClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View view) {
        final Activity activity = settingsFragment.getActivity();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(settingsFragment.getActivity());
        alertDialogBuilder.setTitle(activity.getString(R.string.update_qty));

        // No parent is passed because the dialog supplies the container for the inflated view.
        View dialogView = activity.getLayoutInflater().inflate(R.layout.quantity_update_dialog, null);
        final NumberPicker numberPicker = (NumberPicker) dialogView.findViewById(R.id.numberPicker);
        // The picker offers 1 to 100 days. The limits are set before the value so that the stored
        // value is applied against this range.
        numberPicker.setMaxValue(100);
        numberPicker.setMinValue(1);
        numberPicker.setValue(QuasalorUtils.getExpiringDays(activity));
        alertDialogBuilder.setView(dialogView);

        // The listener keeps the picker itself and reads its value only when update is pressed, so
        // the saved number is whatever the wheel shows at that moment.
        alertDialogBuilder.setPositiveButton(activity.getString(R.string.update), new ExpiringDaysUpdateClickListener(this, activity, numberPicker));

        alertDialogBuilder.setNegativeButton(activity.getString(R.string.cancel), new ExpiringDaysCancelClickListener(this));

        alertDialogBuilder.show();
    }
}
