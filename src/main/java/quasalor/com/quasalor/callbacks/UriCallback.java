/*
 * Single-method callback that hands a Uri back to its caller.
 */
package quasalor.com.quasalor.callbacks;

import android.net.Uri;

public interface UriCallback {
    void deliverUri(Uri uri);
}
