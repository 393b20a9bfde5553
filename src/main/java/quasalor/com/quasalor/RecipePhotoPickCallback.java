/*
 * Stores the cover image chosen for a recipe on NewRecipeActivity, either as a captured file or as
 * a typed URL shown at once.
 */
package quasalor.com.quasalor;

import android.text.Editable;
import android.view.View;

import com.common.imaging.ImageLoader;

import quasalor.com.quasalor.helpers.ImageSourceListener;

import java.io.File;

class RecipePhotoPickCallback implements ImageSourceListener {
    final NewRecipeActivity activity;

    RecipePhotoPickCallback(NewRecipeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileCaptured(File file) {
        // Only the file is stored; the image view is not updated here.
        activity.coverFile = file;
    }

    @Override
    public void onTextEntered(Editable editable) {
        activity.coverUrl = editable.toString();
        activity.imageView.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(activity.imageView, activity.coverUrl);
        // Entering a URL clears any file captured earlier, so after this the activity holds only
        // the URL.
        activity.coverFile = null;
    }
}
