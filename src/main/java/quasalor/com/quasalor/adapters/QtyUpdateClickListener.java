/*
 * Saves the picker's value as the item's quantity, then calls notifyChanged so the list redraws
 * its rows with the new count.
 */
package quasalor.com.quasalor.adapters;

import android.content.DialogInterface;
import android.widget.NumberPicker;

class QtyUpdateClickListener implements DialogInterface.OnClickListener {
    final QtyDialogClickListener owner;
    final NumberPicker picker;

    QtyUpdateClickListener(QtyDialogClickListener owner, NumberPicker picker) {
        this.owner = owner;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.item.setQty(picker.getValue());
        owner.item.save();
        // onChanged is enough here because the set of rows is the same and only one bound value
        // differs.
        owner.adapter.notifyChanged();
    }
}
