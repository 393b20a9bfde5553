/*
 * Handles the background PGenericItem lookup that ItemClickListener starts when no local copy of
 * the item exists. It caches the first match locally, adds it to the cart under the entry's
 * display name, and closes the item list.
 */
package quasalor.com.quasalor;

import android.widget.Toast;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.helpers.QuasalorUtils;

import java.util.List;

class CartItemQueryCallback implements FindCallback<ParseObject> {
    final ItemClickListener parent;
    final ItemEntry entry;

    CartItemQueryCallback(ItemClickListener parent, ItemEntry entry) {
        this.parent = parent;
        this.entry = entry;
    }

    @Override
    public void done(List<ParseObject> list, ParseException e) {
        // A null or empty result, which includes the error case, does nothing: no toast, no cart
        // entry, and the activity stays open.
        if(list != null && list.size() > 0) {
            GenericItem genericItem = GenericItem.fromParseObject(list.get(0));
            genericItem.save();
            // setOtherNames comes after save(), so it acts on the in-memory object that is then
            // handed to addToCart.
            genericItem.setOtherNames(list.get(0).getList("other_names"));
            Toast.makeText(parent.activity, parent.activity.getString(R.string.added_to_cart), Toast.LENGTH_SHORT).show();
            QuasalorUtils.addToCart(genericItem, entry.displayName);
            parent.activity.finish();
        }
    }
}
