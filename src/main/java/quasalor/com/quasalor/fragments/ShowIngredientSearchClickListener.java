/*
 * Returns AddIngredientDialog to search mode when the preview is tapped: the search field
 * reappears and the stub hides. The chosen item is not cleared, so add still saves it.
 */
package quasalor.com.quasalor.fragments;

import android.view.View;

class ShowIngredientSearchClickListener implements View.OnClickListener {
    final AddIngredientDialog owner;

    ShowIngredientSearchClickListener(AddIngredientDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.searchEdit.setVisibility(View.VISIBLE);
        this.owner.itemTypeStub.setVisibility(View.GONE);
    }
}
