/*
 * Listener for the row-expand resize animation; when the row reaches its expanded height, it
 * restores full image opacity and shows the quantity adjuster card.
 */
package quasalor.com.quasalor.adapters;

import android.view.animation.Animation;

class ExpandAnimationListener implements Animation.AnimationListener {
    final FridgeListAdapter adapter;
    final ItemViewHolder holder;

    ExpandAnimationListener(FridgeListAdapter adapter, ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        holder.imageView.setAlpha(1f);
        adapter.showQtyAdjuster(holder);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
