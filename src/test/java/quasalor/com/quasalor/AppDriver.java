package quasalor.com.quasalor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;

import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.Inventory;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app in tests as the system and the user would: launch, services, screens, scanner. */
final class AppDriver {

    static final long DAY = 86400000L;
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    private AppDriver() {
    }

    /** The first launch: the dashboard with the bundled catalogue imported; background tasks run at once. */
    static StartActivity firstLaunch() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        StartActivity dashboard = Robolectric.buildActivity(StartActivity.class).setup().get();
        runStartedServices();
        return dashboard;
    }

    /** Runs every service the app has started so far, each on this thread, then the main looper. */
    static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Service service = Robolectric.buildService(type, intent).create().get();
            Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, intent);
            idle();
        }
    }

    /** Pauses and resumes a screen, as when the user comes back to it. */
    static void resume(Activity activity) {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        idle();
    }

    /** The first launch's import opens the sign-in screen over the dashboard; the user goes back. */
    static void skipLogin(StartActivity dashboard) {
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            // left unopened
        }
    }

    /** Opens settings from the dashboard menu, past the first-launch login prompt. */
    static SettingsActivity openSettings(StartActivity dashboard) {
        skipLogin(dashboard);
        shadowOf(dashboard).clickMenuItem(R.id.action_settings);
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        idle();
        return settings;
    }

    /** Foods of the bundled catalogue that have an expiry, by name. */
    static List<GenericItem> foods() {
        return GenericItem.find(GenericItem.class, "long_shelf_life = 0", null, null, "name", null);
    }

    static GenericItem item(String universalId) {
        return GenericItem.findFirst(GenericItem.class, "universal_id = ?", new String[]{universalId});
    }

    /**
     * Opens the cart from the dashboard, picks each item from the search results into it and moves
     * the cart into the fridge, as a user does. Returns the intent that opens the fridge.
     */
    static Intent stock(StartActivity dashboard, GenericItem... items) {
        dashboard.findViewById(R.id.buttonInventory).performClick();
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        InventoryManagerActivity cart = Robolectric.buildActivity(InventoryManagerActivity.class, open).setup().get();
        idle();
        EditText search = (EditText) cart.findViewById(R.id.editTextSearchGeneric);
        for (GenericItem item : items) {
            search.setText(item.getName());
            idle();
            for (int i = 0; i < cart.searchListView.getCount(); i++) {
                Object result = cart.searchListView.getItemAtPosition(i);
                if (result instanceof GenericItem && item.getId().equals(((GenericItem) result).getId())) {
                    cart.searchListView.performItemClick(null, i, 0);
                    break;
                }
            }
            idle();
        }
        cart.findViewById(R.id.buttonMoveToInventory).performClick();
        idle();
        return shadowOf(cart).getNextStartedActivity();
    }

    static Inventory stockOf(GenericItem item) {
        return Inventory.find(Inventory.class, "generic_item_id = ?", String.valueOf(item.getId())).get(0);
    }

    /** Sets the expiry that many days from now; 0 leaves it unset. */
    static void setExpiry(Inventory inventory, int days) {
        inventory.setExpirationDate(days == 0 ? 0 : System.currentTimeMillis() + days * DAY);
        inventory.save();
    }

    /** Ids of the inventory rows the fridge list shows, in order (the footer row is left out). */
    static List<Long> shownIds(Activity fridge) {
        AdapterView<?> grid = (AdapterView<?>) fridge.findViewById(R.id.listViewFridge);
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            Object row = grid.getItemAtPosition(i);
            if (row != null) {
                ids.add(((Inventory) row).getId());
            }
        }
        return ids;
    }

    static List<Long> ids(Inventory... inventories) {
        List<Long> ids = new ArrayList<>();
        for (Inventory inventory : inventories) {
            ids.add(inventory.getId());
        }
        return ids;
    }

    /** Opens the scanner from the dashboard; its preview surface appears and the camera opens. */
    static ActivityController<ScanCode2Activity> openScanner(StartActivity dashboard) {
        dashboard.findViewById(R.id.scan_recipe).performClick();
        ActivityController<ScanCode2Activity> controller =
                Robolectric.buildActivity(ScanCode2Activity.class, shadowOf(dashboard).getNextStartedActivity()).setup();
        SurfaceView preview = (SurfaceView) controller.get().findViewById(R.id.cameraPreview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        setPreviewSize(controller.get());
        return controller;
    }

    /** The size of the frames {@link #showToCamera} renders. */
    static void setPreviewSize(ScanCode2Activity scanner) {
        Camera.Parameters parameters = scanner.camera.getParameters();
        parameters.setPreviewSize(WIDTH, HEIGHT);
        scanner.camera.setParameters(parameters);
    }

    /** One NV21 preview frame (grey plane, then neutral chroma) showing the code. */
    static void showToCamera(ScanCode2Activity scanner, BarcodeFormat format, String code) throws Exception {
        BitMatrix matrix = new MultiFormatWriter().encode(code, format, WIDTH / 2, HEIGHT / 2);
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        Arrays.fill(frame, WIDTH * HEIGHT, frame.length, (byte) 0x80);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    frame[(y + HEIGHT / 4) * WIDTH + x + WIDTH / 4] = 0;
                }
            }
        }
        shadowOf(scanner.camera).invokePreviewCallback(frame);
    }

    /** Shows the code to the camera and waits for the mini info panel. */
    static Fragment scan(ScanCode2Activity scanner, BarcodeFormat format, String code) throws Exception {
        showToCamera(scanner, format, code);
        return waitFor(() -> {
            Fragment panel = scanner.getFragmentManager().findFragmentByTag("miniPanel");
            return panel != null && panel.getView() != null ? panel : null;
        });
    }

    /** Runs the main looper until the result is there, for up to 15 seconds. */
    static <T> T waitFor(Callable<T> result) throws Exception {
        for (int i = 0; i < 600; i++) {
            idle();
            T value = result.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
