/*
 * Builds a send intent for the backup file at the stored path and starts it through a chooser,
 * using the activity held by the host receiver.
 */
package quasalor.com.quasalor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Click listener that offers the finished backup file to other apps.
 */
class ShareBackupListener implements View.OnClickListener {
    final BackupCompleteReceiver host;
    final String path;

    ShareBackupListener(BackupCompleteReceiver host, String path) {
        this.host = host;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Marks the content as raw bytes, so the chooser offers apps that accept generic files.
        shareIntent.setType("application/octet-stream");
        // The path is turned into a file Uri as is; it is not checked here.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        host.activity.startActivity(Intent.createChooser(shareIntent, null));
    }
}
