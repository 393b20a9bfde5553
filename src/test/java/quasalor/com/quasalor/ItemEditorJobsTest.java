/*
 * Robolectric tests of the item editor and its item form. The setup runs the first launch, opens
 * the editor from the dashboard menu and keeps its grid, whose entries are GenericItem ids.
 * openForm searches the grid by name, clicks the first hit and builds NewGenericItemActivity from
 * the intent started. Tests then fill fields and dialogs, press the form's add button and read the
 * GenericItem row back. GalleryProvider stands in as the media content provider, serving cache
 * files by the last segment of a content Uri.
 */
package quasalor.com.quasalor;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.CartItem;
import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.ShoppingList;
import quasalor.com.quasalor.models.ShoppingListItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quasalor.com.quasalor.AppDriver.dialog;
import static quasalor.com.quasalor.AppDriver.firstLaunch;
import static quasalor.com.quasalor.AppDriver.idle;

/**
 * The item editor, opened from the dashboard menu after the first launch has imported the bundled
 * catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemEditorJobsTest {

    private ItemEditorActivity editor;
    private GridView grid;

    @Before
    public void openEditorFromDashboard() throws Exception {
        StartActivity dashboard = firstLaunch();
        // The editor is reached from the options menu; no login step is needed.
        shadowOf(dashboard).clickMenuItem(R.id.action_item_editor);
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        editor = Robolectric.buildActivity(ItemEditorActivity.class, intent).setup().get();
        idle();
        grid = (GridView) editor.findViewById(R.id.listView);
    }

    @Test
    public void searchOpenChangeAndSaveAnItem() {
        // Before any search, the grid holds one entry per catalogue row.
        assertEquals(GenericItem.count(GenericItem.class), grid.getCount());
        // AppDriver.item fetches the catalogue item for that key.
        GenericItem item = AppDriver.item("item-tomato-sauce");
        NewGenericItemActivity form = openForm(item);
        ((EditText) form.findViewById(R.id.editTextName)).setText("Renamed Item");
        ((EditText) form.findViewById(R.id.defaultShelfLife)).setText("9");
        // another name, added with the keyboard's Add action
        form.findViewById(R.id.actionAddTag).performClick();
        EditText otherName = (EditText) dialog().findViewById(R.id.editText);
        otherName.setText("Passata");
        // The name dialog must close on the keyboard action alone, without a button press.
        otherName.onEditorAction(KeyEvent.KEYCODE_ENTER);
        assertTrue(!dialog().isShowing());
        form.findViewById(R.id.buttonAddItem).performClick();

        // Saving finishes the form and stores names in lower case: "Renamed Item" becomes "renamed
        // item" and "Passata" becomes "passata".
        assertTrue(form.isFinishing());
        GenericItem saved = GenericItem.findById(GenericItem.class, item.getId());
        assertEquals("renamed item", saved.getName());
        assertEquals(9, saved.getDefaultShelfLife());
        assertTrue(saved.otherNames().contains("passata"));
        // what points at the item still finds it, and its card keeps its colours
        assertEquals(item.getUniversalId(), saved.getUniversalId());
        assertEquals(item.getBackgroundColor(), saved.getBackgroundColor());
        assertEquals(item.getForeGroundColor(), saved.getForeGroundColor());
    }

    @Test
    public void pickedColourShowsAsItsSwatchAndBecomesTheCardsBackground() {
        GenericItem item = GenericItem.listAll(GenericItem.class).get(0);
        NewGenericItemActivity form = openForm(item);
        form.findViewById(R.id.cardViewContainer).performClick();
        // The card opens a dialog whose colour choice shows a DialogFragment tagged "dialog"
        // holding the swatch grid.
        dialog().findViewById(R.id.pickAColor).performClick();
        idle();
        GridView swatches = (GridView) ((DialogFragment) form.getFragmentManager().findFragmentByTag("dialog"))
                .getView().findViewById(R.id.colorPickerContainer);
        // colors.json: green is the fourth scheme, #2E7D32 with white text
        View green = swatches.getChildAt(3);
        assertEquals(Color.parseColor("#2E7D32"), ((ColorDrawable) green.findViewById(R.id.buttonColorPicker).getBackground()).getColor());
        // The click passes the swatch view itself at position 3.
        swatches.performItemClick(green, 3, 0);
        form.findViewById(R.id.buttonAddItem).performClick();

        GenericItem saved = GenericItem.findById(GenericItem.class, item.getId());
        // Both colours are stored as hex strings, and the text colour comes from the chosen
        // scheme.
        assertEquals("#2E7D32", saved.getBackgroundColor());
        assertEquals("#FFFFFF", saved.getForeGroundColor());
    }

    @Test
    public void aGalleryPhotoFromAContentUriIsSavedAsTheItemsPicture() throws Exception {
        GenericItem item = AppDriver.item("item-tomato-sauce");
        NewGenericItemActivity form = openForm(item);
        // the media store hands out the photo's file; nothing lies at the Uri's own path
        Robolectric.setupContentProvider(GalleryProvider.class, "media");
        // An 8 × 8 PNG is written under the name "42", the last segment of the Uri below.
        try (FileOutputStream out = new FileOutputStream(new File(form.getCacheDir(), "42"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        form.findViewById(R.id.cardViewContainer).performClick();
        dialog().findViewById(R.id.chooseGalleryChoice).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        // The pick intent comes back as if the gallery returned a content Uri.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/42")));
        form.findViewById(R.id.buttonAddItem).performClick();

        File picture = new File(form.getFilesDir(), item.getUniversalId() + ".jpg");
        assertEquals("file://" + picture.getCanonicalPath(), GenericItem.findById(GenericItem.class, item.getId()).getImageUrl());
        byte[] jpeg = Files.readAllBytes(picture.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the PNG was encoded again as JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    @Test
    public void deletingAnItemAsksFirstAndTakesItsCartAndShoppingListRows() {
        // Grid entries are ids. The first item goes into the cart and onto a new list along with
        // the second item, which is kept.
        long id = (Long) grid.getItemAtPosition(0);
        QuasalorUtils.addToCart(GenericItem.findById(GenericItem.class, id), null);
        ShoppingList weekend = new ShoppingList();
        weekend.setName("Weekend");
        weekend.save();
        GenericItem kept = GenericItem.findById(GenericItem.class, (Long) grid.getItemAtPosition(1));
        for (GenericItem wanted : new GenericItem[] {GenericItem.findById(GenericItem.class, id), kept}) {
            ShoppingListItem row = new ShoppingListItem();
            row.setShoppingListId(weekend.getId());
            row.setGenericItem(wanted);
            row.save();
        }
        // The same delete view is used for both attempts.
        View delete = grid.getChildAt(0).findViewById(R.id.buttonDelete);

        delete.performClick();
        // Cancelling keeps the item.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNotNull(GenericItem.findById(GenericItem.class, id));

        delete.performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(GenericItem.findById(GenericItem.class, id));
        // The grid shrinks along with the table.
        assertEquals(GenericItem.count(GenericItem.class), grid.getCount());
        // its cart row goes too, and the cart opens empty
        assertEquals(0, CartItem.count(CartItem.class));
        InventoryManagerActivity cart = Robolectric.buildActivity(InventoryManagerActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cartEmptyState).getVisibility());
        // its shopping-list row goes too, and the list's other rows tick into the cart
        Intent open = new Intent().putExtra("id", weekend.getId());
        CreateOrViewShoppingListActivity list = Robolectric.buildActivity(CreateOrViewShoppingListActivity.class, open).setup().get();
        idle();
        AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.shopping_list_details);
        assertEquals(2, rows.getCount()); // the kept row, then the add row
        ((CheckBox) rows.getChildAt(0).findViewById(R.id.checkBox)).setChecked(true);
        // The deleted item's cart row is gone, so the first cart row is the kept item's.
        assertEquals((long) kept.getId(), CartItem.listAll(CartItem.class).get(0).getGenericItemId());
    }

    /** Searches the editor for the item and opens its form. */
    private NewGenericItemActivity openForm(GenericItem item) {
        ((EditText) editor.findViewById(R.id.editTextSearchGeneric)).setText(item.getName());
        idle();
        assertEquals(item.getId(), grid.getItemAtPosition(0));
        grid.getChildAt(0).performClick();
        Intent open = shadowOf(editor).getNextStartedActivity();
        // The form's intent carries the item's id under "id".
        assertEquals((long) item.getId(), open.getLongExtra("id", 0));
        return Robolectric.buildActivity(NewGenericItemActivity.class, open).setup().get();
    }

    @Test
    public void toolbarBackAndTheBackButtonLeaveTheEditor() {
        Toolbar toolbar = (Toolbar) editor.findViewById(R.id.toolbar);
        // The toolbar's navigation button is the ImageButton among its children.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(editor.isFinishing());

        // A fresh editor checks the layout's own back button separately.
        ItemEditorActivity again = Robolectric.buildActivity(ItemEditorActivity.class).setup().get();
        again.findViewById(R.id.backButton).performClick();
        assertTrue(again.isFinishing());
    }

    /** A phone's media store: a picked image's Uri opens the file its last segment names in the cache. */
    public static final class GalleryProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as started.
            return true;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file in the cache dir named by the Uri's last segment, read-only;
            // FileNotFoundException is thrown when no such file exists.
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Queries return no cursor.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports the same PNG type.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts, deletes and updates change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
