/*
 * Animation callback that hides the activity's floating action button once the animation finishes;
 * start and repeat events are ignored.
 */
package quasalor.com.quasalor;

import android.view.View;
import android.view.animation.Animation;

class FridgeHideAnimationListener implements Animation.AnimationListener {
	final FridgeActivity activity;

	FridgeHideAnimationListener(FridgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the button takes no layout space after hiding.
		activity.fab.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
