/*
 * Robolectric tests of the fridge list and an item's details screen, run through AppDriver. The
 * setup stocks the first and last catalogue foods via the cart and gives them expiries of 9 and 3
 * days. It then ages every ItemLog row by an hour so that taps in a test make new log rows. Each
 * test opens the fridge from the dashboard's fridge button and reaches rows by adapter position
 * through row(). It taps row buttons, filters and dialogs, calling idle() so that main-looper work
 * finishes, then checks the shown ids, the stored Inventory rows and the ItemLog rows read in id
 * order by logsOf.
 */
package quasalor.com.quasalor;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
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
import org.robolectric.shadows.ShadowDialog;

import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.Inventory;
import quasalor.com.quasalor.models.ItemLog;
import quasalor.com.quasalor.models.StorageLocation;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quasalor.com.quasalor.AppDriver.DAY;
import static quasalor.com.quasalor.AppDriver.dialog;
import static quasalor.com.quasalor.AppDriver.firstLaunch;
import static quasalor.com.quasalor.AppDriver.foods;
import static quasalor.com.quasalor.AppDriver.idle;
import static quasalor.com.quasalor.AppDriver.ids;
import static quasalor.com.quasalor.AppDriver.setExpiry;
import static quasalor.com.quasalor.AppDriver.shownIds;
import static quasalor.com.quasalor.AppDriver.skipLogin;
import static quasalor.com.quasalor.AppDriver.stock;
import static quasalor.com.quasalor.AppDriver.stockOf;
import static quasalor.com.quasalor.AppDriver.text;

/**
 * The fridge (FridgeActivity with FridgeListAdapter) and an item's details screen, reached from
 * the dashboard after foods from the bundled catalogue went through the cart into the fridge.
 */
@RunWith(RobolectricTestRunner.class)
public class FridgeJobsTest {

    private StartActivity dashboard;
    /** The fridge's foods first and last by name; the last one expires first. */
    private Inventory first;
    private Inventory last;

    @Before
    public void stockTheFridge() throws Exception {
        dashboard = firstLaunch();
        skipLogin(dashboard);
        List<GenericItem> foods = foods();
        // Only two foods are stocked, so rows 0 and 1 are the whole list in most tests.
        stock(dashboard, foods.get(0), foods.get(foods.size() - 1));
        first = stockOf(foods.get(0));
        last = stockOf(foods.get(foods.size() - 1));
        // Last expires in 3 days and first in 9, so sorting by expiry (last, first) is the reverse
        // of sorting by name (first, last), and each sort order can be told apart.
        setExpiry(first, 9);
        setExpiry(last, 3);
        // This must follow stock(), because the cart move writes the logs that are aged here.
        anHourLater();
    }

    @Test
    public void sortsByExpiryThenByName() {
        FridgeActivity fridge = openFridge();
        // The default order is by expiry.
        assertEquals(ids(last, first), shownIds(fridge));

        fridge.findViewById(R.id.buttonAlphaSort).performClick();
        idle();
        assertEquals(ids(first, last), shownIds(fridge));

        fridge.findViewById(R.id.buttonExpirationSort).performClick();
        idle();
        assertEquals(ids(last, first), shownIds(fridge));
    }

    @Test
    public void filterStickersNarrowTheListAndClearBringsAllBack() {
        // A third row with no stock and no date; first becomes expired, while last still expires
        // in 3 days, so each sticker matches one distinct item.
        stock(dashboard, foods().get(1));
        Inventory out = stockOf(foods().get(1));
        out.setQty(0);
        setExpiry(out, 0);
        setExpiry(first, -1);
        FridgeActivity fridge = openFridge();
        fridge.findViewById(R.id.showFiltersButton).performClick();
        assertEquals(View.VISIBLE, fridge.findViewById(R.id.filterOptionsContainer).getVisibility());

        fridge.findViewById(R.id.expiringFilterSticker).performClick();
        idle();
        assertEquals(ids(last), shownIds(fridge));
        // Each sticker is switched off again before the next goes on, so every check sees one
        // filter at a time.
        fridge.findViewById(R.id.expiringFilterSticker).performClick();
        fridge.findViewById(R.id.expiredFilterSticker).performClick();
        idle();
        assertEquals(ids(first), shownIds(fridge));
        fridge.findViewById(R.id.expiredFilterSticker).performClick();
        fridge.findViewById(R.id.outOfStockFilterSticker).performClick();
        idle();
        assertEquals(ids(out), shownIds(fridge));

        AdapterView<?> grid = (AdapterView<?>) fridge.findViewById(R.id.listViewFridge);
        // The clear button sits in the grid's last row.
        row(fridge, grid.getCount() - 1).findViewById(R.id.clearFilters).performClick();
        idle();
        // All three items are back, and the filter panel closes.
        assertEquals(3, shownIds(fridge).size());
        assertEquals(View.GONE, fridge.findViewById(R.id.filterOptionsContainer).getVisibility());
    }

