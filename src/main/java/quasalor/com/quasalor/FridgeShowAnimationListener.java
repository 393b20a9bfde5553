/*
 * Animation callback that makes the activity's floating action button visible when the animation
 * ends, the counterpart of FridgeHideAnimationListener.
 */
package quasalor.com.quasalor;

import android.view.View;
import android.view.animation.Animation;

class FridgeShowAnimationListener implements Animation.AnimationListener {
	final FridgeActivity activity;

	FridgeShowAnimationListener(FridgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Visibility changes only here, at the end, so during the animation the button keeps
		// whatever visibility it had.
		activity.fab.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
