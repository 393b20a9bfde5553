/*
 * Saves the generic item form when the save button is tapped. An existing item is updated in
 * place. A new item is first checked for a duplicate name and then created. Either way it is
 * published to Parse when auto-share is on and a user is signed in, and the activity then finishes
 * with the item.
 */
package quasalor.com.quasalor;

import android.text.TextUtils;
import android.view.View;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import quasalor.com.quasalor.models.GenericItem;

class SaveGenericItemListener implements View.OnClickListener {
    final NewGenericItemActivity activity;

    SaveGenericItemListener(NewGenericItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An empty name shows an error on the field and saves nothing.
        if(TextUtils.isEmpty(activity.nameField.getText())) {
            activity.nameField.requestFocus();
            activity.nameField.setError(activity.getString(R.string.name_mandatory_error));
        } else {
            // The name is lowercased and trimmed for both branches, so "  Milk " is stored and
            // checked as "milk".
            String itemName = activity.nameField.getText().toString().toLowerCase();
            itemName = itemName.trim();
            if(activity.genericItem != null) {
                activity.genericItem.setName(itemName);
                activity.assignImageUrl(activity.genericItem);
                // if edit mode, update the existing item
                activity.fillItemFromForm(activity.genericItem);
                // In edit mode the item already has a local id, so its other names can be saved
                // before the item itself.
                activity.saveOtherNames(activity.genericItem.getId());
                activity.genericItem.save();
                // Publishing requires both the auto-share switch and a signed-in user. The query
                // matches only user-generated copies with this universal id, and
                // PublishItemCallback updates the first match. When there is no match, nothing is
                // published.
                if(activity.autoShare && ParseUser.getCurrentUser() != null) {
                    ParseQuery<ParseObject> publishedQuery = new ParseQuery<ParseObject>("PGenericItem").whereEqualTo("user_generated", true).whereEqualTo("universal_id", activity.genericItem.getUniversalId());
                    publishedQuery.findInBackground(new PublishItemCallback(this));
                }
                // The activity finishes without waiting for the background query to complete.
                activity.finishWithItem(activity.genericItem);
            } else {
                // just check for same name
                GenericItem dupeItem = GenericItem.findFirst(GenericItem.class, "name = ?", itemName);
                if(dupeItem != null) {
                    // show error message
                    activity.nameField.requestFocus();
                    activity.nameField.setError(activity.getString(R.string.same_name_error));
                } else {
                    GenericItem newItem = new GenericItem();
                    activity.fillItemFromForm(newItem);
                    // save() returns the new local row id, which saveOtherNames needs to link the
                    // names.
                    Long itemId = newItem.save();
                    activity.saveOtherNames(itemId);
                    if(activity.autoShare && ParseUser.getCurrentUser() != null) {
                        ParseObject newParseItem = newItem.toParseObject();
                        newParseItem.put("creator", ParseUser.getCurrentUser().getObjectId());
                        // The user_generated flag is what lets the edit branch above find this
                        // copy later.
                        newParseItem.put("user_generated", true);
                        newParseItem.saveEventually();
                    }
                    activity.finishWithItem(newItem);
                }
            }
        }
    }
}
