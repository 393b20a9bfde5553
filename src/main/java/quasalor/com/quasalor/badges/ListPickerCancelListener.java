/*
 * Closes the shopping-list picker when cancel is pressed; nothing is added to any list.
 */
package quasalor.com.quasalor.badges;

import android.content.DialogInterface;

class ListPickerCancelListener implements DialogInterface.OnClickListener {
    final RecipeIngredientsFragment fragment;

    ListPickerCancelListener(RecipeIngredientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
