/*
 * When a row's delete animation ends, removes the inventory from the adapter's list, deletes it
 * from storage, recomputes all recipe scores and invalidates the adapter's data.
 */
package quasalor.com.quasalor.adapters;

import android.view.animation.Animation;

import quasalor.com.quasalor.helpers.QuasalorUtils;

class InventoryDeleteAnimationListener implements Animation.AnimationListener {
	final UntrackClickListener owner;

	InventoryDeleteAnimationListener(UntrackClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// This runs only at animation end, so the row stays in the list while it animates out.
		owner.holder.adapter.inventories.remove(owner.holder.inventory);
		owner.holder.inventory.delete();
		QuasalorUtils.computeAllRecipeScores(owner.holder.adapter.activity);
		owner.holder.adapter.notifyDataInvalidated();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
