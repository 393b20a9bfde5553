/*
 * Opens the file picker so the user can choose a backup to restore. It starts in the Documents
 * directory when that is writable, and otherwise in the app's own external "backup" directory.
 * Single selection is set, directory creation is turned off, and the result returns under request
 * code 1.
 */
package quasalor.com.quasalor;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import com.nononsenseapps.filepicker.FilePickerActivity;

import java.io.File;
import java.io.IOException;

class RestorePickClickListener implements View.OnClickListener {
    final RestoreActivity activity;

    RestorePickClickListener(RestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent pickerIntent = new Intent(activity, FilePickerActivity.class);
        File backupTargetPath;
        // The public Documents constant exists from KitKat on; older builds build the same path
        // under external storage by hand.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            backupTargetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        } else {
            backupTargetPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Documents");
        }
        // selectedFile is set here to the starting folder, before the user has picked anything.
        if(backupTargetPath.canWrite()) {
            activity.selectedFile = backupTargetPath;
        } else {
            activity.selectedFile = activity.getExternalFilesDir("backup");
        }

        try {
            // getCanonicalPath can throw IOException. In that case the stack trace is printed and
            // the picker is not opened.
            pickerIntent.putExtra("nononsense.intent.START_PATH", activity.selectedFile.getCanonicalPath());
            pickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            pickerIntent.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
            pickerIntent.putExtra("nononsense.intent.MODE", 0);

            activity.startActivityForResult(pickerIntent, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
