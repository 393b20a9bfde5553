/*
 * Drives the app's home dashboard: it wires buttons and summary tiles to other screens, shows
 * inventory counts, and hosts one card fragment per stored Cards record. onCreate branches on
 * first launch. On first launch it hides the dashboard behind a progress bar, starts
 * RestoreService to import a bundled item package, and creates the default storage and card data.
 * Otherwise it shows the dashboard at once and starts UpdateService. Receivers registered in
 * onCreate are released in onDestroy, onResume recomputes the tile counts each time the screen
 * returns, and loadCards rebuilds the card fragments using tags derived from card ids.
 */
package quasalor.com.quasalor;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import quasalor.com.quasalor.base.BaseActionBarActivity;
import quasalor.com.quasalor.startup.StartActivityHelper;
import quasalor.com.quasalor.fragment.CardActionListener;
import quasalor.com.quasalor.fragment.CardFragment;
import quasalor.com.quasalor.helpers.AnalyticsTracker;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.Cards;
import quasalor.com.quasalor.services.RestoreService;
import quasalor.com.quasalor.services.UpdateService;

import java.util.ArrayList;
import java.util.Iterator;

public class StartActivity extends BaseActionBarActivity implements View.OnClickListener, CardActionListener {

    private static final String TAG = StartActivity.class.getName();
    private View cardsContainer;
    BroadcastReceiver restoreReceiver;
    private BroadcastReceiver updateStartReceiver;
    private BroadcastReceiver updateEndReceiver;
    View progressBarContainer;
    private View startContainer;
    View dashBoardContainer;
    private TextView totalItems;
    private TextView expiringItems;
    private TextView expiredItems;
    private TextView outOfStockItems;

    private View expiringContainer;
    private View expiredContainer;
    private View outOfStockContainer;
    TextView recipeTotal;
    /**
     * Fragments that loadCards has added, kept so that the next loadCards call can remove them all
     * in one transaction before re-adding.
     */
    ArrayList<CardFragment> cardFragments = new ArrayList<CardFragment>();
    private Button inventoryButton;
    private View scanRecipeButton;
    private View fridgeButton;
    private View shoppingListsButton;
    private View cookbookButton;

    private View showFreezerButton;
    private View showChillerButton;
    private View showPantryButton;
    TextView cartCountIndicator;
    View cartCountIndicatorContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // toolbar is not declared in this class, so it is a field inherited from the base
        // activity.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.cardsContainer = findViewById(R.id.cardsContainer);
        this.progressBarContainer = findViewById(R.id.progressBarContainer);
        startContainer = findViewById(R.id.startContainer);
        dashBoardContainer = findViewById(R.id.dashBoardContainer);

        scanRecipeButton = findViewById(R.id.scan_recipe);
        scanRecipeButton.setOnClickListener(this);


        cartCountIndicator = (TextView) findViewById(R.id.cartCountIndicator);
        cartCountIndicatorContainer = findViewById(R.id.cartCountIndicatorContainer);

        this.inventoryButton = (Button) findViewById(R.id.buttonInventory);
        inventoryButton.setOnClickListener(this);

        this.fridgeButton = findViewById(R.id.buttonFridge);
        fridgeButton.setOnClickListener(this);

        this.showFreezerButton = findViewById(R.id.showFreezer);
        this.showChillerButton = findViewById(R.id.showChiller);
        this.showPantryButton = findViewById(R.id.showPantry);

        showFreezerButton.setOnClickListener(this);
        showChillerButton.setOnClickListener(this);
        showPantryButton.setOnClickListener(this);



        this.cookbookButton = findViewById(R.id.viewCookbookButton);
        cookbookButton.setOnClickListener(this);

        this.shoppingListsButton = findViewById(R.id.shopping_lists_button);
        shoppingListsButton.setOnClickListener(this);
        this.recipeTotal = (TextView) findViewById(R.id.recipeTotal);

        // The recipe total is read once here and not in onResume, so it stays fixed until the
        // activity is created again.
        recipeTotal.setText(String.valueOf(QuasalorUtils.countRecipes()));


        this.totalItems = (TextView) findViewById(R.id.totalItems);
        this.expiringItems = (TextView) findViewById(R.id.expiringItems);
        this.expiredItems = (TextView) findViewById(R.id.expiredItems);
        this.outOfStockItems = (TextView) findViewById(R.id.outOfStockItems);


