package quasalor.com.quasalor.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import quasalor.com.quasalor.callbacks.UriCallback;

/**
 * Hands the file a screen was opened with (for example a finished download) to the callback. A
 * plain launch carries no file and is left alone.
 */
public class IntentHandler {

    public static void handle(Intent intent, Context context, UriCallback callback) {
        Uri uri = intent.getData();
        if (uri != null) {
            callback.deliverUri(uri);
        }
    }
}
