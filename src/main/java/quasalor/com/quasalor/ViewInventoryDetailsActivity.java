/*
 * Shows the details of one Inventory record chosen by the "id" long extra. It hosts
 * ViewInventoryDetailsFragment for the content and offers an edit action that opens
 * NewGenericItemActivity for the record's generic item.
 */
package quasalor.com.quasalor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import quasalor.com.quasalor.helpers.AnalyticsTracker;
import quasalor.com.quasalor.models.Inventory;

public class ViewInventoryDetailsActivity extends ActionBarActivity {
    private static final String TAG = ViewInventoryDetailsActivity.class.getName();

    private Inventory inventory;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_inventory_details);

        // A missing extra yields id 0; the same id is looked up here for the edit action and is
        // also passed to the fragment.
        final long id = getIntent().getLongExtra("id", 0);
        this.inventory = Inventory.findById(Inventory.class, id);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_36dp);
        toolbar.setNavigationOnClickListener(new InventoryDetailsBackListener(this));

        // After recreation the fragment manager restores the earlier fragment, so adding one again
        // would place two in the container.
        if (savedInstanceState == null) {
            ViewInventoryDetailsFragment fragment = ViewInventoryDetailsFragment.newInstance(id);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_view_inventory_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_edit_item) {
            // TAG, this class's name, is used as the screen name for this event.
            AnalyticsTracker.track(this, TAG, "Item Details", "ActionBar Edit Button Clicked", "");
            Intent intent = new Intent(this, NewGenericItemActivity.class);
            // The editor receives the generic item's id, not this inventory record's id, and it
            // relies on the record found in onCreate.
            intent.putExtra("id", inventory.getGenericItem().getId());
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
