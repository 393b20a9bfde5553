/*
 * Applies a name typed in the rename dialog to the fragment's inventory, saves it and shows the
 * new name.
 */
package quasalor.com.quasalor;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

class RenameInstanceClickListener implements DialogInterface.OnClickListener {

    final ViewInventoryDetailsFragment fragment;
    final EditText input;

    RenameInstanceClickListener(ViewInventoryDetailsFragment fragment, EditText input){
        this.fragment=fragment;
        this.input=input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An empty entry leaves the name, the database row and the label unchanged; any other
        // text, even spaces only, is saved as typed.
        if (!TextUtils.isEmpty(input.getText())) {
            String newName = input.getText().toString();
            fragment.inventory.setInstanceName(newName);
            fragment.inventory.save();
            fragment.nameText.setText(newName);
        }
    }
}
