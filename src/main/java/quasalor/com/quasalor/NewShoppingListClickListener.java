package quasalor.com.quasalor;

import android.content.DialogInterface;

import quasalor.com.quasalor.models.ShoppingList;

import java.util.Date;

class NewShoppingListClickListener implements DialogInterface.OnClickListener {

    final CreateOrViewShoppingListActivity activity;

    NewShoppingListClickListener(CreateOrViewShoppingListActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Saves a new list named from nameField and stamped with the current time, hands it to
        // the screen, then closes the dialog.
        ShoppingList sl = new ShoppingList();
        sl.setCreatedAt(new Date());
        sl.setName(this.activity.nameField.getText().toString());
        sl.save();
        activity.onModelLoaded(sl);
        dialog.dismiss();
    }

}
