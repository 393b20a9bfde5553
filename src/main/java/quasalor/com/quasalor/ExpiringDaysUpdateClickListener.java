/*
 * Saves the number chosen in the expiring-days picker and shows it on the settings button.
 */
package quasalor.com.quasalor;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import quasalor.com.quasalor.helpers.QuasalorUtils;

class ExpiringDaysUpdateClickListener implements DialogInterface.OnClickListener {

    final ExpiringDaysPickerClickListener parentListener;

    /**
     * Used for saving; the read-back below goes through the fragment's own activity.
     */
    final Activity activity;

    final NumberPicker numberPicker;

    ExpiringDaysUpdateClickListener(ExpiringDaysPickerClickListener parentListener, Activity activity, NumberPicker picker) {
        this.parentListener = parentListener;
        this.activity = activity;
        this.numberPicker = picker;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        QuasalorUtils.setExpiringDays(activity, numberPicker.getValue());
        // The button text is read back from storage after saving instead of from the picker, so it
        // shows the value that was actually stored.
        parentListener.settingsFragment.expiringDaysButton.setText(String.valueOf(QuasalorUtils.getExpiringDays(parentListener.settingsFragment.getActivity())));
        dialogInterface.dismiss();
    }
}
