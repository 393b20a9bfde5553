/*
 * Closes the AddIngredientDialog when clicked, discarding the form without notifying the dialog's
 * listener.
 */
package quasalor.com.quasalor.fragments;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final AddIngredientDialog owner;

    DismissClickListener(AddIngredientDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.dismiss();
    }
}
