/*
 * Adds one to the "hit" counter of the Parse Item with the given objectId, looking it up with a
 * blocking find on the AsyncTask's background thread.
 */
package quasalor.com.quasalor;

import android.os.AsyncTask;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

/**
 * Task used to increase hit count (i.e. number of detections) for a parse.com object.
 */
class IncrementHitCountTask extends AsyncTask {
    private final ScanCode2Activity activity;
    private final String objectId;

    IncrementHitCountTask(ScanCode2Activity activity, String objectId) {
        this.activity = activity;
        this.objectId = objectId;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        ParseQuery query = ParseQuery.getQuery("Item");
        query.whereEqualTo("objectId", objectId);
        try {
            // find() blocks, which is why this runs in doInBackground; when nothing matches, no
            // counter changes.
            List<ParseObject> list = query.find();
            if (list.size() > 0) {
                ParseObject result = list.get(0);
                result.increment("hit");
                result.saveInBackground();
            }
        } catch (ParseException e) {
            // Query errors are only printed, and the task returns null either way.
            e.printStackTrace();
        }
        return null;
    }
}
