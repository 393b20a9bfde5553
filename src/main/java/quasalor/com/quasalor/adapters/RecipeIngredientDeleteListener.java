/*
 * Removes the ingredient stored in the tapped button's tag from the adapter's list, then tells the
 * adapter's observers the data is invalid.
 */
package quasalor.com.quasalor.adapters;

import android.view.View;

import quasalor.com.quasalor.models.RecipeIngredient;

class RecipeIngredientDeleteListener implements View.OnClickListener {
	final RecipeIngredientAdapter adapter;

	RecipeIngredientDeleteListener(RecipeIngredientAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		RecipeIngredient ingredient = (RecipeIngredient) view.getTag();
		adapter.ingredients.remove(ingredient);
		adapter.notifyInvalidated();
	}
}
