package quasalor.com.quasalor;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.List;

/**
 * Raw FindCallback. The list is cast to ParseObjects here; Parse calls the done(Object, Throwable)
 * overload, which hands on to it.
 */
class PublishItemCallback implements FindCallback {
    final SaveGenericItemListener parent;

    PublishItemCallback(SaveGenericItemListener parent) {
        this.parent = parent;
    }
    @Override
    public void done(List list, ParseException e) {
        List<ParseObject> objects = (List<ParseObject>)list;
        // Only the first matching published copy is updated. With no match, nothing is uploaded.
        if(objects != null && objects.size() > 0) {
            ParseObject remote = objects.get(0);
            // the edited item's fields go onto the remote copy; the local datastore keeps one
            // object per object id
            ParseObject edited = parent.activity.genericItem.toParseObject();
            for (String key : edited.keySet()) {
                remote.put(key, edited.get(key));
            }
            remote.put("creator", ParseUser.getCurrentUser().getObjectId());
            remote.saveEventually();
        }
    }

    @Override
    public void done(Object o, Throwable throwable) {
        done((List) o, (ParseException) throwable);
    }
}
