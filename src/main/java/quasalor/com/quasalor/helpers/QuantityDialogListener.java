/*
 * Dialog click handler. It sets the inventory quantity to the picker's value, saves it and logs
 * the change. It then schedules a score computation and finally calls the callback.
 */
package quasalor.com.quasalor.helpers;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import quasalor.com.quasalor.listeners.SimpleCallback;
import quasalor.com.quasalor.models.Inventory;

final class QuantityDialogListener implements DialogInterface.OnClickListener {
    final Inventory inventory;
    final NumberPicker picker;
    final Activity activity;
    final SimpleCallback callback;

    QuantityDialogListener(Inventory inventory, NumberPicker picker, Activity activity, SimpleCallback callback) {
        this.inventory = inventory;
        this.picker = picker;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The old quantity is read before setQty overwrites it, so the size of the change can be
        // logged.
        long originalQty = inventory.getQty();
        inventory.setQty(picker.getValue());
        inventory.save();
        // Log what we did to the log
        if (originalQty > inventory.getQty()) {
            // Type 3 marks a decrease and type 2 an increase, the same types Inventory.decrement
            // and increment use. Example: 5 to 2 logs qty 3 with total 2. An unchanged value logs
            // nothing.
            inventory.log(3, originalQty - inventory.getQty(), inventory.getQty());
        } else if (originalQty < inventory.getQty()) {
            inventory.log(2, inventory.getQty() - originalQty, inventory.getQty());
        }
        // The score computation and the callback run even when the quantity did not change.
        QuasalorUtils.scheduleScoreComputation(activity);
        callback.onComplete();
    }
}
