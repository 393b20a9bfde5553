/*
 * Button listener that forwards a click to MiniItemInfoFragment.addToCart, which acts only once
 * the item has been loaded.
 */
package quasalor.com.quasalor.fragments;

import android.view.View;

class AddToCartClickListener implements View.OnClickListener {
    final MiniItemInfoFragment fragment;

    AddToCartClickListener(MiniItemInfoFragment miniItemInfoFragment) {
        this.fragment = miniItemInfoFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.addToCart();
    }
}
