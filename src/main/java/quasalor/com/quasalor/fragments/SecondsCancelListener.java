/*
 * Negative-button handler of the seconds dialog; it cancels the dialog without changing the
 * timer's seconds.
 */
package quasalor.com.quasalor.fragments;

import android.content.DialogInterface;

class SecondsCancelListener implements DialogInterface.OnClickListener {

    final KitchenTimerFragment owner;

    SecondsCancelListener(KitchenTimerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
