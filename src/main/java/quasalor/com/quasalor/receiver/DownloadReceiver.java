/*
 * Reacts to a finished DownloadManager download that the app recorded in its application-wide
 * pending-download map. When the download succeeded, it opens ImportUpdateActivity on the
 * downloaded file's URI. Once such an id is handled, it is dropped from the map whatever the
 * status.
 */
package quasalor.com.quasalor.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import quasalor.com.quasalor.Quasalor;
import quasalor.com.quasalor.ImportUpdateActivity;

import java.util.HashMap;

public class DownloadReceiver extends BroadcastReceiver {

    private static final String TAG = DownloadReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // Defaults to 0 when the extra is absent.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

            Quasalor quasalor = (Quasalor) context.getApplicationContext();
            HashMap<Long, String> pendingDownloads = quasalor.getPendingDownloads();

            // Only ids recorded in the application's pending map are handled; any other completed
            // download is ignored and left untouched.
            if(pendingDownloads.containsKey(downloadId)) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor cursor = downloadManager.query(query);
                // The query filters on a single id, so there is at most one row; an empty cursor
                // skips the launch but still reaches the close and the removal below.
                if (cursor.moveToNext()) {
                    int status = cursor
                            .getInt(cursor
                                    .getColumnIndex(DownloadManager.COLUMN_STATUS));

                    Log.d(TAG, "Download status = " + cursor
                            .getInt(cursor
                                    .getColumnIndex(DownloadManager.COLUMN_STATUS)));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
                        // Launch the import activity
                        Intent importIntent = new Intent(context, ImportUpdateActivity.class);
                        // Needed because the activity is started from a receiver's context rather
                        // than from an activity.
                        importIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        importIntent.setAction(Intent.ACTION_VIEW);
                        Log.d(TAG, "uri = " + uri);
                        importIntent.setData(uri);
                        context.startActivity(importIntent);
                    }
                }
                cursor.close();

                // Removal happens for failed downloads too, so a failed download is not handled
                // again by a later broadcast.
                if(pendingDownloads.containsKey(downloadId)) {
                    pendingDownloads.remove(downloadId);
                }
            }
        }
    }
}
