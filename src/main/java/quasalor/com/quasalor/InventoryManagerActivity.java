package quasalor.com.quasalor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import quasalor.com.quasalor.adapters.CartAdapter;
import quasalor.com.quasalor.base.BaseActionBarActivity;
import quasalor.com.quasalor.callbacks.StorageLocationCallback;
import quasalor.com.quasalor.helpers.AnalyticsTracker;
import quasalor.com.quasalor.helpers.GenericItemSearchWatcher;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.CartItem;
import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.Inventory;
import quasalor.com.quasalor.models.StorageLocation;

import java.util.Locale;
import java.util.UUID;

/**
 * The cart: items found by searching the catalogue are added here, edited (quantity, storage
 * location, expiration) and then moved into the inventory together.
 */
public class InventoryManagerActivity extends BaseActionBarActivity implements View.OnClickListener, StorageLocationCallback {

    static final String LOG_TAG = InventoryManagerActivity.class.getName();
    CartAdapter cartAdapter;
    ListView searchListView;
    ListView cartListView;
    private EditText searchInput;
    private View cartEmptyState;
    private View moveButtonContainer;
    private View moveButton;
    private View clearButton;
    private ListPosition listPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_manager);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setupDrawer();

        searchInput = (EditText) findViewById(R.id.editTextSearchGeneric);
        searchListView = (ListView) findViewById(R.id.searchResultsList);
        cartListView = (ListView) findViewById(R.id.cartListView);
        cartEmptyState = findViewById(R.id.cartEmptyState);
        moveButtonContainer = findViewById(R.id.moveButtonContainer);
        moveButton = findViewById(R.id.buttonMoveToInventory);
        clearButton = findViewById(R.id.buttonClearCart);

        // The results replace the cart container while a query is typed.
        searchInput.addTextChangedListener(new GenericItemSearchWatcher(this, null,
                R.id.searchResultsList, R.id.cartContainer));
        searchInput.setOnEditorActionListener(new InventorySearchActionListener(this));
        searchListView.setOnItemClickListener(new InventoryItemClickListener(this));

        cartAdapter = new CartAdapter(this);
        cartListView.setAdapter(cartAdapter);
        cartAdapter.registerDataSetObserver(new InventoryDataObserver(this));
        updateCartVisibility();

        moveButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        findViewById(R.id.buttonScan).setOnClickListener(this);
        findViewById(R.id.voiceDictation).setOnClickListener(this);
    }

    @Override
    protected int getDrawerSection() {
        return 1;
    }

    final void trackEvent(String action, String category, String label) {
        AnalyticsTracker.track(this, "Cart", action, category, label);
    }

    /**
     * Adds the result at position to the cart. The keyboard asks for position 0 whatever the list
     * holds, so a hidden, empty or missing result list selects nothing. The "$new" row opens the
     * create screen, whose result comes back with request code 11114.
     */
    final void onSearchResultSelected(AdapterView<?> parent, int position) {
        if (parent.getVisibility() != View.VISIBLE || parent.getAdapter() == null
                || position >= parent.getCount()) {
            return;
        }
        GenericItem item = (GenericItem) parent.getItemAtPosition(position);
        if (item.getUniversalId().equals("$new")) {
            Intent intent = new Intent(this, NewGenericItemActivity.class);
            intent.putExtra("itemName", searchInput.getText().toString());
            startActivityForResult(intent, 11114);
        } else {
            cartAdapter.upsertItem(QuasalorUtils.addToCart(item, null));
            // Emptying the query hides the results and shows the cart again.
            searchInput.setText("");
        }
    }

    /**
     * A created item goes into the cart; the list shows it after the reload in onResume.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11114 && resultCode == Activity.RESULT_OK) {
            QuasalorUtils.addToCart(GenericItem.findById(GenericItem.class, data.getLongExtra("id", 0)), null);
            searchInput.setText("");
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            // The speech recogniser's first candidate becomes the search text.
            searchInput.setText(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
        }
    }

    /**
     * Rows may have been added on other screens meanwhile, so the cart is reloaded on return. Its
     * scroll position is kept and put back by updateCartVisibility once the rows are in.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        View first = cartListView.getChildAt(0);
        listPosition = new ListPosition(this, cartListView.getFirstVisiblePosition(),
                first == null ? 0 : first.getTop());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onRestart and onActivityResult, so the reload holds rows added by either.
        if (listPosition != null) {
            cartAdapter.refresh();
        }
    }

    /**
     * Called by the adapter's observers. The cart and its buttons show only when it has rows.
     */
    final void updateCartVisibility() {
        boolean empty = cartAdapter.isEmpty();
        cartListView.setVisibility(empty ? View.GONE : View.VISIBLE);
        cartEmptyState.setVisibility(empty ? View.VISIBLE : View.GONE);
        moveButtonContainer.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (listPosition != null) {
            cartListView.setSelectionFromTop(listPosition.position, listPosition.offset);
            listPosition = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == clearButton) {
            trackEvent("Click", "Clear Cart", "");
            new AlertDialog.Builder(this)
                    .setMessage(R.string.clear_cart_confirmation)
                    .setPositiveButton(R.string.clear_cart, new ClearCartConfirmListener(this))
                    .setNegativeButton(R.string.cancel, new ClearCartCancelListener(this))
                    .show();
        } else if (view == moveButton) {
            trackEvent("Click", "Move To Inventory", "");
            moveCartToInventory();
            startActivity(new Intent(this, FridgeActivity.class));
            finish();
        } else if (view.getId() == R.id.buttonScan) {
            startActivity(new Intent(this, ScanCode2Activity.class).putExtra("mode", "qrscan"));
        } else if (view.getId() == R.id.voiceDictation) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.US);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
            try {
                startActivityForResult(intent, 2);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Each cart row joins the inventory entry it merges with (see CartItem.willMergeWithInventory)
     * or becomes a new entry, and leaves the cart. Expiration days count from now and win over a
     * date; a merged entry keeps its own expiration unless the row sets one. A new entry is named
     * after the item when the row has no name of its own, as the fridge searches and sorts by it.
     */
    private void moveCartToInventory() {
        for (CartItem cartItem : CartItem.listAll(CartItem.class)) {
            Inventory inventory = cartItem.willMergeWithInventory();
            if (inventory == null) {
                inventory = new Inventory();
                inventory.setGenericItemId(cartItem.getGenericItemId());
                inventory.setInstanceName(TextUtils.isEmpty(cartItem.getProductName()) ? cartItem.getItem().getName() : cartItem.getProductName());
                inventory.setUniversalId(UUID.randomUUID().toString());
                inventory.setDateAdded(System.currentTimeMillis());
            }
            inventory.increment(cartItem.getQty());
            if (cartItem.getLocationId() != 0) {
                inventory.setLocationId(cartItem.getLocationId());
            }
            if (cartItem.getExpirationDays() != 0) {
                inventory.setExpirationDate(System.currentTimeMillis() + cartItem.getExpirationDays() * DateUtils.DAY_IN_MILLIS);
            } else if (cartItem.getExpirationDate() != 0) {
                inventory.setExpirationDate(cartItem.getExpirationDate());
            }
            inventory.save();
            inventory.log(2, cartItem.getQty(), inventory.getQty());
            cartItem.delete();
        }
    }

    @Override
    public void deliverStorageLocation(int position, long cartItemId, StorageLocation storageLocation) {
        // The dialog saved the location on its own copy of the row; the adapter's copy is updated
        // so that a later save from the row does not write the old location back.
        CartItem cartItem = (CartItem) cartAdapter.getItem(position);
        cartItem.setLocationId(storageLocation.getId());
        cartAdapter.notifyChanged();
    }
}
