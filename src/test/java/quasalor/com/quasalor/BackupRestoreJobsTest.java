package quasalor.com.quasalor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.nononsenseapps.filepicker.FilePickerActivity;

import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.Inventory;
import quasalor.com.quasalor.models.Recipe;
import quasalor.com.quasalor.models.RecipeIngredient;
import quasalor.com.quasalor.models.ShoppingList;
import quasalor.com.quasalor.models.ShoppingListItem;
import quasalor.com.quasalor.receiver.DownloadReceiver;
import quasalor.com.quasalor.services.UpdateService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quasalor.com.quasalor.FridgeJobsTest.idle;

/**
 * Backing up and restoring everything from settings, importing a downloaded update package, and
 * the bundled update applied at start.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StartActivity dashboard;

    @Before
    public void firstLaunch() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        dashboard = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppDriver.runStartedServices();
    }

    @After
    public void endProcess() throws Exception {
        AppDriver.forgetParse();
    }

    @Test
    public void backupWipeAndRestoreBringBackEverything() throws Exception {
        List<GenericItem> foods = FridgeJobsTest.foods();
        FridgeJobsTest.stock(dashboard, foods.get(0), foods.get(1));
        ShoppingList list = new ShoppingList();
        list.setName("Weekend");
        list.setCreatedAt(new Date());
        ShoppingListItem wanted = new ShoppingListItem();
        wanted.setGenericItemId(foods.get(2).getId());
        wanted.setShoppingListId(list.save());
        wanted.save();
        List<String> before = contents();

        SettingsActivity settings = SettingsJobsTest.openSettings(dashboard);
        settings.findViewById(R.id.buttonStartBackup).performClick();
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ((TextView) backup.findViewById(R.id.backup_notes)).setText("Before the move");
        backup.findViewById(R.id.startBackupButton).performClick();
        AppDriver.runStartedServices();
        assertEquals(backup.getString(R.string.backup_complete_header), ((TextView) backup.findViewById(R.id.headerText)).getText().toString());

        // A new phone: nothing kept.
        for (Class<?> table : new Class<?>[]{Inventory.class, Recipe.class, RecipeIngredient.class, ShoppingList.class, ShoppingListItem.class, GenericItem.class}) {
            com.orm.SugarRecord.deleteAll(table);
        }

        settings.findViewById(R.id.buttonRestore).performClick();
        RestoreActivity restore = Robolectric.buildActivity(RestoreActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        restore.findViewById(R.id.selectFileButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(restore).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        shadowOf(restore).receiveResult(pick.intent, Activity.RESULT_OK, pickBackup(pick.intent));
        idle();
        assertEquals("Before the move", ((TextView) restore.findViewById(R.id.notesContent)).getText().toString());
        assertEquals(View.VISIBLE, restore.findViewById(R.id.startRestoreContainer).getVisibility());

        restore.findViewById(R.id.startRestoreButton).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AppDriver.runStartedServices();

        assertEquals(restore.getString(R.string.restore_complete), ((TextView) restore.findViewById(R.id.instructions)).getText().toString());
        assertEquals(before, contents());
        restore.findViewById(R.id.startRestoreButton).performClick();
        assertTrue(restore.isFinishing());
    }

    @Test
    public void downloadedUpdatePackageIsImported() throws Exception {
        FridgeJobsTest.skipLogin(dashboard);
        long download = QuasalorUtils.enqueueDownload(app, "http://example.com/cheese.gzu");
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(((ShadowDownloadManager) shadowOf(downloads)).getRequest(download));
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        final File file = updatePackage();
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(downloads.getUriForDownloadedFile(download), () -> {
            try {
                return new FileInputStream(file);
            } catch (java.io.FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, download));
        idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        ImportUpdateActivity importer = Robolectric.buildActivity(ImportUpdateActivity.class, open).setup().get();
        idle();
        importer.findViewById(R.id.startRestoreButton).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AppDriver.runStartedServices();

        assertEquals(importer.getString(R.string.restore_complete), ((TextView) importer.findViewById(R.id.instructions)).getText().toString());
        assertEquals("cheese", GenericItem.findFirst(GenericItem.class, "universal_id = ?", new String[]{"item-cheese"}).getName());
    }

    @Test
    public void bundledUpdateIsAppliedOnceAtStart() throws Exception {
        GenericItem butter = GenericItem.findFirst(GenericItem.class, "universal_id = ?", new String[]{"item-butter"});
        assertEquals("butter", butter.getName());
        butter.setName("salted butter");
        butter.save();

        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(UpdateService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
        AppDriver.runStartedServices();

        assertEquals("salted butter", GenericItem.findById(GenericItem.class, butter.getId()).getName());
    }

    /** What a user sees of their data: stock, recipes with ingredients, lists with items. */
    private static List<String> contents() {
        List<String> seen = new ArrayList<>();
        for (Inventory stock : Inventory.find(Inventory.class, null, null, null, "universal_id", null)) {
            seen.add(stock.getGenericItem().getUniversalId() + " " + stock.getInstanceName() + " " + stock.getQty()
                    + " " + stock.getExpirationDate() + " " + stock.getDateAdded() + " " + stock.getUniversalId());
        }
        for (Recipe recipe : Recipe.find(Recipe.class, null, null, null, "universal_id", null)) {
            seen.add(recipe.getUniversalId() + " " + recipe.getName() + " " + recipe.countIngredients() + " " + recipe.countPages());
        }
        for (ShoppingList list : ShoppingList.listAll(ShoppingList.class)) {
            list.queryShoppingListItems();
            seen.add(list.getName() + " " + list.getShoppingListItems().get(0).getGenericItem().getUniversalId());
        }
        return seen;
    }

    /** Chooses the backup in the file picker that the restore screen opened. */
    private static Intent pickBackup(Intent open) {
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, open).setup().get();
        ListView rows = (ListView) shadowOf(picker).getContentView();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItemAtPosition(i).toString().endsWith(".gzr")) {
                rows.performItemClick(null, i, 0);
            }
        }
        assertTrue(picker.isFinishing());
        return shadowOf(picker).getResultIntent();
    }

    /** An update package as the app exports one: meta.json and items.json in a folder. */
    private File updatePackage() throws Exception {
        File file = new File(app.getCacheDir(), "cheese.gzu");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        zip.putNextEntry(new ZipEntry("cheese/meta.json"));
        zip.write("{\"timestamp\": 1, \"type\": \"definitions_only\"}".getBytes("UTF-8"));
        zip.putNextEntry(new ZipEntry("cheese/items.json"));
        zip.write(("{\"item-cheese\": {\"universal_id\": \"item-cheese\", \"name\": \"Cheese\","
                + " \"is_long_shelf_life\": false, \"other_names\": []}}").getBytes("UTF-8"));
        zip.close();
        return file;
    }
}
