/*
 * Builds navigation drawer rows from ListRow items using the item_drawer layout. Each inflated row
 * is reused through a DrawerItemHolder stored in its tag. A row shows the label, an optional icon,
 * and an active indicator for the selected entry.
 */
package quasalor.com.quasalor.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.models.ListRow;

import java.util.List;

public class DrawerAdapter extends ArrayAdapter<ListRow> {
    public DrawerAdapter(Context context, List<ListRow> objects) {
        // The layout id goes to the superclass, but getView is overridden and inflates rows
        // itself, so the superclass's default row building is not used.
        super(context, R.layout.item_drawer, objects);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DrawerItemHolder drawerHolder;
        if(convertView == null) {
            // The context is cast to Activity to get its inflater, so the adapter must be built
            // with an Activity context or this cast throws ClassCastException.
            LayoutInflater layoutInflater = ((Activity)getContext()).getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.item_drawer, parent, false);

            drawerHolder = new DrawerItemHolder(this);
            drawerHolder.label = (TextView)convertView.findViewById(R.id.label);
            drawerHolder.icon = (ImageView)convertView.findViewById(R.id.icon);
            drawerHolder.activeIndicator = convertView.findViewById(R.id.active_indicator);

            convertView.setTag(drawerHolder);
        } else {
            // A recycled row carries its holder in the tag, so each inflated row looks up its
            // views by id only once.
            drawerHolder = (DrawerItemHolder)convertView.getTag();
        }
        ListRow listRow = getItem(position);
        drawerHolder.label.setText(listRow.getLabel());

        // The icon is a drawable resource id, and 0 means no icon. INVISIBLE keeps the icon's space
        // in the row.
        if (listRow.getIconId() != 0) {
            drawerHolder.icon.setImageResource(listRow.getIconId());
            drawerHolder.icon.setVisibility(View.VISIBLE);
        }
        else {
            drawerHolder.icon.setVisibility(View.INVISIBLE);
        }

        // Both branches set the visibility, so a recycled row never keeps the indicator from an
        // item that was selected before.
        if (listRow.isSelected()) {
            drawerHolder.activeIndicator.setVisibility(View.VISIBLE);
        }
        else {
            drawerHolder.activeIndicator.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

}
