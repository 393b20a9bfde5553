/*
 * Opens the add-item dialog when the add row at the end of a shopping list is tapped.
 */
package quasalor.com.quasalor.adapters;

import android.view.View;

import quasalor.com.quasalor.fragments.AddShoppingListItemFragment;

class AddItemClickListener implements View.OnClickListener {
    final ShoppingListItemAdapter adapter;

    AddItemClickListener(ShoppingListItemAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        // Each tap creates a new fragment and shows it under the tag selectItemFragment.
        new AddShoppingListItemFragment().show(adapter.activity.getFragmentManager(), "selectItemFragment");



    }

}
