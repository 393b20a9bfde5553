package quasalor.com.quasalor.adapters;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import quasalor.com.quasalor.models.CartItem;

class DeleteAnimationListener implements Animation.AnimationListener {
    final DeleteClickListener owner;
    final View v;

    DeleteAnimationListener(DeleteClickListener owner, View v) {
        this.owner = owner;
        this.v = v;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Log.d(CartAdapter.TAG, "Delete item");
        CartItem item = CartItem.findById(CartItem.class, (Long) v.getTag());
        owner.adapter.cartItems.remove(owner.adapter.indexOfItem(((Long) v.getTag()).longValue()));
        item.delete();
        owner.adapter.notifyInvalidated();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
