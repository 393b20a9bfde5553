/*
 * Starts a fade-out on the tapped row's card and hands the tapped button to
 * DeleteAnimationListener, which deletes the item when the animation ends.
 */
package quasalor.com.quasalor.adapters;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import quasalor.com.quasalor.R;

class DeleteClickListener implements View.OnClickListener {
    final CartAdapter adapter;
    final CartViewHolder holder;

    DeleteClickListener(CartAdapter adapter, CartViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Animation anim = AnimationUtils.loadAnimation(adapter.activity, R.anim.fade_out_dialog);
        // v is the remove button, whose tag holds the id of the item to delete.
        anim.setAnimationListener(new DeleteAnimationListener(this, v));
        holder.card.startAnimation(anim);
    }
}
