package quasalor.com.quasalor.helpers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.common.imaging.ImageLoader;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.callbacks.ItemImageSource;

import java.io.File;
import java.io.IOException;

/**
 * This helper is to handle the code necessary to select an image from User supplied options.
 */
public class ImagePicker {

    /** Logging tag */
    private static final String TAG = ImagePicker.class.getName();

    /** A temporary variable to hold the ImageView. */
    ImageView imageView;

    /** A temporary variable to hold the image url. */
    String imageUrl;

    /** A temporary variable to hold the file we want to show. */
    File imageFile;

    /** A temporary variable to hold the Bitmap. */
    private Bitmap imageBitmap;

    /** The calling activity */
    final Activity activity;

    /** The View to hide once we've loaded an image. */
    View placeholderView;

    /** Our listener to send results to */
    private final ImageUrlListener urlListener;

    /**
     * Initialize members.
     *
     * @param activity          The calling activity
     * @param imageFile         The imageFile
     * @param imageBitmap       The preloaded bitmap
     * @param imageView         The image view to populate
     * @param placeholderView   The view to hide once we've loaded an image
     * @param urlListener       The listener to call once we get a URL from the user
     */
    public ImagePicker(Activity activity, File imageFile, Bitmap imageBitmap,
                       ImageView imageView, View placeholderView, ImageUrlListener urlListener) {
        // imageFile and imageBitmap may each be null. persistImage uses the first one that is set,
        // checking the file before the bitmap.
        this.activity = activity;
        this.urlListener = urlListener;
        this.imageFile = imageFile;
        this.imageBitmap = imageBitmap;
        this.imageView = imageView;
        this.placeholderView = placeholderView;
    }

    /**
     * Set the image URL and display the image.
     * @param item                 The object to get the URL from
     * @param sourceImageView      The ImageView to update
     * @param colorPreviewCard     The cardView that displays the background color
     * @param placeholderViewToHide   The View to hide
     */
    public void showImage(ItemImageSource item, ImageView sourceImageView,
                          CardView colorPreviewCard, View placeholderViewToHide) {
        // A stored image URL takes priority over the background color. The color is applied only
        // when there is no URL and the color string is non-empty.
        if (item.getImageUrl() != null) {
            imageUrl = item.getImageUrl();
            sourceImageView.setVisibility(View.VISIBLE);
            placeholderViewToHide.setVisibility(View.GONE);
            // Values that QuasalorUtils.isUrl rejects are left to the item to render.
            if (QuasalorUtils.isUrl(imageUrl)) {
                ImageLoader.loadImage(sourceImageView, imageUrl);
            } else {
                item.updateImage(activity, sourceImageView);
            }
          } else {
                    // INVISIBLE keeps the image's layout space while the color card shows through.
                    sourceImageView.setVisibility(View.INVISIBLE);
                    if (!TextUtils.isEmpty(item.getBackgroundColor())) {
                        colorPreviewCard.setCardBackgroundColor(item.getBackgroundColorInt());
                    }
                }
    }

    /**
     * Based on the type of update, set only the appropriate variable on the Model to update.
     * @param model The model to update
     */
    public void persistImage(ItemImageSource model) {
        /* Save the path of the file if a file was provided */
        if (imageFile != null) {
            // Sources are tried in order: captured file, then in-memory bitmap, then a typed or
            // picked URL. With none of these, the model's URL is cleared.
            try {
                imageUrl = "file://" + imageFile.getCanonicalPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
            model.setImageUrl(imageUrl);
        } else if (imageBitmap != null) {
            String fileName = null;
            try {
                // The JPEG is named after the model's universal id in the app's files directory,
                // so saving the same model again overwrites its earlier image. For example, id
                // "abc" gives <filesDir>/abc.jpg.
                fileName = activity.getFilesDir().getCanonicalPath() +
                        File.separator +
                        model.getUniversalId() + ".jpg";
            } catch (IOException e) {
                e.printStackTrace();
            }
            QuasalorUtils.saveBitmapAsJpeg(imageBitmap, fileName);
            imageUrl = "file://" + fileName;
            model.setImageUrl(imageUrl);
        } else if (imageUrl != null) {
            model.setImageUrl(imageUrl);
        } else {
            model.setImageUrl(null);
        }
    }

    /**
     * Show a Dialog to select the image source.
     */
    public void showSourceDialog() {
        // The callback writes the chosen file or typed URL back into this picker's fields.
        ImageSourceCallback callback = new ImageSourceCallback(this);
        QuasalorUtils.showSelectMethodDialog(activity, callback);
    }

    /**
     * Handle the partial result.
     * @param requestCode The request code for the result
     * @param resultCode The code indicating status of the request
     * @param data The intent with data
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the previously shown image stays.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10) {
                // Request 10 delivers the chosen image as a Uri in the result data.
                Uri imageUri = data.getData();
                String path = imageUri.getPath();
                String alternatePath = QuasalorUtils.getPathFromUri(activity, imageUri);
                // Prefer the Uri's own path, falling back to the path QuasalorUtils resolves from
                // the Uri.
                path = path != null ? path : alternatePath;
                Log.d(TAG, "image url path " + path);
                // When there is no path or it does not exist on disk, the image is decoded into
                // memory instead. persistImage later saves that bitmap as a JPEG.
                if (path == null || ! (new File(path)).exists() ) {
                    Log.d(TAG, "file not resolvable, trying alternate");
                    try {
                        // Clearing imageFile makes persistImage take the bitmap branch.
                        imageFile = null;
                        imageBitmap = QuasalorUtils.loadBitmapFromUri(activity, imageUri);
                        imageView.setVisibility(View.VISIBLE);
                        placeholderView.setVisibility(View.GONE);
                        imageView.setImageBitmap(imageBitmap);
                        // Null URL and path tell the listener the image exists only in the
                        // ImageView and still has to be saved locally.
                        urlListener.onUrlAndPathSet(null, null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Both are cleared so that persistImage falls through to storing imageUrl.
                    imageBitmap = null;
                    imageFile = null;
                    imageUrl = "file://" + path;
                    imageView.setVisibility(View.VISIBLE);
                    placeholderView.setVisibility(View.GONE);
                    ImageLoader.loadImage(imageView, imageUrl, R.drawable.ic_grozer_tomato);
                    urlListener.onUrlSet(imageUrl);
                }
            } else if (requestCode == 12) {
                // Request 12 is the camera launch from CameraClickListener. imageFile was set
                // through onFileCaptured before the camera started.
                try {
                    String fileUrl = "file://" + imageFile.getCanonicalPath();
                    Log.d(TAG, "loading file " + fileUrl);
                    urlListener.onUrlAndPathSet(null, null);
                    imageBitmap = null;
                    // The file is rewritten in the background and then shown, so the UI thread is
                    // not blocked.
                    new BitmapSaveTask(this, fileUrl).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
