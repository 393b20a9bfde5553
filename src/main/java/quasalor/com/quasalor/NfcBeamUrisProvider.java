/*
 * Supplies the file that Android Beam sends for the recipe shown in ViewRecipeActivity. On each
 * beam request it logs a tracking event and runs a synchronous recipe backup into the app's
 * external files directory under the name universalId_recipe. It then marks the resulting file
 * world-readable and returns it as a single file URI. An IOException or JSONException is printed
 * and null is returned.
 */
package quasalor.com.quasalor;

import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.util.Log;

import quasalor.com.quasalor.services.BackupService;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

class NfcBeamUrisProvider implements NfcAdapter.CreateBeamUrisCallback {

    final ViewRecipeActivity activity;

    public NfcBeamUrisProvider(ViewRecipeActivity activity){
        this.activity=activity;
    }

    @Override
    public Uri[] createBeamUris(NfcEvent nfcEvent) {
        this.activity.trackEvent("nfc",
                "beam start", "");

        // backup the recipe and return the file
        try {
            Uri [] uris = new Uri[1];
            // The canonical path of the app's external files directory is the backup target;
            // mkdirs creates it when missing and does nothing if it exists.
            String targetDir = activity.getExternalFilesDir(null).
                    getCanonicalPath();
            File targetDirFile = new File(targetDir);
            targetDirFile.mkdirs();
            String name = this.activity.recipe.getUniversalId() + "_recipe";
            File targetFile = new File(targetDirFile.getCanonicalPath() +
                    File.separator + name);
            if (targetFile.exists()){
                // backup exists: delete and redo
                targetFile.delete();
            }
            // The intent only carries arguments for runBackup: the recipe, the target directory
            // and the file name, e.g. abc123_recipe for universal id abc123.
            Intent intent = new Intent();
            intent.putExtra("recipe",  this.activity.recipe.getUniversalId());
            intent.putExtra("target", targetDir);
            intent.putExtra("filename", name);

            // The returned path is used directly as the file to send. The sender's broadcast
            // methods are empty.
            String backupPath = BackupService.runBackup(activity.getApplicationContext(),
                    intent, new SilentBroadcastSender(this));
            File backupFile = new File(backupPath);
            Log.d(ViewRecipeActivity.logTag, "sending via NFC " + backupFile.toString());

            // The system process that performs the Beam transfer must be able to read the file; if
            // the permission change fails, this is only logged and the URI is still returned.
            if (backupFile.setReadable(true, false)) {
                Log.d(ViewRecipeActivity.logTag, "set readable true");
            } else {
                Log.d(ViewRecipeActivity.logTag, "unable to set world readable");
            }

            uris[0] = Uri.fromFile(backupFile);
            return uris;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }
}
