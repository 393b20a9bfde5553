package quasalor.com.quasalor.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

final class GalleryChoiceListener implements
        View.OnClickListener {

    final Activity activity;
    final Dialog dialog;

    GalleryChoiceListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Request code 10 matches the gallery branch in ImagePicker.handleActivityResult, which
        // reads the picked image's Uri from the result data.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(pickIntent, 10);
        dialog.dismiss();
    }
}