        this.expiringContainer = findViewById(R.id.expiringContainer);
        // Each tile listener is built on this activity; a tile can only be tapped while onResume
        // has made it visible with a non-zero count.
        expiringContainer.setOnClickListener(new DashboardExpiringFilterClickListener(this));
        this.expiredContainer = findViewById(R.id.expiredContainer);
        expiredContainer.setOnClickListener(new DashboardExpiredFilterClickListener(this));
        this.outOfStockContainer = findViewById(R.id.outOfStockContainer);
        outOfStockContainer.setOnClickListener(new DashboardOutOfStockFilterClickListener(this));


        // These two receivers are registered on every path because onDestroy unregisters them on
        // every path, and unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        updateStartReceiver = new UpdateStartedReceiver(this);
        updateEndReceiver = new SyncCompleteReceiver(this);
        this.registerReceiver(updateStartReceiver, new IntentFilter("quasalor.com.quasalor.UPDATE_START"));
        this.registerReceiver(updateEndReceiver, new IntentFilter("quasalor.com.quasalor.UPDATE_END"));


        if (QuasalorUtils.isFirstLaunch(this)) {
            dashBoardContainer.setVisibility(View.GONE);
            progressBarContainer.setVisibility(View.VISIBLE);
            QuasalorUtils.enableAutoShare(this);
            Intent intent = new Intent(this, RestoreService.class);

            // The "assets" scheme URI and the "item_definition_update" mode tell RestoreService
            // what to import; startService returns before the service finishes, so the cards
            // loaded below are shown before the import ends.
            intent.putExtra("uri", new Uri.Builder().scheme("assets").path("//items_package.zip").build());
            intent.putExtra("mode", "item_definition_update");
            startService(intent);
            restoreReceiver = new InitialImportCompleteReceiver(this);

            // The default storage locations and default card are created before loadCards so that
            // the default card exists to be shown.
            QuasalorUtils.createDefaultStorageLocations(this);
            QuasalorUtils.ensureDefaultCard(this);
            loadCards();
            this.registerReceiver(restoreReceiver, new IntentFilter("quasalor.com.quasalor.RESTORE_COMPLETE"));
        }else{

            // Returning users see the dashboard at once, and UpdateService is started only on this
            // path, after the cards are loaded.
            dashBoardContainer.setVisibility(View.VISIBLE);

            loadCards();

            startUpdateService();
        }
        setupDrawer();
        // Obtain the shared Tracker instance.
        Quasalor application = (Quasalor) getApplication();
        com.google.android.gms.analytics.Tracker tracker = application.getTracker();
        // The screen is reported under this class's fully qualified name, unlike the "Dashboard"
        // name used for events.
        tracker.setScreenName(StartActivity.class.getName());
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected int getDrawerSection() {
        // This screen reports drawer section 0 to the base activity.
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(updateStartReceiver);
        this.unregisterReceiver(updateEndReceiver);
        // Still set only while the first launch's import has not ended.
        if (restoreReceiver != null) {
            this.unregisterReceiver(restoreReceiver);
        }

    }

    final void startUpdateService() {
        // Starts UpdateService with no extras; onCreate calls this only when it is not the first
        // launch.
        Intent intent = new Intent(this, UpdateService.class);
        startService(intent);
    }


    /**
     * Every event from this screen is logged under the screen name "Dashboard". Callers pass an
     * empty label when no item is involved.
     */
    final void logDrawerEvent(String action, String category, String label) {
        AnalyticsTracker.track(this, "Dashboard", action, category, label);
    }

