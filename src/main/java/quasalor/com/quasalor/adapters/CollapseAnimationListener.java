/*
 * Listener for the row-collapse resize animation: once the row has shrunk to tile height, it dims
 * the item image back to half opacity.
 */
package quasalor.com.quasalor.adapters;

import android.view.animation.Animation;

class CollapseAnimationListener implements Animation.AnimationListener {
    final FridgeListAdapter adapter;
    final ItemViewHolder holder;

    CollapseAnimationListener(FridgeListAdapter adapter, ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Half opacity matches what showTileLayout sets, so a finished collapse looks like a
        // freshly bound tile row.
        holder.imageView.setAlpha(0.5f);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
