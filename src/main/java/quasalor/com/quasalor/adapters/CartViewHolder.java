/*
 * Holds a cart row's child views, found once in CartAdapter.getView, together with the CartItem
 * currently bound and whether its action bar is expanded. It also listens to the merge checkbox
 * and saves each change straight to the bound item.
 */
package quasalor.com.quasalor.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import quasalor.com.quasalor.models.CartItem;

class CartViewHolder implements CompoundButton.OnCheckedChangeListener {

    public TextView itemName;
    public TextView itemNameActionBar;
    public View actionBarContainer;
    public TextView qtyIndicator;
    public ImageButton removeButton;
    public TextView productName;
    public TextView productNameActionBar;
    public ImageView image;
    public CartItem item;
    public CardView card;
    public View qtyIndicatorContainer;
    public View expiresIcon;
    public CheckBox mergeCheckBox;
    public View createNewIndicator;
    public View cartBody;
    public TextView storageLocationText;
    /**
     * Set by expandRow and cleared by collapseRow; toggleRow reads it to choose which of the two
     * to call.
     */
    public boolean expanded;
    public TextView expiresDaysText;
    public TextView qtyInInventory;
    public View qtyInInventoryContainer;
    final CartAdapter adapter;

    CartViewHolder(CartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each change, including one fired by setChecked during binding, is stored on the bound
        // item and saved at once.
        if (buttonView == mergeCheckBox) {
            item.setMergeItem(isChecked);
            item.save();
        }
    }
}
