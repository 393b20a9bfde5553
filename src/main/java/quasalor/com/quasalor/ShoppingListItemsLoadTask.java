/*
 * Loads one shopping list by id, together with its items, on a background thread. It then hands
 * the filled model to the given OrmModelCallback on the UI thread. Items are matched on
 * shopping_list_id and sorted by display_order ascending before being attached to the list.
 */
package quasalor.com.quasalor;

import android.os.AsyncTask;

import quasalor.com.quasalor.callbacks.OrmModelCallback;
import quasalor.com.quasalor.models.ShoppingList;
import quasalor.com.quasalor.models.ShoppingListItem;

import java.util.List;

class ShoppingListItemsLoadTask extends AsyncTask<Void, Void, ShoppingList> {
	final long listId;
	final CreateOrViewShoppingListActivity activity;
	final OrmModelCallback callback;

	ShoppingListItemsLoadTask(CreateOrViewShoppingListActivity activity, long listId, OrmModelCallback callback) {
		this.activity = activity;
		this.listId = listId;
		this.callback = callback;
	}

	@Override
	protected ShoppingList doInBackground(Void... nothing) {
		return loadShoppingList();
	}

	@Override
	protected void onPostExecute(ShoppingList model) {
		this.onLoaded(model);
	}

	protected ShoppingList loadShoppingList(Void... nothing) {
		ShoppingList model = ShoppingList.findById(ShoppingList.class, listId);

        // Items are looked up by the loaded model's own id, passed as the single query argument.
        List<ShoppingListItem> items = ShoppingListItem.find(ShoppingListItem.class, "shopping_list_id = ?", new String[]{String.valueOf(model.getId())}, null, "display_order ASC", null);
		model.setShoppingListItems(items);
		return model;
	}

	protected void onLoaded(ShoppingList model) {
		callback.onModelLoaded(model);
	}
}
