/*
 * Handles a tap in the color grid. The tapped position indexes the application's color list, the
 * same list given to ColorPickerAdapter, so positions match entries. The resulting ColorScheme
 * goes to the fragment's listener, and then the dialog closes.
 */
package quasalor.com.quasalor.fragments;

import android.view.View;
import android.widget.AdapterView;

import quasalor.com.quasalor.Quasalor;
import quasalor.com.quasalor.models.ColorScheme;

class ColorPickedListener implements AdapterView.OnItemClickListener {
    final ColorPickerFragment owner;
    final Quasalor application;

    ColorPickedListener(ColorPickerFragment owner, Quasalor application) {
        this.owner = owner;
        this.application = application;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ColorScheme selectedColor = this.application.getColorsArrayList().get(position);

        this.owner.listener.onColorSelected(selectedColor);
        this.owner.dismiss();

    }
}