    @Test
    public void searchFindsItemsByTheirShownName() {
        FridgeActivity fridge = openFridge();
        // The search text is the inventory's shown name, not the catalogue entry's.
        String name = first.getName();
        ((EditText) fridge.findViewById(R.id.searchInventory)).setText(name);
        idle();
        assertEquals(ids(first), shownIds(fridge));
    }

    @Test
    public void plusAndMinusChangeStockAndWriteTheItemLog() {
        FridgeActivity fridge = openFridge();
        // Row 0 is last, which expires first; clicking its container expands it.
        View row = row(fridge, 0);
        row.findViewById(R.id.itemContainer).performClick();
        idle();

        // Quantity starts at 1 from the cart: plus gives 2, and two minuses give 0.
        row.findViewById(R.id.addQtyBtn).performClick();
        row.findViewById(R.id.subtractQtyBtn).performClick();
        row.findViewById(R.id.subtractQtyBtn).performClick();
        idle();

        Inventory stored = Inventory.findById(Inventory.class, last.getId());
        assertEquals(0, stored.getQty());
        // At zero stock the expiry date is stored as 0, and the row shows the "out" text.
        assertEquals(0, stored.getExpirationDate());
        assertEquals(fridge.getString(R.string.out), text(row(fridge, 0), R.id.mainQtyIndicator));
        // After the move from the cart: one added, then two taken in a quick run.
        List<ItemLog> logs = logsOf(last);
        // Three rows: the cart move, the add logged with total 2, and one row of type 3 with qty 2
        // and total 0 for both minuses. The aged logs keep the add apart from the cart move.
        assertEquals(3, logs.size());
        assertEquals(2, logs.get(1).getType());
        assertEquals(2, logs.get(1).getTotalQty());
        assertEquals(3, logs.get(2).getType());
        assertEquals(2, logs.get(2).getQty());
        assertEquals(0, logs.get(2).getTotalQty());
    }

    @Test
    public void quickTapsOnTwoItemsKeepTheirLogsApart() {
        FridgeActivity fridge = openFridge();
        // One minus on each of two items straight after each other.
        row(fridge, 0).findViewById(R.id.subtractQtyBtn).performClick();
        row(fridge, 1).findViewById(R.id.subtractQtyBtn).performClick();
        idle();

        // Each item gets its own second log row with qty 1; neither tap is merged into the other
        // item's row.
        assertEquals(2, logsOf(last).size());
        assertEquals(2, logsOf(first).size());
        assertEquals(1, logsOf(first).get(1).getQty());
        assertEquals(1, logsOf(last).get(1).getQty());
    }

