/*
 * Positive-button handler of the minutes dialog. It copies the picker's value into the fragment's
 * minutes and redraws the clock with it; a countdown already running keeps its own duration.
 */
package quasalor.com.quasalor.fragments;

import android.content.DialogInterface;
import android.widget.NumberPicker;

class MinutesPickListener implements DialogInterface.OnClickListener {

    final NumberPicker picker;
    final KitchenTimerFragment owner;

    MinutesPickListener(KitchenTimerFragment owner, NumberPicker picker) {
        this.owner = owner;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        owner.minutes = picker.getValue();
        owner.showTime(owner.minutes, owner.seconds);
    }

}
