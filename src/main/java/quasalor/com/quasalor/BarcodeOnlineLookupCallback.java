/*
 * Final step of the dialog-based barcode lookup: handles the online Parse query started by
 * BarcodeLookupCallback, reaching the activity and progress dialog through parent.parent, the
 * BarcodeLookupTask.
 */
package quasalor.com.quasalor;

import android.util.Log;

import com.parse.ParseObject;

import quasalor.com.quasalor.listeners.ParseListCallback;
import quasalor.com.quasalor.models.ItemCode;

import java.util.List;

/**
 * barcode information listener to deal with online results
 */
class BarcodeOnlineLookupCallback implements ParseListCallback {
    final BarcodeLookupCallback parent;

    BarcodeOnlineLookupCallback(BarcodeLookupCallback lookupCallback) {
        this.parent = lookupCallback;
    }

    @Override
    public void onBarcodeNotFound(String barcode) {
        Log.d(ScanCode2Activity.TAG, "unknown barcode " + barcode);
        parent.parent.activity.openNewItem(barcode);
        if (parent.parent.dialog != null) {
            parent.parent.dialog.dismiss();
        }
    }

    @Override
    public void onObjectsLoaded(List<ParseObject> objects, String barcode) {
        List<ItemCode> items = parent.parent.activity.toItemCodes(objects);
        // Online hits are saved to the local database, so a later scan of the same barcode is
        // answered by the first, local step.
        for (ItemCode item : items) {
            item.save();
        }

        parent.parent.activity.showItemResults(items, barcode);
        if (parent.parent.dialog != null) {
            parent.parent.dialog.dismiss();
        }

    }

}
