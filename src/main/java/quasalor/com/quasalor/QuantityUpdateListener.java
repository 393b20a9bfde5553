/*
 * After a quantity change completes, writes the inventory's current quantity into the fragment's
 * text and redraws the quantity display, passing false to updateQuantityDisplay.
 */
package quasalor.com.quasalor;

import quasalor.com.quasalor.listeners.SimpleCallback;

class QuantityUpdateListener implements SimpleCallback {

    final ViewInventoryDetailsFragment fragment;

    QuantityUpdateListener(ViewInventoryDetailsFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onComplete() {
        fragment.quantityText.setText(Long.toString(fragment.inventory.getQty()));
        fragment.updateQuantityDisplay(false);
    }
}
