/*
 * Handles taps in the generic item results of the new item form. A real item is shown as the
 * selection through the activity.
 */
package quasalor.com.quasalor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import quasalor.com.quasalor.models.GenericItem;

class GenericItemClickListener implements AdapterView.OnItemClickListener {
    final NewItemActivity activity;

    GenericItemClickListener(NewItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GenericItem selectedItem = (GenericItem)parent.getItemAtPosition(position);
        // "$new" marks the add-new row. Tapping it opens NewGenericItemActivity, prefilled with
        // the typed search text, and the result returns under request code 11114.
        if(selectedItem.getUniversalId().equals("$new")) {
            Intent addNewGenericActivity = new Intent(activity, NewGenericItemActivity.class);
            addNewGenericActivity.putExtra("itemName", activity.searchGenericField.getText().toString());
            activity.startActivityForResult(addNewGenericActivity, 11114);
        } else {
            activity.showSelectedItem(selectedItem);
        }
    }
}
