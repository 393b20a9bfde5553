package quasalor.com.quasalor.helpers;

/**
 * An interface for classes that need to listen for a remote image to be captured.
 */
public interface ImageUrlListener {
    /**
     * Callback method that receives the imageUrl that was set.
     * @param imageUrl the URL of the image
     */
    public void onUrlSet(String imageUrl);

    /**
     * A callback method that receives the url and the path, in case the image is set
     * directly in the ImageView, and will need to be saved locally
     * @param imageUrl the URL of the image
     * @param filePath the path where the file was written
     */
    public void onUrlAndPathSet(String imageUrl, String filePath);
}
