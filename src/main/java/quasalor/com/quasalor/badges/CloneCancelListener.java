/*
 * Negative-button handler for the recipe copy dialog shown by ViewRecipeFragment; a click cancels
 * the dialog and does nothing else.
 */
package quasalor.com.quasalor.badges;

import android.content.DialogInterface;

class CloneCancelListener implements DialogInterface.OnClickListener {
    final ViewRecipeFragment owner;

    CloneCancelListener(ViewRecipeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
