package quasalor.com.quasalor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.melnykov.fab.FloatingActionButton;

import quasalor.com.quasalor.adapters.FridgeListAdapter;
import quasalor.com.quasalor.base.BaseActionBarActivity;
import quasalor.com.quasalor.callbacks.StorageLocationCallback;
import quasalor.com.quasalor.helpers.AnalyticsTracker;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.helpers.InventorySearchWatcher;
import quasalor.com.quasalor.hacks.GrozerGridView;
import quasalor.com.quasalor.models.Inventory;
import quasalor.com.quasalor.models.StorageLocation;

import java.util.ArrayList;

/**
 * Activity that displays the current inventory with filtering and sorting features
 */
public class FridgeActivity extends BaseActionBarActivity implements StorageLocationCallback {

    EditText searchInput;
    FridgeListAdapter inventoryAdapter;
    FloatingActionButton fab;

    private ImageButton showFiltersButton;
    private View filterOptionsContainer;

    // these are filters
    private View expiredFilterSticker;
    private View expiringFilterSticker;
    private View outOfStockFilterSticker;
    // these are sorting modes
    private View expirationSortButton;
    private View alphaSortButton;
    private View clearFilterButton;
    private View addButton;

    GrozerGridView gridView;

    View zeroState;

    /**
     * This is the currently selected set of filters from the filter bar
     */
    ArrayList<Integer> activeFilters = new ArrayList<Integer>();
    // 4 sorts by expiration, 5 alphabetically
    int sortMode = 4;
    Bundle filterArgs = new Bundle();

