/*
 * Closes the ingredient choice dialog when its close button is pressed, and does nothing else.
 */
package quasalor.com.quasalor.badges;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final IngredientItemClickListener ingredientClickListener;

    DismissDialogListener(IngredientItemClickListener ingredientClickListener) {
        this.ingredientClickListener = ingredientClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
