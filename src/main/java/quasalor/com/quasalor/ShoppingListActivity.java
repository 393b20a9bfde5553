package quasalor.com.quasalor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import quasalor.com.quasalor.adapters.ShoppingListAdapter;
import quasalor.com.quasalor.base.BaseActionBarActivity;

/**
 * Shows all shopping lists. A row opens its list, the new-list button starts one; both return with
 * request code 2, which reloads the lists.
 */
public class ShoppingListActivity extends BaseActionBarActivity implements View.OnClickListener {

    ShoppingListAdapter adapter;
    ListView listView;
    private View newListButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_list);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setupDrawer();

        listView = (ListView) findViewById(R.id.shoppingListsView);
        newListButton = findViewById(R.id.buttonNewShoppingList);
        newListButton.setOnClickListener(this);

        new AllShoppingListsLoadTask(this).execute();
    }

    @Override
    protected int getDrawerSection() {
        return 4;
    }

    @Override
    public void onClick(View view) {
        if (view == newListButton) {
            // Without an "id" extra the list screen creates a new list.
            startActivityForResult(new Intent(this, CreateOrViewShoppingListActivity.class), 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list screen saves or deletes on its own, so every return reloads.
        if (requestCode == 2) {
            new AllShoppingListsLoadTask(this).execute();
        }
    }
}
