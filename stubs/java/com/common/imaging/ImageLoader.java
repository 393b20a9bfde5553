// Stand-in for the app's image helper com.common.imaging.ImageLoader (not served by any
// registry). Images from URLs, files and assets are loaded into views by handing them on to
// Picasso; decodeScaledBitmap subsamples a picture file to about the given size.
package com.common.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class ImageLoader {

    public static void loadImage(ImageView view, String url) {
        loadImage(view, url, 0);
    }

    public static void loadImage(final ImageView view, final String url, final int placeholderRes) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                Picasso picasso = Picasso.with(view.getContext());
                RequestCreator request = url.contains("://") ? picasso.load(url) : picasso.load(new File(url));
                if (placeholderRes != 0) {
                    request.placeholder(placeholderRes).error(placeholderRes);
                }
                request.into(view);
            }
        });
    }

    public static void loadAsset(final Context context, final String assetPath, final ImageView view) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                Picasso.with(context).load("file:///android_asset/" + assetPath).into(view);
            }
        });
    }

    public static Bitmap decodeScaledBitmap(Context context, File file, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private static void onMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
