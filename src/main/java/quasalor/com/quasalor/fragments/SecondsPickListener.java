/*
 * Positive-button handler of the seconds dialog. It copies the picker's value into the fragment's
 * seconds and redraws the clock with it; a countdown already running keeps its own duration.
 */
package quasalor.com.quasalor.fragments;

import android.content.DialogInterface;
import android.widget.NumberPicker;

class SecondsPickListener implements DialogInterface.OnClickListener {

    final KitchenTimerFragment owner;
    final NumberPicker picker;

    SecondsPickListener(KitchenTimerFragment owner, NumberPicker picker) {
        this.owner = owner;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        owner.seconds = picker.getValue();
        owner.showTime(owner.minutes, owner.seconds);
    }

}
