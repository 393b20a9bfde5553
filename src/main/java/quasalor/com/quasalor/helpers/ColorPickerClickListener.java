/*
 * Handles the color choice in the image source dialog by showing a new ColorPickerFragment through
 * the activity's fragment manager under the tag "dialog", then closing the source dialog.
 */
package quasalor.com.quasalor.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import quasalor.com.quasalor.fragments.ColorPickerFragment;

final class ColorPickerClickListener implements View.OnClickListener {
    final Activity activity;
    final Dialog dialog;

    ColorPickerClickListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ColorPickerFragment colorPicker = ColorPickerFragment.newInstance();
        colorPicker.show(activity.getFragmentManager(), "dialog");
        dialog.dismiss();
    }
}
