/*
 * Builds the item list from the Parse query result. A "$new" add-new entry always comes first,
 * followed by one entry per returned Item, using its genericItem, name and object id.
 */
package quasalor.com.quasalor;

import android.widget.ArrayAdapter;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

class ItemListLoadCallback implements FindCallback<ParseObject> {
    final ItemListActivity activity;

    ItemListLoadCallback(ItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> list, ParseException e) {
        List<ItemEntry> entries = new ArrayList<ItemEntry>();
        // The add-new entry is always at index 0, so ItemClickListener can rely on the "$new" id.
        ItemEntry newEntry = new ItemEntry(activity, activity.getString(R.string.add_new_item), "$new");
        entries.add(newEntry);
        // A null list, as on a query error, falls back to loadLocalItems, and the entries built
        // here are dropped. An empty but non-null list shows only the add-new row.
        if(list != null) {
            for(int i = 0; i < list.size(); i++) {
                ParseObject item = list.get(i);
                String universalId = item.getString("genericItem");
                String displayName = item.getString("name");
                ItemEntry entry = new ItemEntry(activity, displayName, universalId);
                entry.setObjectId(item.getObjectId());
                entries.add(entry);
            }
            activity.itemListView.setAdapter(new ArrayAdapter<ItemEntry>(activity, android.R.layout.simple_list_item_1, entries));
        } else {
            activity.loadLocalItems();
        }
    }
}
