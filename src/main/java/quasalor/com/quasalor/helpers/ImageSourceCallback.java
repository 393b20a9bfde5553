/*
 * Passes image source choices from the source dialog back into an ImagePicker by writing its
 * shared fields.
 */
package quasalor.com.quasalor.helpers;

import android.text.Editable;
import android.view.View;

import com.common.imaging.ImageLoader;

import java.io.File;

class ImageSourceCallback implements ImageSourceListener {

    final ImagePicker picker;

    ImageSourceCallback(ImagePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onFileCaptured(File capturedFile) {
        // Stored before the camera runs, so the camera result can find the file.
        picker.imageFile = capturedFile;
    }

    @Override
    public void onTextEntered(Editable text) {
        picker.imageUrl = text.toString();
        picker.imageView.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(picker.imageView, picker.imageUrl);
        // Clearing the file means persistImage no longer saves the earlier captured photo.
        picker.imageFile = null;
    }
}
