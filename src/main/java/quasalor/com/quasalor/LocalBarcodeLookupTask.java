/*
 * Background lookup of one barcode that reports into a CodeLookupState. It checks the local
 * ItemCode table first, then the Parse local datastore through LocalBarcodeCallback, which may go
 * online. The task returns null, so handleResult receives null and does nothing.
 */
package quasalor.com.quasalor;

import android.os.AsyncTask;

import com.parse.ParseQuery;

import quasalor.com.quasalor.models.ItemCode;

import java.util.List;

/**
 * Local barcode lookup AsyncTask.<br/>
 * Online lookup may be attempted if the barcode is unknown.
 */
class LocalBarcodeLookupTask extends AsyncTask {
    final String barcode;
    final ScanCode2Activity activity;
    final CodeLookupState state;

    LocalBarcodeLookupTask(ScanCode2Activity activity, String barcode, CodeLookupState state) {
        this.activity = activity;
        this.barcode = barcode;
        this.state = state;
    }


    @Override
    protected Object doInBackground(Object[] params) {
        return queryLocal();
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((Boolean)o);
    }

    protected Boolean queryLocal(Void... params) {
        List<ItemCode> items = ItemCode.find(ItemCode.class, "barcode = ?", barcode);
        if (items.size() > 0) {
            state.updateResult(CodeLookupState.STATUS_ITEM_FOUND, items);
        }
        else {
            // look for barcode, online if needed
            final ParseQuery baseQuery = ParseQuery.getQuery("Item");
            // This datastore query has no filter, whereas the online query in LocalBarcodeCallback
            // filters by country code.
            activity.queryItemInfo(barcode, baseQuery.fromLocalDatastore(), new LocalBarcodeCallback(this));
        }


        return null;
    }

    protected void handleResult(Boolean status) {

    }
}
