/*
 * Confirm-button handler for removing an item: it fades out the row container with the
 * fade_out_dialog animation, hands the animation's end to InventoryDeleteAnimationListener, and
 * dismisses the confirmation dialog.
 */
package quasalor.com.quasalor.adapters;

import android.content.DialogInterface;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import quasalor.com.quasalor.R;

class UntrackClickListener implements DialogInterface.OnClickListener {
    final ItemViewHolder holder;

    UntrackClickListener(ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Animation anim = AnimationUtils.loadAnimation(holder.adapter.activity, R.anim.fade_out_dialog);
        anim.setAnimationListener(new InventoryDeleteAnimationListener(this));
        holder.container.startAnimation(anim);
        dialog.dismiss();
    }
}
