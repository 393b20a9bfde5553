/*
 * Finishes a row delete once the fade-out animation ends. The cart item id held in the remove
 * button's tag locates both the stored record and the adapter row; the row is removed from the
 * adapter's list, the record is deleted and the list is invalidated.
 */
package quasalor.com.quasalor.adapters;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import quasalor.com.quasalor.models.CartItem;

class DeleteAnimationListener implements Animation.AnimationListener {
    final DeleteClickListener owner;
    final View removeButton;

    DeleteAnimationListener(DeleteClickListener owner, View removeButton) {
        this.owner = owner;
        this.removeButton = removeButton;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Log.d(CartAdapter.TAG, "Delete item");
        // getView set this tag to the row's id, so it holds a Long.
        CartItem item = CartItem.findById(CartItem.class, (Long) removeButton.getTag());
        owner.adapter.cartItems.remove(owner.adapter.indexOfItem((Long) removeButton.getTag()));
        item.delete();
        owner.adapter.notifyInvalidated();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
