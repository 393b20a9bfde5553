package quasalor.com.quasalor.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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

	public Button newButton;
	public TextView countIndicator;

	GenericItemViewHolder(GenericItemAdapter adapter) {
		this.adapter = adapter;
	}
}
