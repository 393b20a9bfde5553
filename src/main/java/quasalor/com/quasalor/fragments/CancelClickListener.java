/*
 * Closes the AddShoppingListItemFragment dialog when cancel is clicked, without delivering
 * anything to the host.
 */
package quasalor.com.quasalor.fragments;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final AddShoppingListItemFragment owner;

    CancelClickListener(AddShoppingListItemFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.dismiss();
    }
}
