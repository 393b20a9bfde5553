/*
 * Copies the first, last and full name from a Facebook Graph profile response onto a Parse user
 * and saves it in the background.
 */
package quasalor.com.quasalor.helpers;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.parse.ParseUser;

import org.json.JSONObject;

final class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    final ParseUser user;

    FacebookProfileCallback(ParseUser user) {
        this.user = user;
    }

    @Override
    public void onCompleted(JSONObject jsonObject, GraphResponse response) {
        // A null object, as when the Graph request fails, leaves the user unchanged and unsaved;
        // optString gives an empty string for a missing name.
        if (jsonObject != null) {
            user.put("lastName", jsonObject.optString("last_name"));
            user.put("firstName", jsonObject.optString("first_name"));
            user.put("name", jsonObject.opt("name"));
            user.saveInBackground();
        }
    }
}
