/*
 * Pairs a view with the color picker adapter that owns it.
 */
package quasalor.com.quasalor.adapters;

import android.view.View;

class ViewWrapper {
    public View view;
    final ColorPickerAdapter parent;

    ViewWrapper(ColorPickerAdapter colorPickerAdapter) {
        parent = colorPickerAdapter;
    }

}
