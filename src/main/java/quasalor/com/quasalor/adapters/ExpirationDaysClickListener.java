/*
 * Saves the number picker's value as the item's expiration in days, clears any fixed date, and
 * then rebinds the row's expiration views.
 */
package quasalor.com.quasalor.adapters;

import android.content.DialogInterface;
import android.widget.NumberPicker;

class ExpirationDaysClickListener implements DialogInterface.OnClickListener {
    final ExpirationDialogClickListener owner;
    final NumberPicker picker;

    ExpirationDaysClickListener(ExpirationDialogClickListener owner, NumberPicker picker) {
        this.owner = owner;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.item.setExpirationDays(picker.getValue());
        // With a value of 0 and the date cleared, bindExpiration falls back to showing the
        // set-expiration icon.
        owner.item.setExpirationDate(0);
        owner.item.save();
        owner.adapter.bindExpiration(owner.item, owner.holder);
    }
}
