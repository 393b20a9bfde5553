/*
 * Receives the image picked in the source dialog that PhotoPickClickListener opens, and stores it
 * on the generic item activity.
 */
package quasalor.com.quasalor;

import android.text.Editable;
import android.view.View;

import com.common.imaging.ImageLoader;

import quasalor.com.quasalor.helpers.ImageSourceListener;

import java.io.File;

class PhotoPickCallbackImpl implements ImageSourceListener {
    final PhotoPickClickListener parent;

    PhotoPickCallbackImpl(PhotoPickClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFileCaptured(File file) {
        // A captured file is only stored here; the image view is not updated from this path.
        parent.activity.imageFile = file;
    }

    @Override
    public void onTextEntered(Editable url) {
        // A typed URL is stored and shown at once by loading it into the now visible image view.
        parent.activity.imageUrl = url.toString();
        parent.activity.itemImage.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(parent.activity.itemImage, parent.activity.imageUrl);
    }
}
