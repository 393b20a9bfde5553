/*
 * Reads only the meta.json of a backup zip, off the UI thread. doInBackground unzips into a fresh
 * timestamped cache folder, parses meta.json into a JSONObject, and removes the folder in its
 * finally block. onPostExecute then hands the result to the JsonCallback on the UI thread.
 * RestoreService.restoreAsync starts this task and supplies the path and Uri.
 */
package quasalor.com.quasalor.services;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import quasalor.com.quasalor.callbacks.JsonCallback;
import quasalor.com.quasalor.helpers.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

final class MetaLoadTask extends AsyncTask<Void, Void, JSONObject> {

    final Context context;
    final String path;
    final Uri uri;
    final JsonCallback callback;

    MetaLoadTask(Context context, String path, Uri uri, JsonCallback callback) {
        this.context = context;
        this.path = path;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        File cacheDir = context.getCacheDir();
        File dest = null;
        try {
            // The millisecond suffix gives each run its own folder, apart from folders that other
            // concurrent runs create.
            String canonicalPath = cacheDir.getCanonicalPath() + File.separator + "temp" + "_" + System.currentTimeMillis();
            dest = new File(canonicalPath);
            if (dest.exists()) {
                dest.delete();
            }
            dest.mkdirs();

            if( path.startsWith("assets://")){
                AssetManager manager = context.getAssets();
                InputStream inputStream = manager.open(path.replace("assets://",""));
                ZipUtils.unzipStream(canonicalPath, inputStream, "meta.json");
            }
            else {
                ZipUtils.unzipFromUri(context, uri, canonicalPath, path, "meta.json");
            }

            File metaFile = new File(canonicalPath + File.separator + "meta.json");
            //test if meta file is exists
            if (!metaFile.exists()) {
                Log.e(RestoreService.logTag, "invalid grozer backup!");
            }
            else{
                // Returning from inside try still runs the finally block, so the temporary folder
                // is removed after parsing succeeds too.
                return new JSONObject(RestoreService.readFileToString(metaFile));
            }


        }catch (IOException e){
            // Every failure is printed and falls through to the null return, which deliverResult
            // turns into onDone.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            // dest stays null only if getCanonicalPath failed, in which case no folder was created
            // and nothing needs removing.
            if(dest!=null){
                new DirectoryCleaner(dest).deleteContents();
                dest.delete();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        deliverResult(jsonObject);

    }

    /**
     * The callback gets exactly one call: onJsonResult for a parsed meta.json, or onDone when
     * meta.json was missing or any step threw.
     */
    protected void deliverResult(JSONObject jsonObject) {
        if(jsonObject!=null){ callback.onJsonResult(jsonObject); }
        else {
            callback.onDone();
        }
    }
}