    private static final String TAG = FridgeActivity.class.getName();
    boolean filtersVisible; // keep track of whether filters are visible or not

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fridge);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setupDrawer();

        clearFilterButton = findViewById(R.id.clearFilter);

        // setup the text field to be a search / filtering input to the list view
        searchInput = (EditText) findViewById(R.id.searchInventory);
        searchInput.addTextChangedListener(new InventorySearchWatcher(FridgeActivity.this, activeFilters,
                R.id.listViewFridge));

        // this is the toggle button to open / close the filter options container
        showFiltersButton = (ImageButton) findViewById(R.id.showFiltersButton);
        showFiltersButton.setOnClickListener(new FridgeFilterToggleClickListener(FridgeActivity.this));

        filterOptionsContainer = findViewById(R.id.filterOptionsContainer);

        zeroState = findViewById(R.id.zeroState); // default display when no inventory exists

        expiredFilterSticker = findViewById(R.id.expiredFilterSticker);
        expiringFilterSticker = findViewById(R.id.expiringFilterSticker);
        outOfStockFilterSticker = findViewById(R.id.outOfStockFilterSticker);

        alphaSortButton = findViewById(R.id.buttonAlphaSort);
        expirationSortButton = findViewById(R.id.buttonExpirationSort);

        addButton = findViewById(R.id.addButton);

        gridView = (GrozerGridView) findViewById(R.id.listViewFridge);
        // this is the add button floating action button
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.attachToListView(gridView);

        // if no inventory, display the zero state
        if ( QuasalorUtils.countInventory() == 0 ) {
            gridView.setVisibility(View.GONE);
            zeroState.setVisibility(View.VISIBLE);
        }

        if ( fab != null ) {
            fab.setOnClickListener(new FabAddInventoryClickListener(this));

        }

        if ( addButton != null ) {
            addButton.setOnClickListener(new AddInventoryClickListener(this));
        }

        // get the action parameter and set active or deactive filters
        Intent intent = getIntent();
        if ( intent != null ) {
            // With no "requestCode" extra the default 0 matches no case, so no filter is preset.
            // Code 4 adds the missing-expiration filter without lighting any sticker.
            int requestCode = intent.getIntExtra("requestCode", 0);
            Log.d(TAG, "action = " + requestCode);
            switch (requestCode) {
                case 1:
                    expiringFilterSticker.setAlpha(1.0f);
                    activeFilters.add(1);
                    break;
                case 2:
                    expiredFilterSticker.setAlpha(1.0f);
                    activeFilters.add(2);
                    break;
                case 3:
                    outOfStockFilterSticker.setAlpha(1.0f);
                    activeFilters.add(3);
                    break;
                case 4:
                    activeFilters.add(4);
                    break;
                case 6:
                    activeFilters.add(6);
                    // Stored as is; null when the intent carries no "storage" extra.
                    filterArgs.putString("storage", intent.getStringExtra("storage"));
                    break;
                default:
                    break;
            }

        }

        // Any filter preset by the intent hides the fab and opens the filter bar. showFab refuses
        // while filters are active, so the fab stays hidden until the filters are emptied.
        if ( activeFilters.size() > 0 ) {
            fab.setVisibility(View.GONE);
            showFilters();
        }

        expiringFilterSticker.setOnClickListener(new FridgeExpiringFilterClickListener(FridgeActivity.this));

        expiredFilterSticker.setOnClickListener(new FridgeExpiredFilterClickListener(FridgeActivity.this));

        outOfStockFilterSticker.setOnClickListener(new FridgeOutOfStockFilterClickListener(FridgeActivity.this));

        expirationSortButton.setOnClickListener(new SortExpiringFirstClickListener(FridgeActivity.this));

        alphaSortButton.setOnClickListener(new SortAlphaClickListener(FridgeActivity.this));

        clearFilterButton.setOnClickListener(new FridgeClearFiltersClickListener(FridgeActivity.this));

        final Tracker tracker = ((Quasalor) getApplication()).getTracker();
        tracker.setScreenName(FridgeActivity.class.getName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    @Override
    protected int getDrawerSection() {
        return 3;
    }

    void logDrawerEvent(String action, String category, String label) {
        AnalyticsTracker.track(FridgeActivity.this, "Fridge", action, category, label);
    }

    /**
     * Toggle sorting state
     *
     * @param sortMode Sorting mode by expiration or alphabetical sorting
     */
    void toggleSortMode(int sortMode) {

        // Asking for the mode already in use does nothing, not even a reload. With only 4 and 5
        // possible, flipping always lands on the requested mode.
        if ( this.sortMode != sortMode ) {
            if ( this.sortMode == 4 ) {
                this.sortMode = 5;
            } else {
                this.sortMode = 4;
            }

            refreshInventory();

            // let's also update the active buttons
            updateSortButtons();
        }
    }

    private void updateSortButtons() {
        if ( this.sortMode == 4 ) {
            expirationSortButton.setAlpha(1f);
            alphaSortButton.setAlpha(0.3f);
        } else {
            expirationSortButton.setAlpha(0.3f);
            alphaSortButton.setAlpha(1f);
        }
    }

    /**
     * Toggle filter state
     *
     * @param filter 1 for expiring, 2 for expired, 3 for out of stock
     */
    void toggleFilter(Integer filter) {
        // toggling a filter always drops the missing-expiration filter (4)
        activeFilters.remove(Integer.valueOf(4));

        if ( activeFilters.contains(filter) ) {
            // filter is an Integer, so this is remove(Object) and deletes by value. Passing an int
            // would select remove(int) and delete by position instead.
            activeFilters.remove(filter);

        } else {
            activeFilters.add(filter);
        }

        // update all the stickers
        updateFilterSticker(expiredFilterSticker, 2);
        updateFilterSticker(expiringFilterSticker, 1);
        updateFilterSticker(outOfStockFilterSticker, 3);

        // refresh inventory
        refreshInventory();
    }

    /**
     * Alpha 1.0 marks an active filter and 0.3 an inactive one, the same values onCreate and
     * clearFilters use.
     */
    public void updateFilterSticker(View view, Integer filterToCheck) {
        if ( activeFilters.contains(filterToCheck) ) {
            view.setAlpha(1.0f);
        } else {
            view.setAlpha(0.3f);
        }
    }

    /**
     * Show the filter options box with tapable tabs to change the filter
     */
    final void showFilters() {
        filtersVisible = true;
        // change toggle button display to signify that filter panel is now displaying
        showFiltersButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter_black_24dp));
        filterOptionsContainer.setVisibility(View.VISIBLE);
    }

    final void hideFilters() {
        filtersVisible= false;
        showFiltersButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter_grey600_24dp));
        filterOptionsContainer.setVisibility(View.GONE);
    }

    private void updateFabVisibility(AbsListView view) {
        ListAdapter adapter = view.getAdapter();
        // The fab hides whenever the last item is visible, which includes a list short enough to
        // fit on screen.
        if ( adapter != null && (view.getLastVisiblePosition() == adapter.getCount()-1)) {
            hideFab();
        } else {
            showFab();
        }
    }

    private void showFab() {
        // Does nothing while any filter is active or the fab is already visible. Each call
        // restarts a 100 ms fade.
        if ( fab != null && !hasActiveFilters() && fab.getVisibility() != View.VISIBLE ) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in_dialog);
            animation.setAnimationListener(new FridgeShowAnimationListener(FridgeActivity.this));
            animation.setDuration(100);
            fab.startAnimation(animation);
        }
    }

    private void hideFab() {
        // Does nothing once the fab is already GONE.
        if ( fab != null && fab.getVisibility() != View.GONE ) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_out_dialog);
            animation.setAnimationListener(new FridgeHideAnimationListener(FridgeActivity.this));
            animation.setDuration(100);
            fab.startAnimation(animation);
        }
    }

    private boolean hasActiveFilters() {
        return activeFilters != null && activeFilters.size() != 0;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reloads every time the screen becomes visible, so changes made on other screens show up
        // on return.
        refreshInventory();
    }

    final void refreshInventory() {
        // this asynchronously refreshes the inventory
        new InventoryLoadTask(FridgeActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onResume() {
        super.onResume();

        updateFabVisibility(gridView);
    }

    /*
        Clears all filters
     */
    public void clearFilters() {
        // This also drops missing-expiration (4) and storage (6), which have no sticker.
        activeFilters.clear();

        // update all the stickers to back to 0.3f
        expiringFilterSticker.setAlpha(0.3f);
        expiredFilterSticker.setAlpha(0.3f);
        outOfStockFilterSticker.setAlpha(0.3f);

        hideFilters();

        refreshInventory();
    }

    @Override
    public void deliverStorageLocation(int requestCode, long inventoryId, StorageLocation selectedStorageLocation) {
        // requestCode is taken as the adapter position of the item whose storage location changes.
        // After a search the grid shows the search's own adapter, so the position is read there.
        inventoryAdapter = (FridgeListAdapter) gridView.getAdapter();
        Inventory inventory = (Inventory) inventoryAdapter.getItem(requestCode);
        inventory.setLocationId(selectedStorageLocation.getId());
        inventory.save();
        inventoryAdapter.refresh();
    }
}
