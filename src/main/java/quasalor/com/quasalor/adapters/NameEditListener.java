/*
 * Positive-button handler for the rename dialog: a non-empty entry becomes the inventory's
 * instance name, is saved, and observers are notified; an empty field leaves the name unchanged.
 */
package quasalor.com.quasalor.adapters;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

class NameEditListener implements DialogInterface.OnClickListener {
    final ItemViewHolder holder;
    final EditText editText;

    NameEditListener(ItemViewHolder holder, EditText editText) {
        this.holder = holder;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (!TextUtils.isEmpty(editText.getText())) {
            holder.inventory.setInstanceName(editText.getText().toString());
            holder.inventory.save();
            holder.adapter.notifyDataChanged();
        }
    }
}
