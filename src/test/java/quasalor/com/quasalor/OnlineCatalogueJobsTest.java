package quasalor.com.quasalor;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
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
import org.robolectric.shadows.ShadowSurfaceView;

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
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The online catalogue on the local Parse server (stubs/parse-server, started by .ci/run): the test
 * reads and writes it through its REST API on localhost, the app through the Parse SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineCatalogueJobsTest {
    private static final String SERVER = "http://localhost:1337/parse/";
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    private ActivityController<ScanCode2Activity> controller;
    private ScanCode2Activity scanner;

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
        GenericItem food = openScanner();
        String code = newBarcode();
        JSONObject item = rest("POST", "classes/Item", new JSONObject().put("code", code).put("name", "Server " + food.getName())
                .put("genericItem", food.getUniversalId()).put("country", "us").put("hit", 0));

        Fragment panel = scan(code);
        assertEquals("Server " + food.getName(), ((TextView) panel.getView().findViewById(R.id.textViewItemName)).getText().toString());
        // kept, so the next scan is answered locally
        List<ItemCode> kept = ItemCode.find(ItemCode.class, "barcode = ?", code);
        assertEquals(1, kept.size());
        assertEquals(item.getString("objectId"), kept.get(0).getParseObjectId());
    }

    @Test
    public void serverItemOfAnotherCountryIsNotOffered() throws Exception {
        GenericItem food = openScanner();
        String code = newBarcode();
        rest("POST", "classes/Item", new JSONObject().put("code", code).put("name", food.getName())
                .put("genericItem", food.getUniversalId()).put("country", "fr").put("hit", 0));

        showToCamera(code);
        Intent next = waitFor(() -> {
            Intent started = shadowOf(scanner).getNextStartedActivity();
            return started != null && started.getComponent().getClassName().equals(NewItemActivity.class.getName()) ? started : null;
        });
        assertEquals(code, next.getStringExtra("code"));
    }

    @Test
    public void scanningAServerItemCountsAHit() throws Exception {
        GenericItem food = openScanner();
        String code = newBarcode();
        String id = rest("POST", "classes/Item", new JSONObject().put("code", code).put("name", food.getName())
                .put("genericItem", food.getUniversalId()).put("country", "us").put("hit", 4)).getString("objectId");

        scan(code);
        waitFor(() -> rest("GET", "classes/Item/" + id, null).optInt("hit") == 5 ? true : null);
    }

    @Test
    public void newItemSavedWithAutoShareIsPublished() throws Exception {
        String name = "shared " + newBarcode();
        signIn();
        Context app = RuntimeEnvironment.getApplication();
        QuasalorUtils.setSettingBoolean(app, "AUTOSHARE_GENERIC_ITEM", true);

        NewGenericItemActivity form = saveNewItem(name);
        assertTrue(form.isFinishing());
        JSONArray published = waitFor(() -> {
            JSONArray found = rest("GET", "classes/PGenericItem?where="
                    + URLEncoder.encode(new JSONObject().put("name", name).toString(), "UTF-8"), null).getJSONArray("results");
            return found.length() > 0 ? found : null;
        });
        assertTrue(published.getJSONObject(0).getBoolean("user_generated"));
        assertEquals(ParseUser.getCurrentUser().getObjectId(), published.getJSONObject(0).getString("creator"));
    }

    @Test
    public void offlineTheSharedItemWaitsInTheLocalQueue() throws Exception {
        String name = "queued " + newBarcode();
        signIn();
        QuasalorUtils.setSettingBoolean(RuntimeEnvironment.getApplication(), "AUTOSHARE_GENERIC_ITEM", true);
        goOffline();

        saveNewItem(name);
        assertEquals(1, GenericItem.find(GenericItem.class, "name = ?", name).size());
        // saveEventually keeps the object in the local datastore until the network is back
        List<ParseObject> queued = waitFor(() -> {
            List<ParseObject> found = ParseQuery.getQuery("PGenericItem").fromLocalDatastore().whereEqualTo("name", name).find();
            return found.isEmpty() ? null : found;
        });
        assertEquals(null, queued.get(0).getObjectId());
    }

    private GenericItem openScanner() throws Exception {
        // a device with a US SIM card
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimCountryIso("us");
        StartActivity dashboard = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppDriver.runStartedServices();
        // the first launch's login screen is left unused
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            continue;
        }
        dashboard.findViewById(R.id.scan_recipe).performClick();
        controller = Robolectric.buildActivity(ScanCode2Activity.class, shadowOf(dashboard).getNextStartedActivity()).setup();
        scanner = controller.get();
        SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.cameraPreview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera.Parameters parameters = scanner.camera.getParameters();
        parameters.setPreviewSize(WIDTH, HEIGHT);
        scanner.camera.setParameters(parameters);
        return GenericItem.listAll(GenericItem.class).get(0);
    }

    /** Shows the code to the camera and waits for the mini info panel. */
    private Fragment scan(String code) throws Exception {
        showToCamera(code);
        return waitFor(() -> {
            Fragment panel = scanner.getFragmentManager().findFragmentByTag("miniPanel");
            return panel != null && panel.getView() != null ? panel : null;
        });
    }

    /** One NV21 preview frame showing the EAN-13 code. */
    private void showToCamera(String code) throws Exception {
        BitMatrix matrix = new MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, WIDTH / 2, HEIGHT / 2);
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0xff);
        java.util.Arrays.fill(frame, WIDTH * HEIGHT, frame.length, (byte) 0x80);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    frame[(y + HEIGHT / 4) * WIDTH + x + WIDTH / 4] = 0;
                }
            }
        }
        shadowOf(scanner.camera).invokePreviewCallback(frame);
    }

    private NewGenericItemActivity saveNewItem(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGenericItemActivity.class).putExtra("itemName", name);
        NewGenericItemActivity form = Robolectric.buildActivity(NewGenericItemActivity.class, intent).setup().get();
        form.findViewById(R.id.buttonAddItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    /** A user signed in on the server, as after the app's login. */
    private static void signIn() throws Exception {
        ParseUser user = new ParseUser();
        user.setUsername("cook" + System.nanoTime());
        user.setPassword("secret");
        user.signUp();
    }

    private static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fresh EAN-13 code: twelve digits from the clock and their check digit. */
    private static String newBarcode() {
        String digits = String.format("%012d", System.nanoTime() % 1000000000000L);
        int sum = 0;
        for (int i = 0; i < 12; i++) {
            sum += (digits.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        }
        return digits + (10 - sum % 10) % 10;
    }

    private static JSONObject rest(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + path).openConnection();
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
            return new JSONObject(text.useDelimiter("\\A").next());
        }
    }

    private static <T> T waitFor(Callable<T> result) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = result.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }
}