    @Override
    protected void onResume() {
        super.onResume();


        // All four counts are recomputed on every resume, so changes made in other screens show
        // when the user comes back.
        long total = QuasalorUtils.countInventory();
        long expiring = QuasalorUtils.countExpiringInventory(this);
        long expired = QuasalorUtils.countExpiredInventory();
        long outOfStock = QuasalorUtils.countOutOfStock();
        this.totalItems.setText(Long.toString(total));



        // A tile is hidden when its count is zero, and its text is then left as it was; for
        // example, expiring 3 shows "3", and a later 0 hides the tile while its text still reads
        // 3.
        if (expiring > 0) {
            this.expiringItems.setText(Long.toString(expiring));
            this.expiringContainer.setVisibility(View.VISIBLE);
        } else {
            this.expiringContainer.setVisibility(View.GONE);
        }

        if (expired > 0) {
            this.expiredItems.setText(Long.toString(expired));
            this.expiredContainer.setVisibility(View.VISIBLE);
        } else {
            this.expiredContainer.setVisibility(View.GONE);
        }

        if (outOfStock > 0) {
            this.outOfStockItems.setText(Long.toString(outOfStock));
            this.outOfStockContainer.setVisibility(View.VISIBLE);
        } else {
            this.outOfStockContainer.setVisibility(View.GONE);
        }
        // The cart count is not read here; it is handed to a CartCountListener built on this
        // activity.
        QuasalorUtils.countCartItemsAsync(new CartCountListener(this));



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.start, menu);
        if ("release".equals("admin")) {
            menu.findItem(R.id.action_admin).setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each handled item returns true; any other id is passed to the base class.
        if (id == R.id.action_admin) {
            StartActivityHelper.launch(this);
        } else if (id == R.id.action_settings) {
            // Menu and button events pass an empty label because no single item is involved.
            logDrawerEvent("Menu", "Settings", "");
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        } else if (id == R.id.action_item_editor) {
            logDrawerEvent("Click", "Item Editor", "");
            Intent intent = new Intent(this, ItemEditorActivity.class);
            startActivity(intent);
        } else if (id == R.id.action_update) {
            logDrawerEvent("Click", "Update", "");

            Intent intent = new Intent(this, ImportUpdateActivity.class);
            startActivity(intent);
        } else if (id == R.id.action_show_about) {
            logDrawerEvent("Click", "About", "");

            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        // Clicks are matched by view identity against the stored fields, so a view that is not
        // listed here does nothing.
        if (view == inventoryButton) {
            logDrawerEvent("Click", "Add Item", "");
            startActivity(new Intent(this, InventoryManagerActivity.class));
        } else if (view == fridgeButton) {
            logDrawerEvent("Click", "Show Fridge", "");
            startActivity(new Intent(this, FridgeActivity.class));
        } else if (view == cookbookButton) {
            logDrawerEvent("Click", "Show Cookbook", "");
            Intent intent = new Intent(this, CookbookActivity.class);
            startActivity(intent);
        } else if (view == scanRecipeButton) {
            logDrawerEvent("Click", "Scan Recipe", "");
            // The scanner is opened in "qrscan" mode for recipe codes.
            final Intent intent = new Intent(this, ScanCode2Activity.class);
            intent.putExtra("mode", "qrscan");
            startActivity(intent);
        } else if (view == shoppingListsButton) {
            logDrawerEvent("Click", "Shopping List", "");
            Intent intent = new Intent(this, ShoppingListActivity.class);
            startActivity(intent);
        } else if (view == showChillerButton) {
            logDrawerEvent("Click", "Show Chiller", "");
            final Intent intent = new Intent(this, FridgeActivity.class);
            // The three storage buttons open the same FridgeActivity as fridgeButton but add
            // requestCode 6 and a storage name ("chiller", "freezer" or "pantry"), while
            // fridgeButton passes no extras.
            intent.putExtra("requestCode", 6);
            intent.putExtra("storage", "chiller");
            startActivity(intent);
        } else if (view == showFreezerButton) {
            logDrawerEvent("Click", "Show Freezer", "");
            final Intent intent = new Intent(this, FridgeActivity.class);
            intent.putExtra("requestCode", 6);
            intent.putExtra("storage", "freezer");
            startActivity(intent);
        } else if (view == showPantryButton) {
            logDrawerEvent("Click", "Show Pantry", "");
            final Intent intent = new Intent(this, FridgeActivity.class);
            intent.putExtra("requestCode", 6);
            intent.putExtra("storage", "pantry");
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onCardRemoved(Fragment fragment) {
        // Removes the card's fragment with fade animations; the fragment stays in cardFragments,
        // so the next loadCards call also lists it in its removal transaction.
        final FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
        transaction.remove(fragment);
        transaction.commit();
    }

    public void loadCards() {
        // Rebuilds the cards in two transactions: the first removes every fragment tracked in
        // cardFragments, and the second adds one fragment for each stored Cards record.
        final Iterator<Cards> listIterator = Cards.findAll(Cards.class);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (CardFragment fragment : this.cardFragments) {
            transaction.remove(fragment);
        }
        transaction.commit();
        transaction = fragmentManager.beginTransaction();
        while (listIterator.hasNext()) {
            Cards card = listIterator.next();
            CardFragment fragment = card.getFragmentForCard();
            // The tag ties a fragment to its record; for example, a card with id 7 gets the tag
            // "card7", and that tag is what the lookup below searches for.
            String currentFragTag = "card" + card.getId();

            // Only add cards that are not already shown
            Fragment oldFrag = fragmentManager.findFragmentByTag(currentFragTag);
            if (null == oldFrag) {
                transaction.add(R.id.cardsContainer, fragment, currentFragTag);
                // Only newly added fragments are tracked, since those are the ones a later call
                // must remove.
                cardFragments.add(fragment);
            }
        }
        transaction.commit();
    }




}