    @Test
    public void calendarSetsTheExpiryAndTheListStays() {
        // With no date, first now sorts ahead of last.
        setExpiry(first, 0);
        FridgeActivity fridge = openFridge();
        assertEquals(ids(first, last), shownIds(fridge));

        row(fridge, 0).findViewById(R.id.addAlarm).performClick();
        // The picker is the latest dialog shown; it is moved to 20 days from today and confirmed.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar in20Days = Calendar.getInstance();
        in20Days.add(Calendar.DAY_OF_MONTH, 20);
        picker.updateDate(in20Days.get(Calendar.YEAR), in20Days.get(Calendar.MONTH), in20Days.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        long date = Inventory.findById(Inventory.class, first.getId()).getExpirationDate();
        // The picker sets only a date, so the stored time is checked within one day of the
        // calendar's.
        assertTrue(Math.abs(date - in20Days.getTimeInMillis()) < DAY);
        // The list still holds both items after the change, and row 0 shows its days indicator.
        assertEquals(2, shownIds(fridge).size());
        assertEquals(View.VISIBLE, row(fridge, 0).findViewById(R.id.expirationDayIndicator).getVisibility());
    }

    @Test
    public void untrackAsksThenDeletesOnlyThatItem() {
        FridgeActivity fridge = openFridge();
        row(fridge, 0).findViewById(R.id.buttonRemove).performClick();
        // Cancelling leaves both rows in the database.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, Inventory.count(Inventory.class));

        row(fridge, 0).findViewById(R.id.buttonRemove).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper's clock is moved two seconds, so tasks the removal posted with a delay
        // have run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(null, Inventory.findById(Inventory.class, last.getId()));
        assertEquals(ids(first), shownIds(fridge));
    }

    @Test
    public void moveToAnotherPlaceFromTheExpandedRow() {
        FridgeActivity fridge = openFridge();
        // Row 1 is first; expanding it shows the storage button, which opens the "storageLocation"
        // fragment with a list of places.
        row(fridge, 1).findViewById(R.id.itemContainer).performClick();
        row(fridge, 1).findViewById(R.id.itemStorageContainer).performClick();
        idle();
        Fragment selector = fridge.getFragmentManager().findFragmentByTag("storageLocation");
        AdapterView<?> places = (AdapterView<?>) selector.getView().findViewById(R.id.listView);
        StorageLocation pantry = null;
        for (int i = 0; i < places.getCount(); i++) {
            // Places are matched by their toString text, and the one named "pantry" is clicked.
            if ("pantry".equals(places.getItemAtPosition(i).toString())) {
                pantry = (StorageLocation) places.getItemAtPosition(i);
                places.performItemClick(null, i, 0);
            }
        }
        idle();

        // Only the tapped item moves; last keeps location 0, meaning no place.
        assertEquals((long) pantry.getId(), Inventory.findById(Inventory.class, first.getId()).getLocationId());
        assertEquals(0, Inventory.findById(Inventory.class, last.getId()).getLocationId());
        // The row shows the place name without regard to case.
        assertTrue("pantry".equalsIgnoreCase(text(row(fridge, 1), R.id.storage_location)));
    }

    @Test
    public void moveAfterASearchMovesTheItemFound() {
        FridgeActivity fridge = openFridge();
        ((EditText) fridge.findViewById(R.id.searchInventory)).setText(first.getName());
        idle();
        row(fridge, 0).findViewById(R.id.itemContainer).performClick();
        row(fridge, 0).findViewById(R.id.itemStorageContainer).performClick();
        idle();
        AdapterView<?> places = (AdapterView<?>) fridge.getFragmentManager().findFragmentByTag("storageLocation")
                .getView().findViewById(R.id.listView);
        StorageLocation place = (StorageLocation) places.getItemAtPosition(0);
        places.performItemClick(null, 0, 0);
        idle();

        // The move acts on the searched item at row 0, not on last, the item at that position in
        // the full list.
        assertEquals((long) place.getId(), Inventory.findById(Inventory.class, first.getId()).getLocationId());
        assertEquals(0, Inventory.findById(Inventory.class, last.getId()).getLocationId());
        assertTrue(place.getName().equalsIgnoreCase(text(row(fridge, 0), R.id.storage_location)));
    }

    @Test
    public void scrolledGridShowsEachItemsOwnPlace() {
        StorageLocation pantry = StorageLocation.findFirst(StorageLocation.class, "name = ?", new String[]{"pantry"});
        // Thirty more rows of one catalogue item; every third (i = 0, 3, …, 27, ten rows) is in
        // the pantry and the rest have no place.
        for (int i = 0; i < 30; i++) {
            Inventory more = new Inventory();
            more.setGenericItemId(first.getGenericItemId());
            more.setQty(1);
            more.setLocationId(i % 3 == 0 ? pantry.getId() : 0);
            more.save();
        }
        FridgeActivity fridge = openFridge();
        AbsListView grid = (AbsListView) fridge.findViewById(R.id.listViewFridge);
        for (int i = 0; i < 10; i++) {
            // Ten scrolls of 100 pixels push rows off screen so the grid reuses row views.
            grid.scrollListBy(100);
        }
        idle();

        // The grid must really have scrolled, or the check below would only see fresh rows.
        assertTrue(grid.getFirstVisiblePosition() > 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            Inventory shown = (Inventory) grid.getItemAtPosition(grid.getFirstVisiblePosition() + i);
            // Each visible row's label matches its own item: empty for location 0, "Pantry"
            // otherwise, so no label is left over from a reused view.
            assertEquals(shown.getLocationId() == 0 ? "" : "Pantry", text(grid.getChildAt(i), R.id.storage_location));
        }
    }

    @Test
    public void searchWithinAPlaceFromTheDashboard() {
        StorageLocation freezer = StorageLocation.findFirst(StorageLocation.class, "name = ?", new String[]{"freezer"});
        // Only last is put in the freezer, and the freezer shortcut opens the fridge for that
        // place.
        last.setLocationId(freezer.getId());
        last.save();
        dashboard.findViewById(R.id.showFreezer).performClick();
        FridgeActivity fridge = Robolectric.buildActivity(FridgeActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        idle();

        ((EditText) fridge.findViewById(R.id.searchInventory)).setText(last.getName());
        idle();
        assertEquals(ids(last), shownIds(fridge));
        ((EditText) fridge.findViewById(R.id.searchInventory)).setText(first.getName());
        idle();
        // First lies outside the freezer, so the search within the place finds nothing.
        assertEquals(ids(), shownIds(fridge));
    }

    @Test
    public void detailsScreenChangesQuantityRenamesAndShowsTheLog() throws Exception {
        FridgeActivity fridge = openFridge();
        row(fridge, 0).findViewById(R.id.itemContainer).performClick();
        // The More button of the expanded row 0 (last) starts the details screen for a result.
        row(fridge, 0).findViewById(R.id.buttonMore).performClick();
        Intent open = shadowOf(fridge).getNextStartedActivityForResult().intent;
        ViewInventoryDetailsActivity details = Robolectric.buildActivity(ViewInventoryDetailsActivity.class, open).setup().get();
        idle();
        assertEquals(last.getName(), text(details.getWindow().getDecorView(), R.id.itemName2));

        details.findViewById(R.id.addQtyBtn).performClick();
        // From a quantity of 1 after the cart, plus gives 2.
        assertEquals("2", text(details.getWindow().getDecorView(), R.id.qtyIndicator));
        details.findViewById(R.id.qtyIndicator).performClick();
        AlertDialog qty = dialog();
        ((NumberPicker) qty.findViewById(R.id.numberPicker)).setValue(5);
        qty.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(5, Inventory.findById(Inventory.class, last.getId()).getQty());
        assertEquals("5", text(details.getWindow().getDecorView(), R.id.qtyIndicator));

        details.findViewById(R.id.itemName2).performClick();
        AlertDialog rename = dialog();
        ((EditText) rename.findViewById(R.id.editText)).setText("Sunday soup");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Sunday soup", Inventory.findById(Inventory.class, last.getId()).getName());
        assertEquals("Sunday soup", text(details.getWindow().getDecorView(), R.id.itemName2));

        // The log list refreshes one second after the last change, from a timer.
        // Moved in from the cart, one added with +, three added in the dialog.
        ListView log = (ListView) details.findViewById(R.id.listView);
        // The timer runs outside the looper, so the test sleeps in real time, up to 50 × 100 ms =
        // 5 s, until three log rows appear.
        for (int waited = 0; waited < 50 && log.getAdapter().getCount() < 3; waited++) {
            Thread.sleep(100);
            idle();
        }
        List<Long> added = new ArrayList<>();
        for (int i = 0; i < log.getAdapter().getCount(); i++) {
            ItemLog entry = (ItemLog) log.getAdapter().getItem(i);
            assertEquals(details.getString(R.string.log_added), entry.getDescription(details));
            added.add(entry.getQty());
        }
        // The amounts are sorted so that the check does not depend on the log list's order: 1 from
        // the cart, 1 from plus and 3 from 2 to 5.
        java.util.Collections.sort(added);
        assertEquals(java.util.Arrays.asList(1L, 1L, 3L), added);
    }

    @Test
    public void leavingRightAfterAChangeIsSafe() throws Exception {
        FridgeActivity fridge = openFridge();
        // A long press on row 0 also opens the details screen for a result.
        row(fridge, 0).findViewById(R.id.itemContainer).performLongClick();
        Intent open = shadowOf(fridge).getNextStartedActivityForResult().intent;
        ActivityController<ViewInventoryDetailsActivity> controller =
                Robolectric.buildActivity(ViewInventoryDetailsActivity.class, open).setup();
        idle();
        controller.get().findViewById(R.id.addQtyBtn).performClick();
        // The screen is destroyed at once after the change, before the one-second timer.
        controller.pause().stop().destroy();
        // Waiting 1.5 s lets the timer pass; the change of 1 to 2 must still be stored afterwards.
        Thread.sleep(1500);
        idle();
        assertEquals(2, Inventory.findById(Inventory.class, last.getId()).getQty());
    }

    /** Lets an hour pass for the item log, so that new changes are not folded into earlier ones. */
    private static void anHourLater() {
        for (ItemLog log : ItemLog.listAll(ItemLog.class)) {
            // One hour is 3,600,000 ms.
            log.setTimestamp(log.getTimestamp() - 3600000L);
            log.save();
        }
    }

    private FridgeActivity openFridge() {
        dashboard.findViewById(R.id.buttonFridge).performClick();
        // Each call clicks the dashboard's button and builds the fridge from the intent it
        // started.
        FridgeActivity fridge = Robolectric.buildActivity(FridgeActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        idle();
        return fridge;
    }

    private static View row(FridgeActivity fridge, int position) {
        AdapterView<?> grid = (AdapterView<?>) fridge.findViewById(R.id.listViewFridge);
        // getChildAt counts only visible children, so the first visible position is subtracted
        // from the adapter position.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private static List<ItemLog> logsOf(Inventory inventory) {
        // Logs for the row's universal id, ordered by id, oldest first.
        return ItemLog.find(ItemLog.class, "inventory_uid = ?", new String[]{inventory.getUniversalId()}, null, "id", null);
    }
}
