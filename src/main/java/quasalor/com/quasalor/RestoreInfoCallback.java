/*
 * Receives the backup's JSON description and fills the restore screen. Notes are shown for backups
 * of type definitions_only or full; then the start container is revealed and its button is wired
 * to the warning dialog.
 */
package quasalor.com.quasalor;

import android.net.Uri;
import android.view.View;

import quasalor.com.quasalor.callbacks.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * updates UI to display restore info, containing backup notes and a "Start restore" button.
 */
class RestoreInfoCallback implements JsonCallback {
    final RestoreActivity restoreActivity;
    final Uri restoreUri;

    RestoreInfoCallback(RestoreActivity restoreActivity, Uri restoreUri) {
        this.restoreActivity = restoreActivity;
        this.restoreUri = restoreUri;
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {

        try {
            String backupType = jsonObject.getString("type");
            // Any other backup type, or a missing notes key, leaves the notes view as it was.
            if ((backupType.equals("definitions_only") || backupType.equals("full")) && jsonObject.has("notes")) {
                restoreActivity.notesContentView.setVisibility(View.VISIBLE);
                restoreActivity.notesContentView.setText(jsonObject.optString("notes"));
            }
        } catch (JSONException e) {
            // A missing type only skips the notes; the start button is still revealed and wired
            // below.
            e.printStackTrace();
        }

        restoreActivity.startRestoreContainer.setVisibility(View.VISIBLE);
        restoreActivity.startRestoreButton.setOnClickListener(new RestoreWarningClickListener(this));

    }

    @Override
    public void onDone() {

    }
}
