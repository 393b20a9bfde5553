/*
 * Opens a dialog to change a cart item's quantity, with a number picker limited to 1–100 and
 * preset to the current quantity. The update button hands the picker to QtyUpdateClickListener,
 * which saves the value and refreshes the list, and cancel closes the dialog.
 */
package quasalor.com.quasalor.adapters;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.models.CartItem;

class QtyDialogClickListener implements View.OnClickListener {
    final CartAdapter adapter;
    final CartItem item;

    QtyDialogClickListener(CartAdapter adapter, CartItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setTitle(adapter.activity.getString(R.string.update_qty));

        LayoutInflater inflater =
                adapter.activity.getLayoutInflater();
        // The expiration dialog inflates this same layout; only the picker's range, preset and
        // buttons differ.
        View dialogView = inflater.inflate(R.layout.quantity_update_dialog, null);
        NumberPicker qtyPicker = (NumberPicker)dialogView.findViewById(R.id.numberPicker);
        qtyPicker.setMaxValue(100);
        qtyPicker.setMinValue(1);
        qtyPicker.setValue(item.getQty());

        builder.setView(dialogView);
        builder.setPositiveButton(
                adapter.activity.getString(R.string.update),
                new QtyUpdateClickListener(this, qtyPicker));
        builder.setNegativeButton(adapter.activity.getString(R.string.cancel),
                new QtyCancelClickListener(this));

        builder.show();
    }
}
