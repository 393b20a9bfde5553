/*
 * Builds a navigation drawer shared by its subclasses. Each subclass reports its screen through
 * getDrawerSection and calls setupDrawer once its layout holds drawer_layout and left_drawer; it
 * should assign toolbar first, since the toggle is built with it. setupDrawer fills drawerItems
 * with seven rows, marks the current section selected and hands the list to a DrawerAdapter, while
 * DrawerItemClickListener runs each tapped row's listener. onPostCreate and onConfigurationChanged
 * both use the toggle that setupDrawer creates.
 */
package quasalor.com.quasalor.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.adapters.DrawerAdapter;
import quasalor.com.quasalor.helpers.AnalyticsTracker;
import quasalor.com.quasalor.models.ListRow;

import java.util.ArrayList;

/**
 * Builds the navigation drawer
 */
public abstract class BaseActionBarActivity extends ActionBarActivity {

    protected Toolbar toolbar;
    protected ArrayList<ListRow> drawerItems;
    protected DrawerLayout drawerLayout;
    protected ListView drawerList;
    protected ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns the current screen's section: 0 dashboard, 1 add to cart, 2 cookbook, 3 fridge, 4
     * shopping list. Any other value leaves every row unselected.
     */
    protected abstract int getDrawerSection();

    protected void setupDrawer() {
        int section = getDrawerSection();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        drawerList = (ListView) findViewById(R.id.left_drawer);

        // The toggle is also the drawer listener, so opening and closing the drawer reset the
        // title to the app name and rebuild the options menu.
        drawerToggle = new ActivityDrawerToggle(this, this, drawerLayout, toolbar, R.string.app_name,
                R.string.app_name);

        // Set the drawer toggle as the DrawerListener
        drawerLayout.setDrawerListener(drawerToggle);

        drawerItems = new ArrayList<>();
        // Section numbers do not follow row order: section 3 selects the third row (fridge) and
        // section 2 the fourth (cookbook).
        final boolean cartSelected = section == 1;
        final boolean inventorySelected = section == 3;
        final boolean cookbookSelected = section == 2;
        final boolean shoppingSelected = section == 4;
        boolean dashboardSelected = section == 0;

        addDrawerItem(R.drawable.ic_view_dashboard_white_24dp, R.string.dashboard, new DashboardClickListener(this), dashboardSelected);
        addDrawerItem(R.drawable.ic_cart_white_24dp, R.string.add_to_cart, new AddItemClickListener(this), cartSelected);
        addDrawerItem(R.drawable.ic_fridge_white_24dp, R.string.view_fridge, new FridgeClickListener(this), inventorySelected);
        addDrawerItem(R.drawable.ic_book_multiple_white_24dp, R.string.view_cookbook, new CookbookClickListener(this), cookbookSelected);
        addDrawerItem(R.drawable.ic_checkbox_multiple_marked_outline_white_24dp, R.string.view_shopping_list, new ShoppingListClickListener(this), shoppingSelected);
        // These last two rows use the three-argument overload, so they are never marked selected
        // and always keep their listener.
        addDrawerItem(R.drawable.ic_food_variant_white_24dp, R.string.item_editor, new ItemEditorClickListener(this));
        addDrawerItem(R.drawable.ic_settings_white_24dp, R.string.view_settings, new SettingsClickListener(this));

        // Set the list's click listener
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
        // The adapter gets the list only after every row is added, so the order of the calls above
        // is the order shown.
        drawerList.setAdapter(new DrawerAdapter(this, drawerItems));
    }

    private void addDrawerItem(int icon, int title, View.OnClickListener listener) {
        addDrawerItem(icon, title, listener, false);
    }

    /**
     * A selected row gets no click listener, so tapping the current screen starts nothing.
     */
    private void addDrawerItem(int icon, int title, View.OnClickListener listener, boolean selected) {
        ListRow item = new ListRow();
        item.setIconId(icon);
        item.setSelected(selected);
        item.setLabel(getString(title));
        if (!selected) {
            item.setClickListener(listener);
        }
        drawerItems.add(item);
    }

    /**
     * Relies on setupDrawer having run during the subclass's onCreate; otherwise drawerToggle is
     * null and syncState throws.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the toggle adjust to the new configuration; this needs setupDrawer to have run as
        // well.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * The screen name is always "Drawer". The arguments are sent as the event's action, category
     * and label.
     */
    void logDrawerEvent(String action, String category, String label) {
        AnalyticsTracker.track(this, "Drawer", action, category, label);
    }

}
