package quasalor.com.quasalor.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import quasalor.com.quasalor.models.GenericItem;

/**
 * Holds one generic_item row's child views in the row's tag so getView does not look them up
 * again.
 */
class GenericItemViewHolder
{
	final GenericItemAdapter adapter;

	public TextView nameView;
	public ImageView imageView;
	public View itemContainer;
	public View newItemContainer;
	public View countContainer;
	/** The item the row shows now; a count task for an earlier item leaves the row alone. */
	public GenericItem item;

	public Button newButton;
	public TextView countIndicator;

	GenericItemViewHolder(GenericItemAdapter adapter) {
		this.adapter = adapter;
	}
}
