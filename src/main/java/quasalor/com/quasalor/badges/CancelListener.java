package quasalor.com.quasalor.badges;

import android.content.DialogInterface;

/**
 * Cancel closes the dialog without making a copy.
 */
class CancelListener implements DialogInterface.OnClickListener {
    final ViewRecipeFragment owner;

    CancelListener(ViewRecipeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
