/*
 * Save button handler for the new shopping list dialog: passes the typed name and the check box
 * state to the activity's saveListAsync.
 */
package quasalor.com.quasalor;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

class ShoppingListSaveClickListener implements DialogInterface.OnClickListener {

    final CreateOrViewShoppingListActivity activity;
    final EditText input;
    final CheckBox checkBox;


    ShoppingListSaveClickListener(CreateOrViewShoppingListActivity activity,
                                  EditText input, CheckBox checkBox){
        this.activity=activity;
        this.input=input;
        this.checkBox=checkBox;
    }


    /**
     * The name is not checked here, so an empty entry is passed on as an empty string.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // get the name and save
        this.activity.saveListAsync(activity, input.getText().toString(),
                this.checkBox.isChecked());
    }
}
