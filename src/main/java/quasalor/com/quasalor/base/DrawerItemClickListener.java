package quasalor.com.quasalor.base;

import android.view.View;
import android.widget.AdapterView;

import quasalor.com.quasalor.models.ListRow;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    final BaseActionBarActivity activity;

    DrawerItemClickListener(BaseActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A selected row has no click listener, so only unselected rows navigate. closeDrawers()
        // runs after every tap either way.
        ListRow row = (ListRow) parent.getAdapter().getItem(position);
        if (row.getClickListener() != null) {
            row.getClickListener().onClick(view);
        }
        activity.drawerLayout.closeDrawers();
    }
}
