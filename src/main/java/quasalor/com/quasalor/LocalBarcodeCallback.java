/*
 * Handles a barcode query against the Parse local datastore for a LocalBarcodeLookupTask,
 * recording the outcome in the task's CodeLookupState instead of updating the UI. A hit is
 * converted to ItemCode and stored as STATUS_ITEM_FOUND. A miss goes online through
 * OnlineBarcodeCallback when a network is available.
 */
package quasalor.com.quasalor;

import android.util.Log;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import quasalor.com.quasalor.listeners.ParseListCallback;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.ItemCode;

import java.util.List;

/**
 * Listener used to deal with local barcode lookups
 */
class LocalBarcodeCallback implements ParseListCallback  {
    final LocalBarcodeLookupTask parent;

    LocalBarcodeCallback(LocalBarcodeLookupTask parent) {
        this.parent = parent;
    }

    @Override
    public void onBarcodeNotFound(String barcode) {
        Log.d(ScanCode2Activity.TAG, "no local barcode information... checking online...");
        // if we have a network connection, try online
        if (QuasalorUtils.isNetworkConnected(parent.activity)) {
            final ParseQuery rootQuery = ParseQuery.getQuery("Item")
                    .whereEqualTo("country", QuasalorUtils.getCountryCode(parent.activity));
            parent.activity.queryItemInfo(barcode, rootQuery, new OnlineBarcodeCallback(this));
        }
        else {
            // With no network, the barcode is marked STATUS_NO_ITEM with no items, which notifies
            // any listener already set.
            parent.state.updateResult(CodeLookupState.STATUS_NO_ITEM, null);
        }
    }

    @Override
    public void onObjectsLoaded(List<ParseObject> objects, String barcode) {
        List<ItemCode> codes = parent.activity.toItemCodes(objects);
        parent.state.updateResult(CodeLookupState.STATUS_ITEM_FOUND, codes);
    }
}
