package quasalor.com.quasalor.helpers;

import android.text.Editable;

import java.io.File;

/**
 * An interface for classes that need to listen for a file image source.
 */
public interface ImageSourceListener {
    /**
     * Callback method that receives the Editable with the selected URL.
     * @param content The url
     */
    public void onTextEntered(Editable content);

    /**
     * A callback method that receives the captured file.
     * @param capturedFile The file
     */
    public void onFileCaptured(File capturedFile);
}
