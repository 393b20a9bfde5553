/*
 * Handles the online PGenericItem query that GenericItemLookupTask makes when no local generic
 * item matched. The first returned object is saved locally, the hit count of the task's item is
 * incremented, and the mini info panel is shown. A null or empty list does nothing.
 */
package quasalor.com.quasalor;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import quasalor.com.quasalor.models.GenericItem;

import java.util.List;

/**
 * Called when a parse.com fetch is over. Items are saved to local database and linked.
 */
class GenericItemFindCallback implements FindCallback<ParseObject> {
    final GenericItemLookupTask parent;

    GenericItemFindCallback(GenericItemLookupTask parent) {
        this.parent = parent;
    }

    @Override
    public void done(List<ParseObject> list, ParseException e) {
        // query was successful, save item
        if (list != null && list.size() > 0) {
            // Only the first match is used when several share the universal_id.
            final ParseObject genericItem = list.get(0);
            final GenericItem localGenericItem = GenericItem.fromParseObject(genericItem);
            localGenericItem.save();
            localGenericItem.setOtherNames(genericItem.getList("other_names"));
            parent.activity.incrementHitCount(parent.item.getParseObjectId());
            parent.activity.showMiniInfoPanel(parent.fragmentManager, parent.universalId, parent.barcode, parent.title, localGenericItem);
        }
    }
}
