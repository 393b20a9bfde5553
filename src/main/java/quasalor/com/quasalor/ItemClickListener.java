/*
 * Handles taps in the item list for a scanned barcode. The add-new row opens NewItemActivity with
 * the barcode. A real entry gets its hit counted and its generic item added to the cart, from the
 * local cache when it is there, otherwise after a remote lookup.
 */
package quasalor.com.quasalor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.helpers.QuasalorUtils;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final ItemListActivity activity;

    ItemClickListener(ItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ItemEntry entry = (ItemEntry) parent.getItemAtPosition(position);
        // This is the sentinel row that ItemListLoadCallback puts first. The scanned barcode goes
        // along as "code" so the new item form can use it.
        if(entry.getUniversalId().equals("$new")) {
            // launch new item activity
            Intent newItemActivity = new Intent(activity, NewItemActivity.class);
            newItemActivity.putExtra("code", activity.barcode);
            activity.startActivity(newItemActivity);
        } else {
            // Hits are counted for every real entry before the lookup, whether the item is found
            // locally or remotely.
            activity.incrementHits(entry);
            GenericItem localItem = GenericItem.findFirst(GenericItem.class, "universal_id = ?", entry.getUniversalId());
            // A local match adds to the cart and closes the activity right away. Otherwise the
            // PGenericItem query runs in the background and CartItemQueryCallback finishes the
            // work.
            if(localItem != null) {
                Toast.makeText(activity, activity.getString(R.string.added_to_cart), Toast.LENGTH_SHORT).show();
                QuasalorUtils.addToCart(localItem, entry.displayName);
                activity.finish();
            } else {
                ParseQuery<ParseObject> itemQuery = new ParseQuery<ParseObject>("PGenericItem").whereEqualTo("universal_id", entry.getUniversalId());
                itemQuery.findInBackground(new CartItemQueryCallback(this, entry));
            }
        }
    }
}
