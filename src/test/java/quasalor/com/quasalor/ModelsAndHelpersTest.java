package quasalor.com.quasalor;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import quasalor.com.quasalor.models.Inventory;
import quasalor.com.quasalor.models.ItemLog;
import quasalor.com.quasalor.models.Recipe;
import quasalor.com.quasalor.models.RecipeTags;
import quasalor.com.quasalor.models.Tags;
import quasalor.com.quasalor.services.BackupService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModelsAndHelpersTest {

    /** Quick taps fold into one log per direction; a change of direction starts a new log. */
    @Test
    public void quickTapsFoldIntoOneLogPerDirection() {
        Inventory inventory = new Inventory();
        inventory.setUniversalId("inv-1");
        inventory.increment();
        inventory.increment();
        inventory.decrement();

        List<ItemLog> added = ItemLog.find(ItemLog.class, "type = ?", "2");
        List<ItemLog> removed = ItemLog.find(ItemLog.class, "type = ?", "3");
        assertEquals(1, added.size());
        assertEquals(2, added.get(0).getQty());
        assertEquals(2, added.get(0).getTotalQty());
        assertEquals(1, removed.size());
        assertEquals(1, removed.get(0).getQty());
        assertEquals(1, removed.get(0).getTotalQty());
        assertEquals("inv-1", removed.get(0).getInventoryUid());
    }

    /** The default ("everything") backup sends no mode; it must still run as a full backup and be shareable. */
    @Test
    public void fullBackupFromBackupScreenIsWrittenAndShared() throws Exception {
        Inventory inventory = new Inventory();
        inventory.setUniversalId("inv-2");
        inventory.increment();

        BackupActivity activity = Robolectric.setupActivity(BackupActivity.class);
        activity.startBackupButton.performClick();
        Intent sent = shadowOf(activity).getNextStartedService();
        assertEquals(BackupService.class.getName(), sent.getComponent().getClassName());
        Robolectric.buildIntentService(BackupService.class, sent).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.shareButton.getVisibility());
        activity.shareButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri archive = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(archive.getPath().endsWith(".gzr"));

        JSONArray logs = new JSONArray(readEntry(archive.getPath(), "item_log.json"));
        assertEquals(1, logs.length());
        JSONObject log = logs.getJSONObject(0);
        assertEquals("inv-2", log.getString("inventory_uid"));
        assertEquals(2, log.getInt("type"));
        assertEquals(1, log.getLong("qty"));
        assertEquals(1, log.getLong("total_qty"));
    }

    /** Typing searches names and tags; clearing the filter must bring back every recipe. */
    @Test
    public void cookbookSearchMatchesTagsAndClears() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Recipe eggs = new Recipe();
        eggs.setName("Scrambled Eggs");
        eggs.save();
        Recipe pancakes = new Recipe();
        pancakes.setName("Pancakes");
        pancakes.save();
        RecipeTags link = new RecipeTags();
        link.setRecipeId(pancakes.getId());
        link.setTagId(Tags.getTag("breakfast").getId());
        link.save();

        CookbookActivity activity = Robolectric.setupActivity(CookbookActivity.class);
        activity.searchField.setText("break");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.recipeList.getAdapter().getCount());
        assertEquals("Pancakes", ((Recipe) activity.recipeList.getAdapter().getItem(0)).getName());

        activity.findViewById(R.id.clearFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.recipeList.getAdapter().getCount());
    }

    private static String readEntry(String zipPath, String name) throws Exception {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (entry.getName().endsWith(name)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    return out.toString("UTF-8");
                }
            }
        }
        assertNotNull("no " + name + " in " + zipPath, null);
        return null;
    }
}
