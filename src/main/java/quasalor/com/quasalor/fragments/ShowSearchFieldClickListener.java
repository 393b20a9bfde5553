/*
 * Tapping the selected-item preview brings back the search field and hides the stub. selectedItem
 * is not cleared, so the add button still saves the earlier choice.
 */
package quasalor.com.quasalor.fragments;

import android.view.View;

class ShowSearchFieldClickListener implements View.OnClickListener {
    final AddShoppingListItemFragment owner;

    ShowSearchFieldClickListener(AddShoppingListItemFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.searchField.setVisibility(View.VISIBLE);
        this.owner.itemTypeStub.setVisibility(View.GONE);
    }
}
