/*
 * Robolectric tests that run the app against a Parse server on localhost: rest() seeds and reads
 * server rows over the REST API, and the app reaches the same rows through the Parse SDK. Scanner
 * tests call openScanner() first, which sets a US SIM country, runs firstLaunch(), skips login and
 * keeps the scanner in fields; closeScanner() tears it down after each test. Every test makes its
 * codes and names with newBarcode(), so rows left on the server by earlier runs do not match.
 * Sharing tests sign up a new user with signIn(). Work the app does in the background is polled
 * with waitFor(), whose lambda returns null to keep waiting and a value to stop.
 */
package quasalor.com.quasalor;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.ItemCode;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quasalor.com.quasalor.AppDriver.firstLaunch;
import static quasalor.com.quasalor.AppDriver.idle;
import static quasalor.com.quasalor.AppDriver.scan;
import static quasalor.com.quasalor.AppDriver.showToCamera;
import static quasalor.com.quasalor.AppDriver.skipLogin;
import static quasalor.com.quasalor.AppDriver.waitFor;

/**
 * The online catalogue on the local Parse server (stubs/parse-server, started by .ci/run): the test
 * reads and writes it through its REST API on localhost, the app through the Parse SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineCatalogueJobsTest {
    /**
     * Base that rest() and the logout request append paths such as "classes/Item" to.
     */
    private static final String SERVER = "http://localhost:1337/parse/";

    /**
     * Set only by openScanner; closeScanner checks it for null, so tests that never open the
     * scanner skip the teardown.
     */
    private ActivityController<ScanCode2Activity> controller;
    private ScanCode2Activity scanner;

    /**
     * Runs before every test in this class, including those that never open the scanner.
     */
    @Before
    public void grantNetworkState() {
        // granted at install, as the manifest asks; Parse's offline queue checks it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @After
    public void closeScanner() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void barcodeOnlyTheServerKnowsIsFoundAndKept() throws Exception {
        // The first stored GenericItem serves as the type of the server items this test posts.
        GenericItem food = openScanner();
        String code = newBarcode();
        // The server row names the local type by its universal id and has country "us", the SIM
        // country openScanner sets, so the app accepts it.
        JSONObject item = rest("POST", "classes/Item", new JSONObject().put("code", code).put("name", "Server " + food.getName())
                .put("genericItem", food.getUniversalId()).put("country", "us").put("hit", 0));

        // scan returns the panel the scanner shows for the code, which carries the server item's
        // name.
        Fragment panel = scan(scanner, BarcodeFormat.EAN_13, code);
        assertEquals("Server " + food.getName(), ((TextView) panel.getView().findViewById(R.id.textViewItemName)).getText().toString());
        // kept, so the next scan is answered locally
        List<ItemCode> kept = ItemCode.find(ItemCode.class, "barcode = ?", code);
        assertEquals(1, kept.size());
        // The local row keeps the server's objectId, tying it to the row posted above.
        assertEquals(item.getString("objectId"), kept.get(0).getParseObjectId());
    }

    @Test
    public void serverItemOfAnotherCountryIsNotOffered() throws Exception {
        GenericItem food = openScanner();
        String code = newBarcode();
        // Country "fr" differs from the SIM's "us", so the scanner treats the code as unknown.
        rest("POST", "classes/Item", new JSONObject().put("code", code).put("name", food.getName())
                .put("genericItem", food.getUniversalId()).put("country", "fr").put("hit", 0));

        showToCamera(scanner, BarcodeFormat.EAN_13, code);
        // The scanner opens NewItemActivity for the code and passes it on in the "code" extra.
        Intent next = startedByScanner(NewItemActivity.class);
        assertEquals(code, next.getStringExtra("code"));
    }

    @Test
    public void scanningAServerItemCountsAHit() throws Exception {
        GenericItem food = openScanner();
        String code = newBarcode();
        // The hit counter is seeded at 4, so one scan should raise it to 5.
        String id = rest("POST", "classes/Item", new JSONObject().put("code", code).put("name", food.getName())
                .put("genericItem", food.getUniversalId()).put("country", "us").put("hit", 4)).getString("objectId");

        scan(scanner, BarcodeFormat.EAN_13, code);
        // The counter changes on the server in the background, so the test polls; optInt gives 0
        // while "hit" is absent, which keeps it polling.
        waitFor(() -> rest("GET", "classes/Item/" + id, null).optInt("hit") == 5 ? true : null);
    }

    @Test
    public void serverItemTypeIsKeptWithItsOtherNamesAndItsItemCountsAHit() throws Exception {
        openScanner();
        String code = newBarcode();
        // The type id holds the fresh code, so it is unique to this run.
        String type = "quark-" + code;
        // another type whose id contains this one's
        rest("POST", "classes/PGenericItem", new JSONObject().put("universal_id", type + "-light").put("name", "light quark " + code)
                .put("other_names", new JSONArray()).put("is_long_shelf_life", false).put("default_shelf_life", 7));
        // The real type comes second, with the other name "topfen"+code that the local search must
        // find after the scan stores it.
        rest("POST", "classes/PGenericItem", new JSONObject().put("universal_id", type).put("name", "quark " + code)
                .put("other_names", new JSONArray().put("topfen" + code)).put("is_long_shelf_life", false).put("default_shelf_life", 7));
        String id = rest("POST", "classes/Item", new JSONObject().put("code", code).put("name", "Server quark")
                .put("genericItem", type).put("country", "us").put("hit", 0)).getString("objectId");

        scan(scanner, BarcodeFormat.EAN_13, code);
        // The cart is opened only once the hit reaches 1, after the scan's background work.
        waitFor(() -> rest("GET", "classes/Item/" + id, null).optInt("hit") == 1 ? true : null);

        // Searching by the other name finds the type only if other_names were stored with it, and
        // the first result must be this type, not the -light one whose id contains its id.
        InventoryManagerActivity cart = Robolectric.buildActivity(InventoryManagerActivity.class).setup().get();
        ((EditText) cart.findViewById(R.id.editTextSearchGeneric)).setText("topfen" + code);
        assertEquals(type, ((GenericItem) cart.searchListView.getItemAtPosition(0)).getUniversalId());
    }

    @Test
    public void codeOfSeveralServerItemsOpensTheirList() throws Exception {
        GenericItem food = openScanner();
        String code = newBarcode();
        // Two server items share one code, so the scanner cannot settle on one.
        for (String name : new String[]{"Fine " + food.getName(), "Cheap " + food.getName()}) {
            rest("POST", "classes/Item", new JSONObject().put("code", code).put("name", name)
                    .put("genericItem", food.getUniversalId()).put("country", "us").put("hit", 0));
        }

        showToCamera(scanner, BarcodeFormat.EAN_13, code);
        Intent next = startedByScanner(ItemListActivity.class);
        assertEquals(code, next.getStringExtra("code"));
        // ItemListActivity is built from the scanner's own intent, so it gets the same code; its
        // rows fill in the background and are polled.
        ListView rows = (ListView) Robolectric.buildActivity(ItemListActivity.class, next).setup().get().findViewById(R.id.itemListView);
        // "Add new item", then both items
        waitFor(() -> rows.getCount() == 3 ? true : null);
    }

    @Test
    public void newItemSharedByTheBoxAndItsEditArePublished() throws Exception {
        // The fresh code makes the name unique, so the REST query by name finds only this test's
        // row.
        String name = "shared " + newBarcode();
        signIn();

        NewGenericItemActivity form = openNewItem(name);
        CheckBox share = (CheckBox) form.findViewById(R.id.checkbox_share_item);
        // The box starts unchecked, so the single click below turns sharing on.
        assertFalse(share.isChecked());
        share.performClick();
        form.findViewById(R.id.buttonAddItem).performClick();
        idle();
        assertTrue(form.isFinishing());
        // Polls the server for a PGenericItem with this name, the where filter being URL-encoded
        // JSON, until at least one row comes back.
        JSONArray published = waitFor(() -> {
            JSONArray found = rest("GET", "classes/PGenericItem?where="
                    + URLEncoder.encode(new JSONObject().put("name", name).toString(), "UTF-8"), null).getJSONArray("results");
            return found.length() > 0 ? found : null;
        });
        assertTrue(published.getJSONObject(0).getBoolean("user_generated"));
        // The creator is the user signIn made, whom signUp left as the current user.
        assertEquals(ParseUser.getCurrentUser().getObjectId(), published.getJSONObject(0).getString("creator"));

        // an edit of the item reaches its online copy
        long kept = GenericItem.find(GenericItem.class, "name = ?", name).get(0).getId();
        // Opening the form with the local "id" extra edits the stored type instead of making a new
        // one; the new shelf life of 12 must reach the same server object, found by the objectId
        // of the first publish.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), NewGenericItemActivity.class).putExtra("id", kept);
        form = Robolectric.buildActivity(NewGenericItemActivity.class, edit).setup().get();
        ((EditText) form.findViewById(R.id.defaultShelfLife)).setText("12");
        form.findViewById(R.id.buttonAddItem).performClick();
        String objectId = published.getJSONObject(0).getString("objectId");
        waitFor(() -> rest("GET", "classes/PGenericItem/" + objectId, null).optInt("default_shelf_life") == 12 ? true : null);
    }

    @Test
    public void offlineTheSharedItemWaitsInTheLocalQueue() throws Exception {
        String name = "queued " + newBarcode();
        signIn();
        // With AUTOSHARE_GENERIC_ITEM on, the type is shared without the checkbox, so this test
        // never clicks it.
        QuasalorUtils.setSettingBoolean(RuntimeEnvironment.getApplication(), "AUTOSHARE_GENERIC_ITEM", true);
        goOffline();

        // The type is still saved locally while offline, as the next assertion checks.
        openNewItem(name).findViewById(R.id.buttonAddItem).performClick();
        idle();
        assertEquals(1, GenericItem.find(GenericItem.class, "name = ?", name).size());
        // saveEventually keeps the object in the local datastore until the network is back
        List<ParseObject> queued = waitFor(() -> {
            // fromLocalDatastore queries only the device copy; the poll ends once the queued
            // object appears there.
            List<ParseObject> found = ParseQuery.getQuery("PGenericItem").fromLocalDatastore().whereEqualTo("name", name).find();
            return found.isEmpty() ? null : found;
        });
        // A null objectId means the object has not yet been saved on the server.
        assertEquals(null, queued.get(0).getObjectId());
    }

    @Test
    public void itemTypesAFailedSyncMissedComeWithTheNextSync() throws Exception {
        skipLogin(firstLaunch());
        // The type is posted before the app syncs, so only a sync can bring it.
        String type = "skyr-" + newBarcode();
        rest("POST", "classes/PGenericItem", new JSONObject().put("universal_id", type).put("name", type)
                .put("other_names", new JSONArray()).put("is_long_shelf_life", false).put("default_shelf_life", 7));
        // signed in, then the session ends on the server: the next sync's query is refused
        signIn();
        // The session token header names the session to end; the SDK still holds its copy of the
        // token and keeps sending it.
        HttpURLConnection logout = (HttpURLConnection) new URL(SERVER + "logout").openConnection();
        logout.setRequestMethod("POST");
        logout.setRequestProperty("X-Parse-Application-Id", "YOUR_PARSE_APPLICATION_ID");
        logout.setRequestProperty("X-Parse-Client-Key", "YOUR_PARSE_CLIENT_KEY");
        logout.setRequestProperty("X-Parse-Session-Token", ParseUser.getCurrentUser().getSessionToken());
        // Status 200 confirms the server ended the session before the sync runs.
        assertEquals(200, logout.getResponseCode());
        Robolectric.buildActivity(StartActivity.class).setup();
        // Building StartActivity and running the services it started makes the app sync; with the
        // refused query, item() finds no such type.
        AppDriver.runStartedServices();
        assertEquals(null, AppDriver.item(type));

        // signed out, as from settings
        ParseUser.logOut();
        // After ParseUser.logOut drops the local session, the same start-and-run sequence syncs
        // again and this time brings the type, under its seeded name.
        Robolectric.buildActivity(StartActivity.class).setup();
        AppDriver.runStartedServices();
        assertEquals(type, AppDriver.item(type).getName());
    }

    /**
     * Prepares a device at the dashboard with the scanner open and returns the first stored
     * GenericItem for use as the type of the server items.
     */
    private GenericItem openScanner() throws Exception {
        // a device with a US SIM card
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The "us" SIM matches the "us" items the tests post and differs from the "fr" one.
        shadowOf(telephony).setSimCountryIso("us");
        StartActivity dashboard = firstLaunch();
        skipLogin(dashboard);
        controller = AppDriver.openScanner(dashboard);
        scanner = controller.get();
        return GenericItem.listAll(GenericItem.class).get(0);
    }

    /** Waits for the scanner to open that screen. */
    private Intent startedByScanner(Class<?> screen) throws Exception {
        // Each poll takes the next started intent off the scanner's queue; an intent for another
        // screen is dropped and polling goes on.
        return waitFor(() -> {
            Intent started = shadowOf(scanner).getNextStartedActivity();
            return started != null && started.getComponent().getClassName().equals(screen.getName()) ? started : null;
        });
    }

    /**
     * The "itemName" extra carries the new type's name into the form.
     */
    private static NewGenericItemActivity openNewItem(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGenericItemActivity.class).putExtra("itemName", name);
        return Robolectric.buildActivity(NewGenericItemActivity.class, intent).setup().get();
    }

    /** A user signed in on the server, as after the app's login. */
    private static void signIn() throws Exception {
        // The nanoTime suffix gives each run its own username, so signUp does not meet a taken
        // name.
        ParseUser user = new ParseUser();
        user.setUsername("cook" + System.nanoTime());
        user.setPassword("secret");
        user.signUp();
    }

    /**
     * Clears the active network and broadcasts the connectivity change so the app sees the device
     * offline, then idles so the broadcast is handled.
     */
    private static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /**
     * A fresh EAN-13 code: twelve digits from the clock and their check digit. The first digit is
     * never 0, as ZXing reads such a code as the 12-digit UPC-A.
     */
    private static String newBarcode() {
        // "2" and eleven clock digits, left-padded with zeros; a remainder of 12345 gives
        // "200000012345".
        String digits = "2" + String.format("%011d", System.nanoTime() % 100000000000L);
        int sum = 0;
        for (int i = 0; i < 12; i++) {
            // EAN-13 weights: 1 at even indexes, 3 at odd ones; for "200000012345" the sum is
            // 2+3+2+9+4+15 = 35.
            sum += (digits.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        }
        // The outer % 10 turns a sum ending in 0 into check digit 0 rather than 10; sum 35 gives
        // 5, so the code is "2000000123455".
        return digits + (10 - sum % 10) % 10;
    }

    /**
     * Sends one request with the app id and client key headers, and a JSON body when one is given,
     * then parses the whole reply as one JSON object; an error status makes getInputStream throw,
     * so the test fails with an exception.
     */
    private static JSONObject rest(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + path).openConnection();
        // Five-second limits let a stopped server fail the test instead of blocking it.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Parse-Application-Id", "YOUR_PARSE_APPLICATION_ID");
        connection.setRequestProperty("X-Parse-Client-Key", "YOUR_PARSE_CLIENT_KEY");
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream(); Scanner text = new Scanner(in, "UTF-8")) {
            // The "\\A" delimiter makes next() return the whole stream as one token; an empty
            // reply would make it throw.
            return new JSONObject(text.useDelimiter("\\A").next());
        }
    }
}
