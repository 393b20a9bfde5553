/*
 * Holds the views of one ingredient row; they are found once when RecipeIngredientAdapter inflates
 * the row and reused through its tag on later binds.
 */
package quasalor.com.quasalor.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

class RecipeIngredientViewHolder {
	final RecipeIngredientAdapter adapter;

	public TextView quantityView;
	public TextView label;
	public View container;
	public ImageButton editButton;
	public ImageButton deleteButton;

	RecipeIngredientViewHolder(RecipeIngredientAdapter adapter) {
		this.adapter = adapter;
	}
}
