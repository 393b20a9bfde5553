/*
 * Rescales the picked camera photo in the background and writes it back over the same file, then
 * shows it in the picker's image view. ImagePicker starts it after a camera result, passing the
 * file URL to display, and the picker's imageFile must already point at the captured photo.
 */
package quasalor.com.quasalor.helpers;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.common.imaging.ImageLoader;

import java.io.FileOutputStream;
import java.io.IOException;

class BitmapSaveTask extends AsyncTask<Void, Void, Void> {

    final ImagePicker picker;
    final String url;

    BitmapSaveTask(ImagePicker picker, String url) {
            this.picker = picker;
            this.url = url;
        }

        protected Void saveBitmap(Void... params) {
            // Decoding to at most 1080 by 1920 bounds the image size before it is re-encoded as
            // JPEG at quality 80, replacing the original file.
            Bitmap scaledBitmap = ImageLoader.decodeScaledBitmap(picker.activity, picker.imageFile, 1080, 1920);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(picker.imageFile);
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return saveBitmap(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onSaveComplete(aVoid);
        }

        protected void onSaveComplete(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after the save, where the view may be changed.
            ImageLoader.loadImage(picker.imageView, url);
            picker.imageView.setVisibility(View.VISIBLE);
            picker.placeholderView.setVisibility(View.GONE);
        }
    }
