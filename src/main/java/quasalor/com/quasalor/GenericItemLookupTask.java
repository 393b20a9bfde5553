package quasalor.com.quasalor;

import android.app.FragmentManager;
import android.os.AsyncTask;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.ItemCode;

/**
 * Lookup called when a generic item may be linked to a user item, and links it if the data is available.<br/>
 * The local lookup runs in an AsyncTask to avoid blocking the main thread.
 */
class GenericItemLookupTask extends AsyncTask {
    final ScanCode2Activity activity;
    final String universalId;
    final ItemCode item;
    final FragmentManager fragmentManager;
    final String barcode;
    final String title;

    GenericItemLookupTask(ScanCode2Activity activity, String universalId, ItemCode item, FragmentManager fragmentManager, String barcode, String title) {
        this.activity = activity;
        this.universalId = universalId;
        this.item = item;
        this.fragmentManager = fragmentManager;
        this.barcode = barcode;
        this.title = title;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Only the local query runs in the background; onPostExecute continues on the UI thread.
        return findLocal();
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((GenericItem) o);
    }

    protected GenericItem findLocal(Void... v) {
        return GenericItem.findFirst(GenericItem.class, "universal_id = ?", universalId);
    }

    protected void handleResult(GenericItem result) {
        // A local match is linked at once; the fetch uses the user item's Parse object id.
        if (result != null) {
            activity.incrementHitCount(item.getParseObjectId());
            activity.showMiniInfoPanel(fragmentManager, universalId, barcode, title, result);
        } else {
            // fetch result from parse.com. In case we found an online entry, we will link it to the user item
            // The lookup by universal_id is only reached when no local generic item exists.
            final ParseQuery<ParseObject> query = new ParseQuery<ParseObject>("PGenericItem").whereEqualTo("universal_id", universalId);
            // findInBackground keeps the network query off the UI thread; GenericItemFindCallback
            // saves and links the first match.
            query.findInBackground(new GenericItemFindCallback(this));
        }
    }
}
