package quasalor.com.quasalor.adapters;

import android.view.animation.Animation;

import quasalor.com.quasalor.helpers.QuasalorUtils;

class InventoryDeleteAnimationListener implements Animation.AnimationListener {
	final UntrackClickListener context;

	InventoryDeleteAnimationListener(UntrackClickListener context) {
		this.context = context;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Removal waits for the animation to end so the row stays visible while it plays; scores are
	 * recomputed after the delete so they use the updated inventory.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		context.holder.adapter.inventories.remove(context.holder.inventory);
		context.holder.inventory.delete();
		QuasalorUtils.computeAllRecipeScores(context.holder.adapter.activity);
		context.holder.adapter.notifyDataInvalidated();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
