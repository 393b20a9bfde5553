/*
 * Runs backup, restore and update jobs end to end under Robolectric, starting every test from a
 * first launch. Backups are started from settings and the shared file is read back. Restores pick
 * a .gzr in the file picker, confirm the warning and run the service on the test thread.
 * contents() turns the user's data into lines so a snapshot taken before a job can be compared
 * with one taken after. zip() builds the archives for the broken backup, the backup with no folder
 * and the downloaded update package.
 */
package quasalor.com.quasalor;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;

import com.nononsenseapps.filepicker.FilePickerActivity;

import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.Inventory;
import quasalor.com.quasalor.models.ItemLog;
import quasalor.com.quasalor.models.Recipe;
import quasalor.com.quasalor.models.RecipeIngredient;
import quasalor.com.quasalor.models.ShoppingList;
import quasalor.com.quasalor.models.ShoppingListItem;
import quasalor.com.quasalor.services.UpdateService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quasalor.com.quasalor.AppDriver.dialog;
import static quasalor.com.quasalor.AppDriver.foods;
import static quasalor.com.quasalor.AppDriver.idle;
import static quasalor.com.quasalor.AppDriver.item;
import static quasalor.com.quasalor.AppDriver.openSettings;
import static quasalor.com.quasalor.AppDriver.skipLogin;
import static quasalor.com.quasalor.AppDriver.stock;

