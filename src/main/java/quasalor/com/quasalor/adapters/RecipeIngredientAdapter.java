/*
 * List adapter for a recipe's ingredients that also accepts drag-and-drop reordering from
 * DragSortListView. It keeps its own DataSetObservers and tells them the data is invalid after a
 * drop; RecipeIngredientDeleteListener does the same after removing an ingredient. Each row shows
 * the recipe line and quantity, styles the label by ingredient type, and wires up edit and delete
 * buttons. The adapter changes the list it was given in place.
 */
package quasalor.com.quasalor.adapters;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.models.RecipeIngredient;

import java.util.ArrayList;

public class RecipeIngredientAdapter implements ListAdapter, DragSortListView.DropListener {
	private static final String TAG = RecipeIngredientAdapter.class.getName();
	/**
	 * Each observer is registered at most once; notifyInvalidated calls every one of them.
	 */
	ArrayList<DataSetObserver> observers = new ArrayList<DataSetObserver>();
	Activity activity;
	ArrayList<RecipeIngredient> ingredients;

	public RecipeIngredientAdapter(Activity activity, ArrayList<RecipeIngredient> ingredients) {
		this.activity = activity;
		this.ingredients = ingredients;
	}

	public boolean areAllItemsEnabled() {
		return true;
	}

	public boolean isEnabled(int position) {
		return true;
	}

	public void registerDataSetObserver(DataSetObserver obs) {
		if (!this.observers.contains(obs)) {
			this.observers.add(obs);
		}
	}

	public void unregisterDataSetObserver(DataSetObserver obs) {
		this.observers.remove(obs);
	}

	public int getCount() {
		return this.ingredients.size();
	}

	public Object getItem(int position) {
		return ingredients.get(position);
	}

	public long getItemId(int position) {
		// Ids are simply positions, e.g. after drop(0, 2), id 2 names the ingredient that was
		// moved.
		return position;
	}

	public boolean hasStableIds() {
		return true;
	}

	public View getView(int pos, View view, ViewGroup parent) {
		RecipeIngredientViewHolder holder;

		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.ingredient_item, parent, false);
			holder = new RecipeIngredientViewHolder(this);
			holder.container = view.findViewById(R.id.ingredientContainer);
			holder.quantityView = (TextView) view.findViewById(R.id.qtyDescription);
			holder.label = (TextView) view.findViewById(R.id.textLabel);
			holder.editButton = (ImageButton) view.findViewById(R.id.editButton);
			holder.deleteButton = (ImageButton) view.findViewById(R.id.deleteIngredientButton);

			view.setTag(holder);
		} else {
			holder = (RecipeIngredientViewHolder) view.getTag();
		}

		final RecipeIngredient ingredient = ingredients.get(pos);
		holder.label.setText(ingredient.getRecipeLine());
		// The typeface is reset to normal first, so a recycled row that was bold or italic doesn't
		// carry that style over.
		holder.label.setTypeface(null, Typeface.NORMAL);
		holder.quantityView.setText(ingredient.getQtyDescription());

		// Important ingredients are bold, normal ones plain.
		if (ingredient.getType() == RecipeIngredient.INGREDIENT_IMPORTANT) {
			holder.label.setTextColor(activity.getResources().getColor(R.color.primary_dark_material_dark));
			holder.label.setTypeface(null, Typeface.BOLD);
		} else if (ingredient.getType() == RecipeIngredient.INGREDIENT_NORMAL) {
			holder.label.setTextColor(activity.getResources().getColor(R.color.secondary_text_default_material_light));
		} else {
			// Optional ingredients, and any other type, are shown in italics.
			holder.label.setTextColor(activity.getResources().getColor(R.color.secondary_text_default_material_light));
			holder.label.setTypeface(null, Typeface.ITALIC);
		}

        // The ingredient rides on the delete button's tag, which is how
        // RecipeIngredientDeleteListener finds what to remove.
        holder.deleteButton.setTag(ingredient);
        holder.deleteButton.setOnClickListener(new RecipeIngredientDeleteListener(this));
        // New listeners are attached on every bind and replace those of the row's previous
        // ingredient; the edit listener captures this position.
        holder.editButton.setOnClickListener(new RecipeIngredientEditListener(this, pos, ingredient));

		return view;
	}

	final void notifyInvalidated() {
		for (DataSetObserver o : observers) {
			o.onInvalidated();
		}
	}

	public int getItemViewType(int position) {
		return 1;
	}

	public int getViewTypeCount() {
		return 1;
	}

	public boolean isEmpty() {
		return false;
	}

	// Moves an ingredient from one position to another after a drag.
	@Override
	public void drop(int from, int to) {
		// Remove, then insert at the target index: with [A, B, C], drop(0, 2) removes A to leave
		// [B, C], then inserts it at index 2, giving [B, C, A].
		RecipeIngredient ingredient = this.ingredients.remove(from);
		this.ingredients.add(to, ingredient);
		// Only onInvalidated is sent; observers get no onChanged call.
		notifyInvalidated();
	}
}
