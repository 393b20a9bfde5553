/*
 * Creates a new shopping list or shows an existing one with its items. Without a non-zero "id"
 * extra, a dialog asks for a name and whether to add out-of-stock items, and
 * ShoppingListSaveClickListener handles its create button. Otherwise ShoppingListItemsLoadTask
 * loads the list and reports back to this activity's onModelLoaded. onModelLoaded stores the list
 * in shoppingList, fills the name field and redraws the items. The item callbacks expect that
 * field to be set already.
 */
package quasalor.com.quasalor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.orm.SugarRecord;

import quasalor.com.quasalor.adapters.ShoppingListItemAdapter;
import quasalor.com.quasalor.callbacks.OrmModelCallback;
import quasalor.com.quasalor.callbacks.ShoppingListItemCallback;
import quasalor.com.quasalor.models.ShoppingList;
import quasalor.com.quasalor.models.ShoppingListItem;

import java.util.List;

public class CreateOrViewShoppingListActivity extends ActionBarActivity implements View.OnClickListener, OrmModelCallback, ShoppingListItemCallback {

    EditText nameField;
    ShoppingList shoppingList;
    /**
     * True when the activity is started without a list id; discard then deletes the list record.
     */
    private boolean isNew;
    private View saveButton;
    private Button discardButton;
    /**
     * 0 means no list was passed, which selects the create path.
     */
    private long listId = 0;
    private AdapterView itemsList;
    private View emptyState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens, even though the name field is editable.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_create_shopping_list);
        saveButton = findViewById(R.id.button_save);
        saveButton.setOnClickListener(this);
        discardButton = (Button) findViewById(R.id.button_discard);
        discardButton.setOnClickListener(this);
        nameField = (EditText) findViewById(R.id.edit_shopping_list_name);
        itemsList = (AdapterView) findViewById(R.id.shopping_list_details);
        emptyState = findViewById(R.id.shopping_list_empty_state);

        Intent data = this.getIntent();
        if (data != null) {
            this.listId = data.getLongExtra("id", 0);
        }

        if (listId == 0) {
            isNew = true;

            // Inflated without a parent, because the dialog will hold this view.
            View customView = getLayoutInflater().inflate(R.layout.create_list_prompt, null);

            final EditText listNameField = (EditText) customView.findViewById(R.id.list_name);
            final CheckBox addOutOfStockBox = (CheckBox) customView.findViewById(R.id.add_out_of_stock);

            new com.afollestad.materialdialogs.AlertDialogWrapper.Builder(this)
                    .setView(customView)
                    .setPositiveButton(getString(R.string.create_list), new ShoppingListSaveClickListener(this, listNameField, addOutOfStockBox))
                    .setNegativeButton(getString(R.string.cancel), new NewShoppingListClickListener(this))
                    .create()
                    .show();

        } else {
            isNew = false;
            // An existing list gets no Save button, and discard becomes Back, which saves only the
            // name.
            this.saveButton.setVisibility(View.INVISIBLE);
            this.discardButton.setText(getString(R.string.back));
            loadListAsync(listId, this);
        }
    }

    /**
     * Runs CreateShoppingListTask on the shared thread pool and hands it the given name,
     * out-of-stock flag and callback.
     */
    final void saveListAsync(OrmModelCallback callback, String name, boolean fillWithOutOfStock) {
        new CreateShoppingListTask(this, name, fillWithOutOfStock, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void loadListAsync(long id, OrmModelCallback callback) {
        new ShoppingListItemsLoadTask(this, id, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_create_shopping_list, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v == discardButton) {
            // For a new list, discard deletes the created record and reports RESULT_CANCELED.
            // Otherwise the list is kept and its name saved. With no list created or loaded yet,
            // there is nothing to delete or save.
            if (isNew && shoppingList != null) {
                shoppingList.delete();
                setResult(RESULT_CANCELED);
                finish();
            } else if (shoppingList == null) {
                setResult(RESULT_CANCELED);
                finish();
            } else {
                // Back on an existing list saves the edited name and leaves the items untouched.
                shoppingList.setName(nameField.getText().toString());
                shoppingList.save();
                setResult(RESULT_OK);
                finish();
            }
        } else if (v == saveButton) {
            // Does nothing until a list has been loaded or created.
            if (shoppingList != null) {
                // Update name of shopping list (in case it's changed).
                shoppingList.setName(nameField.getText().toString());

                // Completely wipe out the old list items and save the new list items.
                long id = shoppingList.save();
                // Deletes every stored item of this list, then saves the in-memory items again
                // with displayOrder 0, 1, 2… in list order. Any gaps or old order values in
                // storage are replaced.
                ShoppingListItem.deleteAll(ShoppingListItem.class, "shopping_list_id = ?", String.valueOf(id));

                int i = 0;
                for (ShoppingListItem item : shoppingList.getShoppingListItems()) {
                    item.setDisplayOrder(i);
                    item.setShoppingListId(id);
                    item.save();
                    i++;
                }
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void deliverShoppingItemAt(ShoppingListItem item, int position) {
        // The item is saved at once, before Save is pressed. The display orders of the items after
        // it are only rewritten when Save runs.
        item.setShoppingListId(shoppingList.getId());
        item.setDisplayOrder(position);
        item.save();
        shoppingList.addItem(position, item);
        refreshItems();
    }

    @Override
    public void deliverShoppingItem(ShoppingListItem item) {
        item.setShoppingListId(shoppingList.getId());
        // The size is read before adding, so with three items the new one gets display order 3,
        // the next free index.
        item.setDisplayOrder(shoppingList.getShoppingListItems().size());
        item.save();
        shoppingList.addItem(item);
        refreshItems();
    }

    @Override
    public void onModelLoaded(com.orm.RecordBase model) {
        // The model must be a ShoppingList; any other type fails this cast.
        this.shoppingList = (ShoppingList) model;
        nameField.setText(shoppingList.getName());
        refreshItems();
    }

    private void refreshItems() {
        List<ShoppingListItem> items = shoppingList.getShoppingListItems();
        // A new adapter is built on every refresh, so added items appear. The empty-state view
        // shows only for a list with no items.
        if (items.size() == 0) {
            emptyState.setVisibility(View.VISIBLE);
        } else {
            emptyState.setVisibility(View.GONE);
        }
        itemsList.setAdapter(new ShoppingListItemAdapter(this, items));
    }
}
