/*
 * Handles the online Parse query started by LocalBarcodeCallback, reaching the
 * LocalBarcodeLookupTask's CodeLookupState through parent.parent.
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
class OnlineBarcodeCallback implements ParseListCallback {
    final LocalBarcodeCallback parent;

    OnlineBarcodeCallback(LocalBarcodeCallback localBarcodeCallback) {
        this.parent = localBarcodeCallback;
    }

    @Override
    public void onBarcodeNotFound(String barcode) {
        Log.d(ScanCode2Activity.TAG, "unknown barcode " + barcode);
        // A miss online ends the lookup as STATUS_NO_ITEM.
        parent.parent.state.updateResult(CodeLookupState.STATUS_NO_ITEM, null);
    }

    @Override
    public void onObjectsLoaded(List<ParseObject> objects, String barcode) {
        List<ItemCode> items = parent.parent.activity.toItemCodes(objects);
        // Online hits are saved locally before being recorded, so the next lookup of this barcode
        // is answered by the local ItemCode table.
        for (ItemCode item : items) {
            item.save();
        }

        parent.parent.state.updateResult(CodeLookupState.STATUS_ITEM_FOUND, items);
    }

}
