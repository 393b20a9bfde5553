// Stand-in for pocketsphinx-android's Assets (not served by any registry): syncAssets() gives the
// folder the speech models would be synced to. No models are copied; nothing is recognised here.
package edu.cmu.pocketsphinx;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class Assets {

    private final File dir;

    public Assets(Context context) throws IOException {
        File base = context.getExternalFilesDir(null);
        dir = new File(base != null ? base : context.getFilesDir(), "sync");
    }

    public File syncAssets() throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return dir;
    }
}
