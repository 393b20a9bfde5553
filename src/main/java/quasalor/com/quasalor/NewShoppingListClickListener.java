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
        ShoppingList shoppingList = new ShoppingList();
        shoppingList.setCreatedAt(new Date());
        shoppingList.setName(this.activity.nameField.getText().toString());
        shoppingList.save();
        activity.onModelLoaded(shoppingList);
        dialog.dismiss();
    }

}
