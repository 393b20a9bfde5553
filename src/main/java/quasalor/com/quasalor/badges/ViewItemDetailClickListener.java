/*
 * Opens the item detail screen for the ingredient tagged on the clicked button, passing the item's
 * id as "id", then closes the dialog.
 */
package quasalor.com.quasalor.badges;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import quasalor.com.quasalor.NewGenericItemActivity;
import quasalor.com.quasalor.models.RecipeIngredient;

class ViewItemDetailClickListener implements View.OnClickListener {
    final IngredientItemClickListener parent;
    final Dialog dialog;

    ViewItemDetailClickListener(IngredientItemClickListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        RecipeIngredient ingredient = (RecipeIngredient) v.getTag();
        // A null tag does nothing and leaves the dialog open. The item itself is not null-checked,
        // because IngredientItemClickListener opens this dialog only for ingredients that have an
        // item.
        if (ingredient != null) {
            Intent intent = new Intent(parent.fragment.getActivity(), NewGenericItemActivity.class);
            intent.putExtra("id", ingredient.getGenericItem().getId());
            parent.fragment.startActivity(intent);
            dialog.dismiss();
        }
    }
}
