package quasalor.com.quasalor;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.parse.ParseQuery;

import quasalor.com.quasalor.models.ItemCode;

import java.util.List;

/**
 * Task used to query for, and display information about, the specified barcode.<br/>
 * The fetching procedure can trigger an online lookup if the barcode is not known in the local
 * database. If the barcode is still unknown, the barcode will be sent to an activity to fill in item
 * information.
 */
class BarcodeLookupTask extends AsyncTask {
    final ProgressDialog dialog;
    final String barcode;
    final ScanCode2Activity activity;
    final ParseQuery query;

    BarcodeLookupTask(ScanCode2Activity activity, String barcode, ProgressDialog dialog, ParseQuery query) {
        this.activity = activity;
        this.barcode = barcode;
        this.dialog = dialog;
        this.query = query;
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
        // Local database first; on a miss, the caller's query runs against the Parse local
        // datastore and BarcodeLookupCallback may go online.
        if (items.size() > 0) {
            activity.showItemResults(items, barcode);
            // The dialog is optional; each exit path dismisses it only when one was supplied.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        else {
            // look for barcode, online if needed
            activity.queryItemInfo(barcode, query.fromLocalDatastore(), new BarcodeLookupCallback(this));
        }

        // Always null: results reach the UI through showItemResults and the callbacks, not
        // onPostExecute.
        return null;
    }

    protected void handleResult(Boolean status) {

    }
}
