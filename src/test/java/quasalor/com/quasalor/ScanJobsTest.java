/*
 * Robolectric tests that drive the code scanner through each way a scan can end. A known code
 * shows a mini panel whether it comes from the Parse local datastore or from a stored ItemCode,
 * and an unknown code while offline opens NewItemActivity. A code shared by several stored items
 * opens ItemListActivity, and a QR code holding a URL queues a download. Before each test the app
 * gets a first launch, its first catalogue item becomes the food every fixture points at, and the
 * scanner opens; after each test the scanner's lifecycle is ended so its camera thread and timer
 * stop.
 */
package quasalor.com.quasalor;

import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.parse.ParseObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import quasalor.com.quasalor.models.CartItem;
import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.ItemCode;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quasalor.com.quasalor.AppDriver.firstLaunch;
import static quasalor.com.quasalor.AppDriver.idle;
import static quasalor.com.quasalor.AppDriver.openScanner;
import static quasalor.com.quasalor.AppDriver.scan;
import static quasalor.com.quasalor.AppDriver.setPreviewSize;
import static quasalor.com.quasalor.AppDriver.showToCamera;
import static quasalor.com.quasalor.AppDriver.waitFor;

/**
 * The scanner, opened from the dashboard's "Scan Recipe" button after the first launch has imported
 * the bundled catalogue. Preview frames are rendered codes handed to the camera's preview callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {
    /**
     * Kept beside the activity so the teardown, and the test that leaves and comes back, can drive
     * the scanner's lifecycle.
     */
    private ActivityController<ScanCode2Activity> controller;
    private ScanCode2Activity scanner;
    /**
     * Fixtures link codes to this item by its universal id, while cart rows are checked against
     * its local id.
     */
    private GenericItem food;

    @Before
    public void openScannerFromDashboard() throws Exception {
        // Must come before the lookup below, since the first launch is what imports the catalogue.
        StartActivity dashboard = firstLaunch();
        // If the catalogue import left the table empty, get(0) throws and every test fails here in
        // setup.
        food = GenericItem.listAll(GenericItem.class).get(0);
        controller = openScanner(dashboard);
        scanner = controller.get();
    }

    @After
    public void endProcess() throws Exception {
        // stops the camera thread and the resume timer
        controller.pause().stop().destroy();
    }

    @Test
    public void knownBarcodeShowsPanelWhoseAddPutsItemInCart() throws Exception {
        // An item synced from Parse earlier, kept in the Parse local datastore.
        ParseObject item = new ParseObject("Item");
        // The item is only pinned, never saved, so the scanner must find it with no network call.
        item.put("code", "4006381333931");
        item.put("name", "Fine " + food.getName());
        item.put("genericItem", food.getUniversalId());
        item.pin();

        // scan hands back the panel fragment the scanner shows for the code.
        Fragment panel = scan(scanner, BarcodeFormat.EAN_13, "4006381333931");
        assertEquals("Fine " + food.getName(), ((TextView) panel.getView().findViewById(R.id.textViewItemName)).getText().toString());
        // The scanned quantity starts at one.
        assertEquals("1", ((TextView) panel.getView().findViewById(R.id.qtyScannedEdt)).getText().toString());
        // The camera preview stays stopped while the panel is open.
        assertTrue(!shadowOf(scanner.camera).isPreviewing());

        panel.getView().findViewById(R.id.buttonAddToCart).performClick();
        idle();
        List<CartItem> cart = CartItem.listAll(CartItem.class);
        assertEquals(1, cart.size());
        // The cast unboxes the id so the long overload of assertEquals is used instead of
        // comparing Long with long as objects.
        assertEquals((long) food.getId(), cart.get(0).getGenericItemId());
        assertEquals("Fine " + food.getName(), cart.get(0).getProductName());
        // Adding to the cart removes the panel fragment, found by its tag.
        assertNull(scanner.getFragmentManager().findFragmentByTag("miniPanel"));
        // Scanning resumes a second later.
        waitFor(() -> shadowOf(scanner.camera).isPreviewing() ? scanner : null);
    }

    @Test
    public void moreOnPanelOfStoredItemShowsTheItem() throws Exception {
        // A barcode the user linked to the item before (NewItemActivity saves it so).
        ItemCode code = new ItemCode();
        // Saved to the local database, the other store the scanner searches besides the Parse pin.
        code.setBarcode("4006381333931");
        code.setName("Fine " + food.getName());
        code.setGenericItem(food.getUniversalId());
        code.save();

        Fragment panel = scan(scanner, BarcodeFormat.EAN_13, "4006381333931");
        panel.getView().findViewById(R.id.buttonMore).performClick();
        // The started activity is only recorded, not launched, so it is built by hand from the
        // same intent below.
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ShowItemActivity.class.getName(), next.getComponent().getClassName());

        ShowItemActivity shown = Robolectric.buildActivity(ShowItemActivity.class, next).setup().get();
        idle();
        // The title carries the stored code's name, while the item-name field shows the linked
        // catalogue item's name.
        assertEquals("Fine " + food.getName(), shown.getTitle().toString());
        assertEquals("4006381333931", ((TextView) shown.findViewById(R.id.textViewBarcode)).getText().toString());
        assertEquals(food.getName(), ((TextView) shown.findViewById(R.id.itemName)).getText().toString());
        shown.findViewById(R.id.buttonDone).performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void unknownBarcodeOfflineOpensNewItemWithTheCode() throws Exception {
        // With no active network the scanner cannot ask the server and takes its offline branch.
        ConnectivityManager connectivity = (ConnectivityManager) scanner.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // Unlike scan, this only feeds the frame; waitFor then polls until an activity has been
        // started.
        showToCamera(scanner, BarcodeFormat.EAN_13, "5901234123457");
        Intent next = waitFor(() -> shadowOf(scanner).getNextStartedActivity());
        assertEquals(NewItemActivity.class.getName(), next.getComponent().getClassName());
        // The progress dialog shown during lookup is gone by the time the scanner moves on.
        assertTrue(!scanner.progressDialog.isShowing());

        NewItemActivity form = Robolectric.buildActivity(NewItemActivity.class, next).setup().get();
        // The scanned code arrives in the new item form's barcode field.
        assertEquals("5901234123457", ((EditText) form.findViewById(R.id.editTextBarcode)).getText().toString());
    }

    @Test
    public void codeLinkedOnNewItemScreenIsFoundBackOnTheScanner() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) scanner.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        showToCamera(scanner, BarcodeFormat.EAN_13, "5901234123457");
        waitFor(() -> shadowOf(scanner).getNextStartedActivity());

        // Saved there as NewItemActivity's AddToCartTask does; then the user comes back.
        ItemCode code = new ItemCode();
        code.setBarcode("5901234123457");
        code.setName("Fine " + food.getName());
        code.setGenericItem(food.getUniversalId());
        code.save();
        // Pausing and resuming stands for the user coming back from NewItemActivity; the preview
        // size is set again before the next scan.
        controller.pause().resume();
        setPreviewSize(scanner);

        // The code saved while the scanner was away is found, so lookup happens at scan time.
        Fragment panel = scan(scanner, BarcodeFormat.EAN_13, "5901234123457");
        assertEquals("Fine " + food.getName(), ((TextView) panel.getView().findViewById(R.id.textViewItemName)).getText().toString());
    }

    @Test
    public void recipeCodeIsDownloadedForImport() throws Exception {
        // The QR payload is a recipe URL rather than a product code.
        String url = "http://localhost:1337/recipes/soup.gzu";
        showToCamera(scanner, BarcodeFormat.QR_CODE, url);
        idle();

        // The download is registered for DownloadReceiver, which opens the import screen.
        Map<Long, String> pending = ((Quasalor) RuntimeEnvironment.getApplication()).getPendingDownloads();
        // Exactly one download is pending, keyed by its DownloadManager id and mapped to the
        // scanned URL.
        assertEquals(1, pending.size());
        long id = pending.keySet().iterator().next();
        assertEquals(url, pending.get(id));
        DownloadManager downloads = (DownloadManager) scanner.getSystemService(Context.DOWNLOAD_SERVICE);
        // The first shadowOf gives the queued request for that id, the second exposes the
        // request's URI.
        assertEquals(url, shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
        // Once the download is queued the scanner closes itself.
        assertTrue(scanner.isFinishing());
        assertTrue(!scanner.progressDialog.isShowing());
    }

    @Test
    public void codeOfSeveralStoredItemsListsThemOfflineAndAddsTheChosenOne() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) scanner.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Two stored items share one barcode, so the lookup has more than one match.
        for (String name : new String[]{"Fine " + food.getName(), "Cheap " + food.getName()}) {
            ItemCode code = new ItemCode();
            code.setBarcode("4006381333931");
            code.setName(name);
            code.setGenericItem(food.getUniversalId());
            code.save();
        }

        showToCamera(scanner, BarcodeFormat.EAN_13, "4006381333931");
        Intent intent = waitFor(() -> shadowOf(scanner).getNextStartedActivity());
        assertEquals(ItemListActivity.class.getName(), intent.getComponent().getClassName());
        ItemListActivity list = Robolectric.buildActivity(ItemListActivity.class, intent).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.itemListView);
        // Three rows: the "add new item" entry at position 0 plus the two stored items.
        assertEquals(3, rows.getCount());
        assertEquals(list.getString(R.string.add_new_item), rows.getItemAtPosition(0).toString());

        // Position 1 is the first stored row, which the assertion below shows is the "Fine" item
        // saved first.
        rows.performItemClick(null, 1, 1);
        idle();
        assertEquals("Fine " + food.getName(), CartItem.listAll(CartItem.class).get(0).getProductName());
        // Choosing a row adds it to the cart and closes the list.
        assertTrue(list.isFinishing());
    }
}
