/*
 * Opens a dialog for a row's expiration, using the quantity dialog layout with its number picker
 * set to 0–365 days and preset to the item's current days. Its three buttons go to separate
 * listeners: update saves the days, calendar opens a date picker that many days ahead, and cancel
 * closes the dialog. Each listener reaches the item, holder and adapter through this object, and
 * both saving paths call bindExpiration to refresh the row.
 */
package quasalor.com.quasalor.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.afollestad.materialdialogs.AlertDialogWrapper;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.models.CartItem;

class ExpirationDialogClickListener implements View.OnClickListener {
    final CartAdapter adapter;
    final CartItem item;
    final CartViewHolder holder;

    ExpirationDialogClickListener(CartAdapter adapter, CartItem item, CartViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(adapter.activity);
        builder.setTitle(adapter.activity.getString(R.string.update_expires_in_days));

        LayoutInflater inflater =
                adapter.activity.getLayoutInflater();
        // Inflated with a null parent because the dialog, not a list, hosts this view.
        View dialogView = inflater.inflate(R.layout.quantity_update_dialog, null);
        NumberPicker picker = (NumberPicker)dialogView.findViewById(R.id.numberPicker);
        picker.setMaxValue(365);
        picker.setMinValue(0);
        // An item that has only a date set has 0 days, so the picker then starts at 0.
        picker.setValue(item.getExpirationDays());

        builder.setView(dialogView);
        builder.setPositiveButton(adapter.activity.getString(R.string.update),
                new ExpirationDaysClickListener(this, picker));
        builder.setNeutralButton(adapter.activity.getString(R.string.calendar),
                new ExpirationCalendarClickListener(this, picker));
        builder.setNegativeButton(adapter.activity.getString(R.string.cancel),
                new ExpirationCancelClickListener(this));
        builder.show();
    }
}
