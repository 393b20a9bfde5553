package quasalor.com.quasalor;

/**
 * Posted by InventoryManagerActivity.updateCartVisibility to give the cart list its adapter again.
 */
class CartRebindRunnable implements Runnable {
    final InventoryManagerActivity activity;

    CartRebindRunnable(InventoryManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.rebindCart();
    }
}
