/*
 * Contract for items exposing background color, image URL and universal id, and loading their
 * image into an ImageView.
 */
package quasalor.com.quasalor.callbacks;

import android.app.Activity;
import android.widget.ImageView;

public interface ItemImageSource {
    int getBackgroundColorInt();

    String getBackgroundColor();

    void setImageUrl(String url);

    String getImageUrl();

    String getUniversalId();

    void updateImage(Activity activity, ImageView imageView);
}
