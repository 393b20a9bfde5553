package quasalor.com.quasalor.fragments;

import quasalor.com.quasalor.models.ColorScheme;

/**
 * This interface must be implemented by activities that contain this
 * fragment to allow an interaction in this fragment to be communicated
 * to the activity.
 */
public interface ColorPickerListener {
    void onColorSelected(ColorScheme colorScheme);
}
