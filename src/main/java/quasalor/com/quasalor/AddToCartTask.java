/*
 * Saves a new barcode item to the Parse backend and the local database, adds one unit of it to the
 * cart, and then closes the calling form. onPreExecute runs on the UI thread and copies the form
 * text and a fresh UUID into the public fields. saveItem runs on a worker thread and uses only
 * those fields plus the activity's selected universal id. onItemSaved then dismisses the progress
 * dialog and finishes the activity with RESULT_OK. The same UUID is written to the remote "Item"
 * object and to the local ItemCode row, which links the two records.
 */
package quasalor.com.quasalor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import quasalor.com.quasalor.models.CartItem;
import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.ItemCode;
import quasalor.com.quasalor.helpers.QuasalorUtils;

import java.util.List;
import java.util.UUID;

class AddToCartTask extends AsyncTask<Void, String, Void> {
    final NewItemActivity activity;
    final ProgressDialog progressDialog;

    /**
     * These are filled in onPreExecute and read later in saveItem, so they carry the form's values
     * from the UI thread to the worker thread.
     */
    public String uuid;
    public String name;
    public String description;
    public String code;

    AddToCartTask(NewItemActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return saveItem(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onItemSaved(aVoid);
    }

    @Override
    protected void onPreExecute() {
        // The views are read here on the UI thread because saveItem runs off it. The random UUID
        // becomes the shared key of the remote Item and the local ItemCode.
        this.uuid = UUID.randomUUID().toString();
        this.name = activity.nameField.getText().toString();
        this.description = activity.descriptionField.getText().toString();
        this.code = activity.barcodeField.getText().toString();
    }

    protected Void saveItem(Void... params) {
        // The local cache is checked first. The activity's remote lookup is used only when no
        // local row has the selected universal id.
        GenericItem genericItem = GenericItem.findFirst(GenericItem.class, "universal_id = ?", activity.selectedUniversalId);
        ParseUser currentUser = ParseUser.getCurrentUser();

        if(genericItem == null) {
            // generic item not cached locally: fetched by the selected id and saved
            genericItem = new GenericItem();
            genericItem.setUniversalId(activity.selectedUniversalId);
            genericItem = activity.findRemoteItem(genericItem);
        }
        ParseObject item = new ParseObject("Item");
        item.put("uuid", uuid);
        item.put("name", name);
        item.put("code", code);
        item.put("hit", 0);
        item.put("description", description);
        item.put("country", QuasalorUtils.getCountryCode(activity));
        item.put("genericItem", genericItem.getUniversalId());

        // A signed-in user is stamped as creator and the save starts at once in the background.
        // With no user, saveEventually queues the save instead.
        if(currentUser != null) {
            item.put("creator", currentUser.getObjectId());
            item.saveInBackground();
        } else {
            item.saveEventually();
        }

        // insert the generic item online if absent
        ParseQuery<ParseObject> query = new ParseQuery<ParseObject>("PGenericItem").whereEqualTo("universal_id", genericItem.getUniversalId());
        try {
            // query copies, if absent, add
            List<ParseObject> queryResult = query.find();
            if(queryResult.size() == 0) {
                Log.d(NewItemActivity.TAG, "No Generic Item copy online, adding...");
                ParseObject newParseGenericItem = genericItem.toParseObject();
                if(currentUser != null) {
                    newParseGenericItem.put("creator", currentUser.getObjectId());
                    newParseGenericItem.saveInBackground();
                } else {
                    newParseGenericItem.saveEventually();
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        ItemCode itemCode = new ItemCode();
        itemCode.setBarcode(code);
        itemCode.setUuid(uuid);
        itemCode.setName(name);
        itemCode.setDescription(description);
        itemCode.setGenericItem(genericItem.getUniversalId());
        itemCode.save();

        CartItem cartItem = new CartItem();
        cartItem.setQty(1);
        cartItem.setProductName(name);
        // The cart row points at the generic item's local numeric id, while ItemCode above stores
        // its universal id.
        cartItem.setGenericItemId(genericItem.getId());
        cartItem.setPurchaseDate(System.currentTimeMillis());
        cartItem.save();
        return null;
    }

    /**
     * Runs on the UI thread after saveItem returns, so it is the first point where the dialog can
     * be dismissed and the activity closed.
     */
    protected void onItemSaved(Void aVoid) {
        progressDialog.dismiss();

        Toast.makeText(activity, "Added to cart.", Toast.LENGTH_SHORT).show();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
