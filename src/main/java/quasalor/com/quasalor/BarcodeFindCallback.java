package quasalor.com.quasalor;

import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import quasalor.com.quasalor.listeners.ParseListCallback;

import java.util.List;

/**
 * Listener called once parse.com-based barcode fetch is over
 */
class BarcodeFindCallback implements FindCallback<ParseObject> {
    private final ScanCode2Activity activity;
    private final String barcode;
    private final ParseListCallback callback;

    BarcodeFindCallback(ScanCode2Activity activity, String barcode, ParseListCallback callback) {
        this.activity = activity;
        this.barcode = barcode;
        this.callback = callback;
    }

    @Override
    public void done(List<ParseObject> list, ParseException e) {
        if (e == null) {
            // query was successful
            if (list.size() > 0) {
                Log.d(ScanCode2Activity.TAG, "barcode " + barcode + " found ");
                callback.onObjectsLoaded(list, barcode);
            }
            else {
                // An empty result passes the barcode to onBarcodeNotFound; the lookup callbacks use
                // it as the code to retry elsewhere.
                Log.d(ScanCode2Activity.TAG, "Unknown code detected");
                callback.onBarcodeNotFound(barcode);
            }
        }
        else {
            // A failed query is reported as an unknown code, so the lookup goes on to its next
            // step (online, then the new-item screen) instead of stalling.
            e.printStackTrace();
            callback.onBarcodeNotFound(barcode);
        }
    }

}
