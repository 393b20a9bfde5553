/*
 * Adapter that shows each ColorScheme as one view filled with the scheme's foreground color.
 * Recycled rows are reused through a ViewWrapper stored in the row's tag.
 */
package quasalor.com.quasalor.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.models.ColorScheme;

import java.util.List;

public class ColorPickerAdapter extends BaseAdapter
{
	private final List<ColorScheme> colors;
	private final Activity activity;

	public ColorPickerAdapter(Activity activity, List<ColorScheme> schemes)
	{
		this.colors = schemes;
		this.activity = activity;
	}

	@Override
	public int getCount()
	{
		return this.colors.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.colors.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row id is the scheme's updatedAt value, not its position.
		return this.colors.get(position).getUpdatedAt();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ColorScheme entry = this.colors.get(position);

		ViewWrapper wrapper;
		if (convertView == null)
		{
			wrapper = new ViewWrapper(this);

			convertView = this.activity.getLayoutInflater().inflate(R.layout.color_pick_item, null);
			wrapper.view = convertView.findViewById(R.id.buttonColorPicker);

			// Keeping the wrapper in the tag lets later binds of a recycled row skip findViewById.
			convertView.setTag(wrapper);
		}
		else
		{
			wrapper = (ViewWrapper) convertView.getTag();
		}

		wrapper.view.setBackgroundColor(entry.foregroundColor);

		return convertView;
	}

}