/**
 * Backing up and restoring everything from settings, importing a downloaded update package, and
 * the bundled update applied at start.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreJobsTest {

    /**
     * The Robolectric application, used for its folders and content resolver and to send
     * broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StartActivity dashboard;

    @Before
    public void firstLaunch() throws Exception {
        // Every test starts here, so foods() and item() find the bundled catalogue rows.
        dashboard = AppDriver.firstLaunch();
    }

    @Test
    public void backupWipeAndRestoreBringBackEverything() throws Exception {
        List<GenericItem> foods = foods();
        // foods() is ordered by name, so the first two foods with an expiry go into stock and the
        // third goes on the shopping list.
        stock(dashboard, foods.get(0), foods.get(1));
        ShoppingList list = new ShoppingList();
        list.setName("Weekend");
        list.setCreatedAt(new Date());
        ShoppingListItem wanted = new ShoppingListItem();
        wanted.setGenericItemId(foods.get(2).getId());
        wanted.setDescriptionLine("2 packs");
        // save() returns the new row's id, so the list must be saved before the item can point at
        // it.
        wanted.setShoppingListId(list.save());
        wanted.save();
        // The snapshot the restore has to match line for line, in the same order.
        List<String> before = contents();

        SettingsActivity settings = openSettings(dashboard);
        // The full backup is shared as a .gzr file, the ending pickBackup later looks for in the
        // picker.
        assertTrue(backUp(settings, R.id.radioButtonBackupEverything, null).getName().endsWith(".gzr"));

        // A new phone: nothing kept.
        Inventory.deleteAll(Inventory.class);
        ItemLog.deleteAll(ItemLog.class);
        Recipe.deleteAll(Recipe.class);
        RecipeIngredient.deleteAll(RecipeIngredient.class);
        ShoppingList.deleteAll(ShoppingList.class);
        ShoppingListItem.deleteAll(ShoppingListItem.class);
        // The catalogue goes too, so after the restore every item line in contents() must come
        // from the backup.
        GenericItem.deleteAll(GenericItem.class);
        // shown() records whether each image file exists, so the restore has to write the images
        // back for the snapshots to match.
        for (File image : new File(app.getFilesDir(), "images").listFiles()) {
            image.delete();
        }

        RestoreActivity restore = restoreTheBackup(settings);
        // The notes typed in backUp are read back from the backup and shown before the restore
        // starts.
        assertEquals("Before the move", ((TextView) restore.findViewById(R.id.notesContent)).getText().toString());

        assertEquals(restore.getString(R.string.restore_complete), ((TextView) restore.findViewById(R.id.instructions)).getText().toString());
        assertEquals(before, contents());
        // Once the restore is over, the same button closes the screen.
        restore.findViewById(R.id.startRestoreButton).performClick();
        assertTrue(restore.isFinishing());
    }

    @Test
    public void csvBackupListsTheStockInThePickedFolder() throws Exception {
        stock(dashboard, foods().get(0));
        // backUp steers the picker into this folder by its name.
        File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "kitchen");
        picked.mkdirs();

        File csv = backUp(openSettings(dashboard), R.id.radioButtonBackupCSV, picked);
        // Canonical forms are compared, so two spellings of the same folder still count as equal.
        assertEquals(picked.getCanonicalFile(), csv.getParentFile().getCanonicalFile());

        List<String> lines = java.nio.file.Files.readAllLines(csv.toPath());
        // A header line and one row for the single stocked food, whose quoted name is expected to
        // be bread.
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).contains("\"Item Type\""));
        assertTrue(lines.get(1).contains("\"bread\""));
    }

    @Test
    public void brokenBackupEndsInTheErrorAndKeepsTheData() throws Exception {
        // A failed restore must leave this snapshot unchanged.
        List<String> before = contents();
        // The picker opens in the public Documents folder, where backups go.
        zip(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "broken.gzr"), "broken/meta.json", "{\"type\": \"full\"}");

        // The archive holds only a folder with a meta.json declaring a full backup.
        RestoreActivity restore = restoreTheBackup(openSettings(dashboard));

        assertEquals(restore.getString(R.string.restore_error), ((TextView) restore.findViewById(R.id.instructions)).getText().toString());
        assertEquals(before, contents());
        restore.findViewById(R.id.startRestoreButton).performClick();
        assertTrue(restore.isFinishing());
    }

    @Test
    public void backupZippedWithItsFilesAtTheTopRestores() throws Exception {
        // Unlike the other archives, these entries sit at the root of the zip with no folder
        // around them.
        zip(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "loose.gzr"),
                "meta.json", "{\"timestamp\": 1, \"type\": \"full\"}",
                "items.json", "{\"item-cheese\": {\"universal_id\": \"item-cheese\", \"name\": \"Cheese\","
                        + " \"is_long_shelf_life\": false, \"other_names\": []}}");

        RestoreActivity restore = restoreTheBackup(openSettings(dashboard));

        assertEquals(restore.getString(R.string.restore_complete), ((TextView) restore.findViewById(R.id.instructions)).getText().toString());
        // The name is written "Cheese" in the file, but the test expects it to be stored as
        // "cheese".
        assertEquals("cheese", item("item-cheese").getName());
    }

    @Test
    public void downloadedUpdatePackageIsImported() throws Exception {
        // Clears the activities started so far, so the one read after the broadcast is the one the
        // download opened.
        skipLogin(dashboard);
        // The DownloadManager id identifies the shadow request, which is marked successful so the
        // download counts as finished.
        long download = QuasalorUtils.enqueueDownload(app, "http://example.com/cheese.gzu");
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(download));
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // An update package as the app exports one: meta.json and items.json in a folder.
        final File file = zip(new File(app.getCacheDir(), "cheese.gzu"),
                "cheese/meta.json", "{\"timestamp\": 1, \"type\": \"definitions_only\"}",
                "cheese/items.json", "{\"item-cheese\": {\"universal_id\": \"item-cheese\", \"name\": \"Cheese\","
                        + " \"is_long_shelf_life\": false, \"other_names\": [\"gouda\"]}}");
        // The content resolver serves the zip for the download's URI; the supplier opens a fresh
        // stream on each call and wraps FileNotFoundException, since it cannot throw checked
        // exceptions.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(downloads.getUriForDownloadedFile(download), () -> {
            try {
                return new FileInputStream(file);
            } catch (java.io.FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });

        // The broadcast the system sends when a download ends; the test expects it to start
        // ImportUpdateActivity.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, download));
        idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        ImportUpdateActivity importer = Robolectric.buildActivity(ImportUpdateActivity.class, open).setup().get();
        idle();
        importer.findViewById(R.id.startRestoreButton).performClick();
        // Confirms the warning; the service this starts then runs on the test thread.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AppDriver.runStartedServices();

        assertEquals(importer.getString(R.string.restore_complete), ((TextView) importer.findViewById(R.id.instructions)).getText().toString());
        assertEquals("cheese", item("item-cheese").getName());
        // The package's other names replace the old ones, leaving only "gouda".
        assertEquals(Collections.singletonList("gouda"), item("item-cheese").otherNames());
        // items the package does not hold keep their other names
        assertTrue(item("item-pasta").otherNames().contains("spaghetti"));
    }

    @Test
    public void bundledUpdateIsAppliedOnceAtStart() throws Exception {
        // Butter comes from the bundled catalogue and is renamed here as a user would.
        GenericItem butter = item("item-butter");
        assertEquals("butter", butter.getName());
        butter.setName("salted butter");
        butter.save();

        // A second start queues UpdateService; peeking leaves it queued for runStartedServices.
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(UpdateService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
        AppDriver.runStartedServices();

        // The local name survives, so the bundled update is not applied again over the user's
        // change.
        assertEquals("salted butter", GenericItem.findById(GenericItem.class, butter.getId()).getName());
    }

    /** What a user sees of their data: stock with its log, recipes with ingredients, lists with items. */
    private static List<String> contents() {
        // One line for each row, with row ids left out, since a wipe and restore need not keep
        // them; references go through universal ids instead.
        List<String> seen = new ArrayList<>();
        for (GenericItem item : GenericItem.find(GenericItem.class, null, null, null, "universal_id", null)) {
            seen.add(item.getUniversalId() + " " + item.getName() + " " + item.otherNames() + " " + shown(item.getImageUrl()));
        }
        for (Inventory stock : Inventory.find(Inventory.class, null, null, null, "universal_id", null)) {
            seen.add(stock.getGenericItem().getUniversalId() + " " + stock.getInstanceName() + " " + stock.getQty()
                    + " " + stock.getExpirationDate() + " " + stock.getDateAdded() + " " + stock.getUniversalId());
        }
        // Sorted by inventory uid and then by type, so entries for the same stock come out in a
        // fixed order.
        for (ItemLog log : ItemLog.find(ItemLog.class, null, null, null, "inventory_uid, type", null)) {
            seen.add(log.getInventoryUid() + " " + log.getType() + " " + log.getQty() + " " + log.getTotalQty());
        }
        for (Recipe recipe : Recipe.find(Recipe.class, null, null, null, "universal_id", null)) {
            seen.add(recipe.getUniversalId() + " " + recipe.getName() + " " + recipe.countIngredients() + " " + recipe.countPages()
                    + " " + shown(recipe.getCoverUrl()));
        }
        for (ShoppingList list : ShoppingList.listAll(ShoppingList.class)) {
            // The items must be loaded before they are read; only the first item is recorded, so
            // every list needs at least one.
            list.queryShoppingListItems();
            seen.add(list.getName() + " " + list.getShoppingListItems().get(0).getGenericItem().getUniversalId()
                    + " " + list.getShoppingListItems().get(0).getDescriptionLine());
        }
        return seen;
    }

    /** An image's address, and whether its file is there. */
    private static String shown(String url) {
        // Null gives "no image"; otherwise the address plus true or false for whether a file
        // exists at its path.
        return url == null ? "no image" : url + " " + new File(Uri.parse(url).getPath()).isFile();
    }

    /**
     * Backs up from settings with the chosen option, into the folder picked under the offered one
     * unless null, and returns the file offered for sharing.
     */
    private static File backUp(SettingsActivity settings, int option, File folder) throws Exception {
        settings.findViewById(R.id.buttonStartBackup).performClick();
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        backup.findViewById(option).performClick();
        if (folder != null) {
            backup.findViewById(R.id.buttonLocation).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(backup).getNextStartedActivityForResult();
            // The trailing "/" matches the folder's row, so the tap opens that folder.
            FilePickerActivity picker = choose(pick.intent, folder.getName() + "/");
            // in folder mode the second row picks the folder shown
            ((ListView) shadowOf(picker).getContentView()).performItemClick(null, 1, 0);
            // Hands the picker's result code and intent back to the backup screen as its activity
            // result.
            shadowOf(backup).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
        ((TextView) backup.findViewById(R.id.backup_notes)).setText("Before the move");
        backup.findViewById(R.id.startBackupButton).performClick();
        // The backup service runs here, before the header is checked.
        AppDriver.runStartedServices();
        assertEquals(backup.getString(R.string.backup_complete_header), ((TextView) backup.findViewById(R.id.headerText)).getText().toString());
        backup.findViewById(R.id.shareButton).performClick();
        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser does; that
        // intent carries the file's Uri as EXTRA_STREAM.
        Intent share = shadowOf(backup).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        File file = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(file.isFile());
        return file;
    }

    /** Opens restore from settings, picks the backup and confirms the warning. */
    private static RestoreActivity restoreTheBackup(SettingsActivity settings) throws Exception {
        settings.findViewById(R.id.buttonRestore).performClick();
        RestoreActivity restore = Robolectric.buildActivity(RestoreActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        restore.findViewById(R.id.selectFileButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(restore).getNextStartedActivityForResult();
        // The restore screen asks for a file with request code 1.
        assertEquals(1, pick.requestCode);
        // The picker's result intent comes back as RESULT_OK, which the restore screen needs in
        // order to offer the restore.
        shadowOf(restore).receiveResult(pick.intent, Activity.RESULT_OK, pickBackup(pick.intent));
        idle();
        assertEquals(View.VISIBLE, restore.findViewById(R.id.startRestoreContainer).getVisibility());

        restore.findViewById(R.id.startRestoreButton).performClick();
        // Confirms the warning dialog shown after the start button.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AppDriver.runStartedServices();
        return restore;
    }

    /** Chooses the backup in the file picker that the restore screen opened. */
    private static Intent pickBackup(Intent open) {
        FilePickerActivity picker = choose(open, ".gzr");
        // Tapping a file row finishes the picker, so this shows that a .gzr row was found and
        // tapped.
        assertTrue(picker.isFinishing());
        return shadowOf(picker).getResultIntent();
    }

    /** Opens the file picker and taps the row whose name ends so. */
    private static FilePickerActivity choose(Intent open, String ending) {
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, open).setup().get();
        ListView rows = (ListView) shadowOf(picker).getContentView();
        for (int i = 0; i < rows.getCount(); i++) {
            // Only the first matching row is tapped; if no row matches, nothing is tapped and the
            // picker stays open.
            if (rows.getItemAtPosition(i).toString().endsWith(ending)) {
                rows.performItemClick(null, i, 0);
                break;
            }
        }
        return picker;
    }

    /** A zip holding the given entries, each name followed by its text. */
    private static File zip(File file, String... entries) throws Exception {
        // The parent folder may not exist yet, for example the public Documents folder.
        file.getParentFile().mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        // Entries come in pairs, a name and then its text, so an odd count runs past the end of
        // the array.
        for (int i = 0; i < entries.length; i += 2) {
            zip.putNextEntry(new ZipEntry(entries[i]));
            zip.write(entries[i + 1].getBytes("UTF-8"));
        }
        // Closing writes the zip's central directory, without which the archive cannot be read.
        zip.close();
        return file;
    }
}
