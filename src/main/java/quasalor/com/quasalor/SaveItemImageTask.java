/*
 * Shrinks the captured item photo off the UI thread and then shows it. compressImage decodes
 * activity.imageFile at up to 1080 by 1920 through ImageLoader and writes it back as JPEG.
 * onImageSaved then makes the image view visible and loads path into it.
 */
package quasalor.com.quasalor;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.common.imaging.ImageLoader;

import java.io.FileOutputStream;
import java.io.IOException;

class SaveItemImageTask extends AsyncTask<Void, Integer, Void> {
    final NewGenericItemActivity activity;
    final String path;

    SaveItemImageTask(NewGenericItemActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return compressImage(voids);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onImageSaved(aVoid);
    }

    protected Void compressImage(Void... voids) {
        // The file is read and then overwritten in place, so the full-size capture is replaced by
        // the rescaled one.
        Bitmap bitmap = ImageLoader.decodeScaledBitmap(activity, activity.imageFile, 1080, 1920);
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(activity.imageFile);
            // The JPEG quality is 80 on Bitmap's scale of 0 to 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    protected void onImageSaved(Void aVoid) {
        super.onPostExecute(aVoid);
        activity.itemImage.setVisibility(View.VISIBLE);
        // The image shown comes from path, given at construction, not from activity.imageFile.
        ImageLoader.loadImage(activity.itemImage, path);
    }
}
