/*
 * Handles the camera choice in the image source dialog: it creates an empty image file, reports it
 * to the listener, and launches the camera app to write the photo there. The result returns to the
 * activity under request code 12, which ImagePicker.handleActivityResult reads.
 */
package quasalor.com.quasalor.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.IOException;

final class CameraClickListener implements
        View.OnClickListener {

    final Activity activity;
    final ImageSourceListener listener;
    final Dialog dialog;

    CameraClickListener(Activity activity, ImageSourceListener listener, Dialog dialog) {
        this.activity = activity;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app handles image capture, nothing is launched, but the dialog below is still
        // dismissed.
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                /* Create the File where the photo should go */
            File photoFile;
            try {
                photoFile = QuasalorUtils.createImageFile();
                // The listener records the file before the camera starts, so the result handler
                // knows where the photo went.
                listener.onFileCaptured(photoFile);
                if (photoFile != null) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                    activity.startActivityForResult(takePictureIntent, 12);
                } else {
                    Log.d(QuasalorUtils.TAG, "unable to create photoFile");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        dialog.dismiss();
    }
}
