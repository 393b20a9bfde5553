package quasalor.com.quasalor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.ItemCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the items known for a barcode, after an "add new item" row. A tap adds the item to the
 * cart, or opens the new-item screen with the barcode.
 */
public class ItemListActivity extends Activity {
    String barcode;
    ListView itemListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_list);
        barcode = getIntent().getStringExtra("code");
        itemListView = (ListView) findViewById(R.id.itemListView);
        itemListView.setOnItemClickListener(new ItemClickListener(this));

        // Offline, the locally stored items are shown at once.
        if (QuasalorUtils.isNetworkConnected(this)) {
            ParseQuery.getQuery("Item").whereEqualTo("code", barcode).findInBackground(new ItemListLoadCallback(this));
        } else {
            loadLocalItems();
        }
    }

    void loadLocalItems() {
        List<ItemEntry> entries = new ArrayList<ItemEntry>();
        entries.add(new ItemEntry(this, getString(R.string.add_new_item), "$new"));
        for (ItemCode code : ItemCode.find(ItemCode.class, "barcode = ?", barcode)) {
            entries.add(new ItemEntry(this, code.getName(), code.getGenericItem()));
        }
        itemListView.setAdapter(new ArrayAdapter<ItemEntry>(this, android.R.layout.simple_list_item_1, entries));
    }

    /**
     * Counts the choice on the Parse item; rows stored only locally have no object id.
     */
    void incrementHits(ItemEntry entry) {
        if (entry.getObjectId() != null) {
            ParseObject item = ParseObject.createWithoutData("Item", entry.getObjectId());
            item.increment("hit");
            item.saveEventually();
        }
    }
}
