/*
 * Handles taps in the generic item results on the recipe form. A real item is stored as the
 * recipe's linked item and shown.
 */
package quasalor.com.quasalor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import quasalor.com.quasalor.models.GenericItem;

class RecipeItemLinkClickListener implements AdapterView.OnItemClickListener {
    final NewRecipeActivity activity;

    RecipeItemLinkClickListener(NewRecipeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GenericItem selectedItem = (GenericItem)parent.getItemAtPosition(position);
        // "$new" marks the add-new row. Tapping it opens NewGenericItemActivity with the typed
        // link search text, and the result returns under request code 11114.
        if(selectedItem.getUniversalId().equals("$new")) {
            Intent addNewGenericActivity = new Intent(activity, NewGenericItemActivity.class);
            addNewGenericActivity.putExtra("itemName", activity.searchItemLinkEdt.getText().toString());
            activity.startActivityForResult(addNewGenericActivity, 11114);
        } else {
            // The field is set before showGenericItem runs, so the display reads the item just
            // tapped.
            activity.genericItem = selectedItem;
            activity.showGenericItem();
        }
    }
}
