/*
 * Drives the cart screen through Robolectric the way a user would. Each test starts from a first
 * launch, taps the dashboard's add-item button and builds the cart activity from the intent that
 * tap recorded. Helpers type into the search field and press Enter. The assertions then read both
 * the stored CartItem and Inventory rows and the rows drawn in the list, so each check covers the
 * database and the screen together. Dialogs, fragments and started activities are reached through
 * AppDriver and Robolectric shadows, and idle() runs between an action and the checks that follow
 * it.
 */
package quasalor.com.quasalor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import quasalor.com.quasalor.models.CartItem;
import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.Inventory;
import quasalor.com.quasalor.models.StorageLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quasalor.com.quasalor.AppDriver.dialog;
import static quasalor.com.quasalor.AppDriver.firstLaunch;
import static quasalor.com.quasalor.AppDriver.idle;
import static quasalor.com.quasalor.AppDriver.text;

/**
 * The cart (InventoryManagerActivity), opened from the dashboard's add-item button after the first
 * launch has imported the bundled catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    /**
     * Kept as the controller, not just the activity, so the no-matches test can pause, stop,
     * restart and resume the same cart instance.
     */
    private ActivityController<InventoryManagerActivity> cartScreen;
    private InventoryManagerActivity cart;
    private EditText search;
    private String query;

    @Before
    public void openCartFromDashboard() throws Exception {
        StartActivity dashboard = firstLaunch();
        dashboard.findViewById(R.id.buttonInventory).performClick();
        // The tap only records the intent. Building the cart from it gives the activity the same
        // extras the dashboard sent.
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        cartScreen = Robolectric.buildActivity(InventoryManagerActivity.class, intent).setup();
        cart = cartScreen.get();
        idle();
        search = (EditText) cart.findViewById(R.id.editTextSearchGeneric);
        // get(0) throws if the first launch stored no catalogue items, so every test depends on
        // that import having filled the table.
        query = GenericItem.listAll(GenericItem.class).get(0).getName();
    }

    @Test
    public void enterPicksTheFirstResultIntoTheCartWithEditableQuantity() {
        // pressEnterOn returns the first shown result, which need not be the item named by query,
        // so the cart row is compared against that result.
        GenericItem first = pressEnterOn(query);

        List<CartItem> rows = CartItem.listAll(CartItem.class);
        assertEquals(1, rows.size());
        // The cast makes both sides primitive longs, so the numeric assertEquals overload is used
        // rather than the Object one.
        assertEquals((long) first.getId(), rows.get(0).getGenericItemId());
        View row = cartRow();
        assertEquals("1", text(row, R.id.itemQtyIndicatorTextView));
        // A freshly added row shows the "set storage location" prompt until a place is chosen.
        assertEquals(cart.getString(R.string.set_storage_location), text(row, R.id.storage_location));

        // Enter on the emptied field picks nothing from the hidden results.
        search.onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED);
        idle();
        // The row is reloaded by id, because the objects in rows were read before the action and
        // would still show the old quantity.
        assertEquals(1, CartItem.findById(CartItem.class, rows.get(0).getId()).getQty());

        // Tapping the quantity opens a dialog with a NumberPicker. Setting 3 and confirming must
        // change both the stored row and the drawn one.
        row.findViewById(R.id.qtyIndicatorContainer).performClick();
        AlertDialog dialog = dialog();
        ((NumberPicker) dialog.findViewById(R.id.numberPicker)).setValue(3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(3, CartItem.findById(CartItem.class, rows.get(0).getId()).getQty());
        // cartRow() is looked up again because the list may have rebuilt its child views after the
        // save.
        assertEquals("3", text(cartRow(), R.id.itemQtyIndicatorTextView));
    }

    @Test
    public void chosenStoragePlaceSurvivesLaterEditsOfTheRow() {
        pressEnterOn(query);
        // Tapping the storage text opens the selector fragment, which is found by its tag
        // "storageLocation".
        cartRow().findViewById(R.id.storage_location).performClick();
        idle();
        Fragment selector = cart.getFragmentManager().findFragmentByTag("storageLocation");
        AdapterView<?> places = (AdapterView<?>) selector.getView().findViewById(R.id.listView);
        // Position 1 is used, so this test needs at least two storage locations after the first
        // launch. The place is read before the click so its name and id can be compared
        // afterwards.
        StorageLocation place = (StorageLocation) places.getItemAtPosition(1);
        places.performItemClick(null, 1, 0);
        idle();
        // The comparison ignores case.
        assertTrue(text(cartRow(), R.id.storage_location).equalsIgnoreCase(place.getName()));

        // Changing the quantity saves the adapter's copy of the row.
        cartRow().findViewById(R.id.qtyIndicatorContainer).performClick();
        // Confirming the dialog without touching the picker still saves the row, and the chosen
        // location id must survive that save.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals((long) place.getId(), CartItem.listAll(CartItem.class).get(0).getLocationId());
    }

    @Test
    public void clearingTheCartAsksFirst() {
        pressEnterOn(query);
        View clear = cart.findViewById(R.id.buttonClearCart);

        // The first click is cancelled and must leave the single row in place. The second is
        // confirmed and must empty the table, show the empty state and hide the move and clear
        // buttons.
        clear.performClick();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, CartItem.count(CartItem.class));

        clear.performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, CartItem.count(CartItem.class));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cartEmptyState).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.moveButtonContainer).getVisibility());
    }

    @Test
    public void movingTheCartFillsTheFridge() {
        GenericItem first = pressEnterOn(query);
        // Read before the move, because the move deletes this row and its expiration days are
        // needed below.
        CartItem inCart = CartItem.listAll(CartItem.class).get(0);

        cart.findViewById(R.id.buttonMoveToInventory).performClick();
        idle();

        assertEquals(0, CartItem.count(CartItem.class));
        List<Inventory> stock = Inventory.listAll(Inventory.class);
        assertEquals(1, stock.size());
        assertEquals((long) first.getId(), stock.get(0).getGenericItemId());
        assertEquals(1, stock.get(0).getQty());
        // A date is only checked when the item had a positive shelf life in days. Otherwise
        // nothing is asserted about expiry.
        if (inCart.getExpirationDays() > 0) {
            assertTrue(stock.get(0).getExpirationDate() > System.currentTimeMillis());
        }
        // The move starts the fridge screen. Building it from that intent must show the new
        // inventory entry at position 0.
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(FridgeActivity.class.getName(), next.getComponent().getClassName());
        FridgeActivity fridge = Robolectric.buildActivity(FridgeActivity.class, next).setup().get();
        idle();
        AdapterView<?> grid = (AdapterView<?>) fridge.findViewById(R.id.listViewFridge);
        assertEquals(stock.get(0).getId(), ((Inventory) grid.getItemAtPosition(0)).getId());
    }

    @Test
    public void secondMoveOfTheSameItemMergesIntoItsFridgeEntry() {
        pressEnterOn(query);
        cart.findViewById(R.id.buttonMoveToInventory).performClick();
        idle();
        // A fresh cart is built without an intent because the first one is finishing after its
        // move. search is fetched again because the old field belongs to the old activity.
        cart = Robolectric.buildActivity(InventoryManagerActivity.class).setup().get();
        idle();
        search = (EditText) cart.findViewById(R.id.editTextSearchGeneric);
        pressEnterOn(query);
        cart.findViewById(R.id.buttonMoveToInventory).performClick();
        idle();

        List<Inventory> stock = Inventory.listAll(Inventory.class);
        // The same item moved twice gives one entry with 1 + 1 = 2, not a second entry.
        assertEquals(1, stock.size());
        assertEquals(2, stock.get(0).getQty());
    }

    @Test
    public void enterWithoutMatchesCreatesTheItemAndShowsItInTheCartOnReturn() {
        // This text matches no item, so Enter adds no cart row. Instead it starts
        // NewGenericItemActivity for result, passing the typed text as "itemName".
        search.setText("zzqx no such food");
        search.onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED);
        idle();
        assertEquals(0, CartItem.count(CartItem.class));
        Intent create = shadowOf(cart).getNextStartedActivityForResult().intent;
        assertEquals(NewGenericItemActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("zzqx no such food", create.getStringExtra("itemName"));
        // The cart is paused and stopped so that the later restart and resume follow the lifecycle
        // of returning from another screen.
        cartScreen.pause().stop();

        NewGenericItemActivity form = Robolectric.buildActivity(NewGenericItemActivity.class, create).setup().get();
        form.findViewById(R.id.buttonAddItem).performClick();
        cartScreen.restart();
        // The form's result is delivered after the restart and before the resume, matching the
        // order in which Android hands back an activity result.
        shadowOf(cart).receiveResult(create, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        cartScreen.resume();
        idle();

        assertEquals("zzqx no such food", CartItem.listAll(CartItem.class).get(0).getItem().getName());
        assertTrue(text(cartRow(), R.id.textViewItemName).equalsIgnoreCase("zzqx no such food"));
    }

    @Test
    public void scrolledCartHidesLongShelfLifeExpiryAndClearsAndMovesWithoutACrash() {
        // Fills the cart with a row for each catalogue item and scrolls until position 2 is the
        // first one visible.
        fillAndScroll();
        // scrolled to the end and back, the long-keeping pasta's recycled row shows no other item's expiry to tap
        ListView list = (ListView) cart.findViewById(R.id.cartListView);
        // Finds the index of the first long-shelf-life item. If the cart has no such item, the
        // loop runs past the end and the test fails.
        int pasta = 0;
        while (!((CartItem) list.getItemAtPosition(pasta)).getItem().isLongShelfLife()) {
            pasta++;
        }
        // Each loop is capped at five steps per row, so it ends even when the list cannot scroll
        // any further.
        for (int i = 0; i < 5 * list.getCount() && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(100);
        }
        for (int i = 0; i < 5 * list.getCount() && list.getFirstVisiblePosition() > pasta; i++) {
            list.scrollListBy(-100);
        }
        idle();
        // getChildAt counts only attached rows, so the adapter position is shifted by the first
        // visible one. For example, position 3 with first visible 2 gives child 1.
        View row = list.getChildAt(pasta - list.getFirstVisiblePosition());
        assertEquals(View.GONE, row.findViewById(R.id.expiresDaysDescription).getVisibility());
        cart.findViewById(R.id.buttonClearCart).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, CartItem.count(CartItem.class));

        // kinds is the cart row count after the second fill, and the move must create exactly that
        // many inventory entries.
        long kinds = fillAndScroll();
        cart.findViewById(R.id.buttonMoveToInventory).performClick();
        idle();
        assertEquals(kinds, Inventory.count(Inventory.class));
        assertTrue(cart.isFinishing());
    }

    @Test
    public void erasedSearchShowsMoveAndClearAgainAndScanAndVoiceHelpSearch() {
        pressEnterOn(query);
        View moveAndClear = cart.findViewById(R.id.moveButtonContainer);
        // Any search text hides the move and clear buttons, and emptying the field shows them
        // again.
        search.setText("x");
        assertEquals(View.GONE, moveAndClear.getVisibility());
        search.setText("");
        assertEquals(View.VISIBLE, moveAndClear.getVisibility());

        // The scan button starts ScanCode2Activity, and the voice button starts speech recognition
        // for result.
        cart.findViewById(R.id.buttonScan).performClick();
        assertEquals(ScanCode2Activity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        cart.findViewById(R.id.voiceDictation).performClick();
        ShadowActivity.IntentForResult speech = shadowOf(cart).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
        ArrayList<String> heard = new ArrayList<>(Collections.singletonList("spaghetti"));
        // A recognizer result holding a single phrase is delivered, as if the user had spoken it.
        shadowOf(cart).receiveResult(speech.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        // found by another name of the bundled catalogue's pasta, kept through the start's update
        assertEquals("spaghetti", search.getText().toString());
        assertEquals("item-pasta", ((GenericItem) cart.searchListView.getItemAtPosition(0)).getUniversalId());
    }

    /** Puts every catalogue item in the cart and scrolls its list down; returns how many. */
    private long fillAndScroll() {
        // One Enter per catalogue item name, with each Enter adding whatever result is shown
        // first.
        for (GenericItem item : GenericItem.listAll(GenericItem.class)) {
            pressEnterOn(item.getName());
        }
        ListView list = (ListView) cart.findViewById(R.id.cartListView);
        // Scrolls at most 20 steps of 100 px and stops once position 2 is first. The assertion
        // below fails if the list is too short to get there.
        for (int i = 0; i < 20 && list.getFirstVisiblePosition() < 2; i++) {
            list.scrollListBy(100);
        }
        idle();
        assertEquals(2, list.getFirstVisiblePosition());
        // Returns the cart row count rather than the catalogue size.
        return CartItem.count(CartItem.class);
    }

    /** Types the text, reads the first result shown, then presses Enter. */
    private GenericItem pressEnterOn(String text) {
        search.setText(text);
        // The first result is read before Enter, because afterwards the field is emptied and the
        // results are hidden.
        GenericItem first = (GenericItem) cart.searchListView.getItemAtPosition(0);
        search.onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED);
        idle();
        return first;
    }

    private View cartRow() {
        ListView list = (ListView) cart.findViewById(R.id.cartListView);
        // Child 0 is the topmost attached row. That is the only row in the single-item tests, but
        // it is not position 0 once the list is scrolled.
        return list.getChildAt(0);
    }
}
