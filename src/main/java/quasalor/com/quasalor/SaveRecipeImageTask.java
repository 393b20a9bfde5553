/*
 * Shrinks the captured recipe cover off the UI thread and then shows it. savePhoto decodes
 * activity.coverFile at up to 1080 by 1920 through ImageLoader and overwrites the same file with a
 * JPEG. onPhotoSaved displays the result.
 */
package quasalor.com.quasalor;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.common.imaging.ImageLoader;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class SaveRecipeImageTask extends AsyncTask<Void, Integer, Void> {
    final NewRecipeActivity activity;
    final String path;

    SaveRecipeImageTask(NewRecipeActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return savePhoto(voids);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onPhotoSaved(aVoid);
    }

    /**
     * The file is read and then written in place, so the full-size capture is replaced by the
     * rescaled version.
     */
    protected Void savePhoto(Void... params) {
        Bitmap bitmap = ImageLoader.decodeScaledBitmap(activity, activity.coverFile, 1080, 1920);
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(activity.coverFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // The JPEG quality is 80 on Bitmap's scale of 0 to 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);

        try {
            // A failed close is only logged, and onPhotoSaved still runs.
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Runs on the UI thread after the file is written, and shows it. The add button is hidden
     * because a cover now exists.
     */
    protected void onPhotoSaved(Void aVoid) {
        super.onPostExecute(aVoid);
        ImageLoader.loadImage(activity.imageView, path);
        activity.imageView.setVisibility(View.VISIBLE);
        activity.addCoverImageButton.setVisibility(View.GONE);
    }
}
