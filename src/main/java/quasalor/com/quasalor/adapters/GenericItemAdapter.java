/*
 * Array adapter that renders GenericItem rows, each either a "new item" button or a named item
 * card. getView recycles rows through a GenericItemViewHolder kept in the view tag and fills in
 * the name and colors. For real items it starts a GenericItemCountTask, which later fills the
 * stock badge only if the row still shows that item. The image area loads a URL through Picasso,
 * uses the item's stored background and text colors when there is no image URL, or otherwise lets
 * the item draw its own image.
 */
package quasalor.com.quasalor.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.GenericItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GenericItemAdapter extends ArrayAdapter<GenericItem> {
	private final ArrayList<GenericItem> items;
	private final boolean withNewItem;
	Activity activity;

	/**
	 * Passed on as the "itemName" extra when the new-item button opens NewGenericItemActivity.
	 */
	final String name;

	public GenericItemAdapter(Activity activity, String name, ArrayList<GenericItem> items, boolean withNewGenericItem) {
		super(activity, R.layout.generic_item, items);

		this.items = items;
		this.activity = activity;
		this.withNewItem = withNewGenericItem;
		this.name = name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GenericItemViewHolder holder;
		if (convertView == null) {
			convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.generic_item, null);
			holder = new GenericItemViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.itemName);
			holder.imageView = (ImageView) convertView.findViewById(R.id.itemImage);
			holder.newButton = (Button) convertView.findViewById(R.id.buttonNewItem);
			holder.newItemContainer = convertView.findViewById(R.id.buttonNewItemContainer);
			holder.itemContainer = convertView.findViewById(R.id.genericItemContainer);
			holder.countContainer = convertView.findViewById(R.id.inventoryCountIndicatorContainer);
			holder.countIndicator = (TextView) convertView.findViewById(R.id.inventoryCountIndicator);

			convertView.setTag(holder);
		} else {
			holder = (GenericItemViewHolder) convertView.getTag();
		}

		final GenericItem entry = this.getItem(position);
		// Records the shown item on the holder, so a count task started earlier for another item
		// on this recycled row leaves it alone.
		holder.item = entry;

		holder.nameView.setText(org.apache.commons.lang.WordUtils.capitalize(entry.getName()));
		holder.nameView.setTextSize(20);

		// The entry whose universal id is "$new" is a placeholder that shows the create button
		// instead of an item card.
		if (entry.getUniversalId().equals("$new")) {
			holder.newItemContainer.setVisibility(View.VISIBLE);
			holder.itemContainer.setVisibility(View.GONE);

			holder.newButton.setOnClickListener(new NewGenericItemClickListener(this));
		} else {
			holder.newItemContainer.setVisibility(View.GONE);
			holder.itemContainer.setVisibility(View.VISIBLE);
			// The first real item is drawn larger, at 26 instead of 20; because the size is reset
			// to 20 above, recycled rows don't keep the larger size.
			if (position == 0) {
				holder.nameView.setTextSize(26);
			}
			
			new GenericItemCountTask(this, entry, new WeakReference<GenericItemViewHolder>(holder)).execute();
		}

		// Image visibility, background and text color are reset on every bind, so a recycled row
		// doesn't keep values from its previous item.
		holder.imageView.setVisibility(View.GONE);
		holder.itemContainer.setBackgroundColor(activity.getResources().getColor(R.color.background_material_light));
		holder.nameView.setTextColor(activity.getResources().getColor(R.color.primary_text_color));

		if (entry.getImageUrl() != null && QuasalorUtils.isUrl(entry.getImageUrl())) {
			Picasso.with(activity).load(entry.getImageUrl()).into(holder.imageView);
			holder.imageView.setVisibility(View.VISIBLE);
		} else if (entry.getImageUrl() == null) {
			// With no image URL, the image still holds its space but is hidden, and the item's own
			// colors apply only when it has a background color.
			holder.imageView.setVisibility(View.INVISIBLE);
			if (!TextUtils.isEmpty(entry.getBackgroundColor())) {
				holder.itemContainer.setBackgroundColor(Color.parseColor(entry.getBackgroundColor()));
				holder.nameView.setTextColor(Color.parseColor(entry.getForeGroundColor()));
			}
		} else {
			holder.imageView.setVisibility(View.VISIBLE);
			entry.updateImage(activity, holder.imageView);
		}

		// The badge starts hidden here; the count task's onPostExecute runs after this method
		// returns and shows it only for a positive count.
		holder.countContainer.setVisibility(View.GONE);

		return convertView;
	}
}
