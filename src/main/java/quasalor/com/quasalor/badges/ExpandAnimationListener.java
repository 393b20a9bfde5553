/*
 * Restores the description toggle icon once ViewRecipeFragment's expand animation finishes; start
 * and repeat events are ignored.
 */
package quasalor.com.quasalor.badges;

import android.view.animation.Animation;

import quasalor.com.quasalor.R;

class ExpandAnimationListener implements Animation.AnimationListener {
    final ViewRecipeFragment owner;

    ExpandAnimationListener(ViewRecipeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.expandButton.setImageResource(R.drawable.ic_chevron_down_white_36dp);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
