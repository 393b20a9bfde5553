/*
 * Handles the result of a barcode query against the Parse local datastore for a BarcodeLookupTask.
 * A hit converts the Parse objects to ItemCode and shows them. A miss retries online through
 * queryItemInfo, using a country-filtered Item query and a BarcodeOnlineLookupCallback; with no
 * network it opens the new-item screen instead. Every ending path dismisses the task's progress
 * dialog when there is one.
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
class BarcodeLookupCallback implements ParseListCallback {
    final BarcodeLookupTask parent;

    BarcodeLookupCallback(BarcodeLookupTask parent) {
        this.parent = parent;
    }

    @Override
    public void onBarcodeNotFound(String barcode) {
        Log.d(ScanCode2Activity.TAG, "no local barcode information... checking online...");
        // if we have a network connection, try online
        if (QuasalorUtils.isNetworkConnected(parent.activity)) {
            final ParseQuery rootQuery = ParseQuery.getQuery("Item")
                    .whereEqualTo("country", QuasalorUtils.getCountryCode(parent.activity));
            parent.activity.queryItemInfo(barcode, rootQuery, new BarcodeOnlineLookupCallback(this));
        }
        else {
            // Offline, the lookup stops here and the barcode goes straight to the new-item screen.
            parent.activity.openNewItem(barcode);
            if (parent.dialog != null) {
                parent.dialog.dismiss();
            }
        }

    }

    @Override
    public void onObjectsLoaded(List<ParseObject> objects, String barcode) {
        List<ItemCode> codes = parent.activity.toItemCodes(objects);
        parent.activity.showItemResults(codes, barcode);
        if (parent.dialog != null) {
            parent.dialog.dismiss();
        }
    }
}
