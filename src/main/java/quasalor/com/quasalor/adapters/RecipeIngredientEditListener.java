/*
 * Opens an AddIngredientDialog tagged "addIngredient" for one ingredient through the adapter
 * activity's fragment manager. It passes the row position captured when the row was bound.
 */
package quasalor.com.quasalor.adapters;

import android.view.View;

import quasalor.com.quasalor.fragments.AddIngredientDialog;
import quasalor.com.quasalor.models.RecipeIngredient;

class RecipeIngredientEditListener implements View.OnClickListener {
	final RecipeIngredientAdapter adapter;
	final int position;
	final RecipeIngredient ingredient;

	RecipeIngredientEditListener(RecipeIngredientAdapter adapter, int position, RecipeIngredient ingredient) {
		this.adapter = adapter;
		this.position = position;
		this.ingredient = ingredient;
	}

	@Override
	public void onClick(View view) {
		AddIngredientDialog.newInstance(this.position, ingredient).show(this.adapter.activity.getFragmentManager(), "addIngredient");
	}
}
