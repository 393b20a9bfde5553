/*
 * Negative-button handler for the color picker's dialog; it dismisses the fragment, which also
 * closes the dialog shown by it, and selects no color.
 */
package quasalor.com.quasalor.fragments;

import android.content.DialogInterface;

class ColorPickerCancelListener implements DialogInterface.OnClickListener {
    final ColorPickerFragment owner;

    ColorPickerCancelListener(ColorPickerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.dismiss();
    }
}
