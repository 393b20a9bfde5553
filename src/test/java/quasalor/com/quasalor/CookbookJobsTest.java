/*
 * Drives the cookbook list and the recipe editor through Robolectric. Every test starts from a
 * first launch with login skipped and opens the cookbook from the dashboard's button. Tests act
 * through views, menu items, dialogs and fragments found by tag. Screens opened for result, such
 * as the recipe form and its page form, are built from the intents their parent recorded, and
 * their results are handed back by hand with receiveResult. Checks read both the names drawn in
 * the list, through shownNames, and the stored Recipe and RecipeIngredient rows, through recipe().
 */
package quasalor.com.quasalor;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.Recipe;
import quasalor.com.quasalor.models.RecipeIngredient;
import quasalor.com.quasalor.receiver.ScoreComputationReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quasalor.com.quasalor.AppDriver.dialog;
import static quasalor.com.quasalor.AppDriver.firstLaunch;
import static quasalor.com.quasalor.AppDriver.idle;
import static quasalor.com.quasalor.AppDriver.item;
import static quasalor.com.quasalor.AppDriver.skipLogin;
import static quasalor.com.quasalor.AppDriver.stock;
import static quasalor.com.quasalor.AppDriver.text;

/**
 * The cookbook and the recipe editor, opened from the dashboard after the first launch has
 * imported the bundled recipes ("Pasta with tomato sauce", tagged pasta, and "Tomato sauce",
 * tagged sauce and vegetarian).
 */
@RunWith(RobolectricTestRunner.class)
public class CookbookJobsTest {

    /**
     * Kept so openCookbook can run again later and so stock() can start the fridge from it.
     */
    private StartActivity dashboard;
    private CookbookActivity cookbook;
    /**
     * The recipe container of the current cookbook. It is reassigned whenever a new cookbook
     * activity is built.
     */
    private AdapterView<?> list;

    @Before
    public void openCookbookFromDashboard() throws Exception {
        dashboard = firstLaunch();
        skipLogin(dashboard);
        openCookbook();
    }

    @Test
    public void listShowsEveryRecipeWithItsDetails() {
        assertEquals(Arrays.asList("Pasta with tomato sauce", "Tomato sauce"), shownNames());
        // Child 1 is the second recipe in the first-launch order. Its ingredient count and serving
        // size are compared with the formatted strings for 1 and 4.
        View sauce = list.getChildAt(1);
        assertEquals("Tomato sauce", text(sauce, R.id.recipeTitle));
        assertEquals(cookbook.getString(R.string.n_ingredients, 1), text(sauce, R.id.ingredent_count));
        assertEquals(cookbook.getString(R.string.serves_n, 4), text(sauce, R.id.txtServingSize));
    }

    @Test
    public void searchMatchesNamesAndTagPrefixes() {
        // "veg" matches only the sauce, through its vegetarian tag. "pasta" matches only the pasta
        // recipe, and "sauce" matches both by name.
        search("veg");
        assertEquals(Arrays.asList("Tomato sauce"), shownNames());
        search("pasta");
        assertEquals(Arrays.asList("Pasta with tomato sauce"), shownNames());
        search("sauce");
        assertEquals(2, list.getCount());
        // With no match, the zero-state label is shown and the list itself is hidden.
        search("zzqx");
        assertEquals(View.VISIBLE, cookbook.findViewById(R.id.recipeZeroStateLabel).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // The filter button toggles the options panel. Clearing the filter must list both recipes
        // again even though "zzqx" was the last text typed.
        cookbook.findViewById(R.id.showFiltersButton).performClick();
        assertEquals(View.VISIBLE, cookbook.findViewById(R.id.filterOptionsContainer).getVisibility());
        cookbook.findViewById(R.id.clearFilter).performClick();
        idle();
        assertEquals(2, list.getCount());
        cookbook.findViewById(R.id.showFiltersButton).performClick();
        assertEquals(View.GONE, cookbook.findViewById(R.id.filterOptionsContainer).getVisibility());
    }

    @Test
    public void itemDetailsListOnlyTheRecipesUsingTheItem() {
        // stock() returns the intent that the fridge is built from after the egg item is stocked.
        Intent fridgeIntent = stock(dashboard, item("item-egg"));
        FridgeActivity fridge = Robolectric.buildActivity(FridgeActivity.class, fridgeIntent).setup().get();
        idle();
        AdapterView<?> rows = (AdapterView<?>) fridge.findViewById(R.id.listViewFridge);
        // The row is tapped before its more button. The details screen, opened for result, is
        // built from the recorded intent.
        rows.getChildAt(0).findViewById(R.id.itemContainer).performClick();
        rows.getChildAt(0).findViewById(R.id.buttonMore).performClick();
        Intent open = shadowOf(fridge).getNextStartedActivityForResult().intent;
        ViewInventoryDetailsActivity details = Robolectric.buildActivity(ViewInventoryDetailsActivity.class, open).setup().get();
        idle();
        // The cookbook started from the details screen must list only the recipe that uses eggs.
        details.findViewById(R.id.recipeIngredientContainer).performClick();

        cookbook = Robolectric.buildActivity(CookbookActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        idle();
        list = (AdapterView<?>) cookbook.findViewById(R.id.recipeCollectionContainer);
        assertEquals(Arrays.asList("Pasta with tomato sauce"), shownNames());
    }

    @Test
    public void scoresFollowTheStockOnceTheScheduledRunFires() throws Exception {
        // Tomatoes are stocked.
        stock(dashboard, item("item-tomato"));
        // Coming back to the cookbook from any screen schedules the computation.
        shadowOf(cookbook).clickMenuItem(R.id.action_add_item);
        Intent form = shadowOf(cookbook).getNextStartedActivityForResult().intent;
        // A cancelled result is enough to bring the cookbook back from the form.
        shadowOf(cookbook).receiveResult(form, Activity.RESULT_CANCELED, null);
        idle();

        // Stocking alone leaves the score at 0 until the scheduled run fires.
        assertEquals(0, recipe("Tomato sauce").getScore());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) cookbook.getSystemService(Context.ALARM_SERVICE));
        // Only alarms whose pending intent targets ScoreComputationReceiver are fired with send();
        // all other alarms are left alone.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (ScoreComputationReceiver.class.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                alarm.operation.send();
            }
        }
        idle();
        // the sauce's only ingredient, tomatoes, is in stock; none of the pasta's is
        assertEquals(100, recipe("Tomato sauce").getScore());
        assertEquals(0, recipe("Pasta with tomato sauce").getScore());

        // The default sort puts the best score first; the alphabetical one ignores it.
        openCookbook();
        assertEquals(Arrays.asList("Tomato sauce", "Pasta with tomato sauce"), shownNames());
        cookbook.findViewById(R.id.buttonAlphaSort).performClick();
        idle();
        assertEquals(Arrays.asList("Pasta with tomato sauce", "Tomato sauce"), shownNames());
    }

    @Test
    public void newRecipeWithCoverTagsOrderedIngredientsAndPages() throws Exception {
        shadowOf(cookbook).clickMenuItem(R.id.action_add_item);
        Intent open = shadowOf(cookbook).getNextStartedActivityForResult().intent;
        NewRecipeActivity form = Robolectric.buildActivity(NewRecipeActivity.class, open).setup().get();
        idle();

        // The title comes first.
        form.findViewById(R.id.showIngredientsButton).performClick();
        // Without a title, the ingredients button sets an error on the title field and the main
        // form stays on screen.
        assertEquals(form.getString(R.string.title_mandatory), ((EditText) form.findViewById(R.id.titleEdt)).getError().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.mainFormContainer).getVisibility());
        ((EditText) form.findViewById(R.id.titleEdt)).setText("Egg Toast");
        ((EditText) form.findViewById(R.id.servingSizeEdt)).setText("1");
        ((EditText) form.findViewById(R.id.prepTimeEdt)).setText("10");
        addTag(form, "Breakfast");
        // A small file in the app's files directory stands in for a gallery picture. Its Uri is
        // returned as the picker's result below.
        File cover = new File(form.getFilesDir(), "toast.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        form.findViewById(R.id.addCoverImageButton).performClick();
        dialog().findViewById(R.id.chooseGalleryChoice).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));

        form.findViewById(R.id.showIngredientsButton).performClick();
        // Back from a panel brings the main form back with its own bar.
        form.onBackPressed();
        assertEquals(View.VISIBLE, form.findViewById(R.id.actionBarPage1).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.actionBarPage2).getVisibility());
        form.findViewById(R.id.showIngredientsButton).performClick();
        // Egg is added as row 0 and Bread as row 1. Dragging row 1 onto row 0 puts Bread first, so
        // the saved order is "1 slice bread", then "2 egg".
        addIngredient(form, "Egg", "2");
        addIngredient(form, "Bread", "1 slice");
        drag((ListView) form.findViewById(R.id.ingredientListContainer), 1, 0);

        form.findViewById(R.id.addPage).performClick();
        // The pages are added as toast, fry, photo. Dragging row 2 onto row 1 makes the order
        // toast, photo, fry, which is why get(2) below is the frying step.
        addPage(form, "Toast the bread.", null);
        addPage(form, "Fry the eggs and put them on top.", null);
        addPage(form, "", cover);
        // The photo-only page moves between the two; each row shows its own page.
        ListView pages = (ListView) form.findViewById(R.id.pagesList);
        drag(pages, 2, 1);
        assertEquals("", text(pages.getChildAt(1), R.id.txtViewExcerpt));
        assertEquals(View.VISIBLE, pages.getChildAt(1).findViewById(R.id.pageBackgroundImageView).getVisibility());
        // The frying page has no photo, so its image view is invisible.
        assertEquals(View.INVISIBLE, pages.getChildAt(2).findViewById(R.id.pageBackgroundImageView).getVisibility());
        form.findViewById(R.id.saveButton).performClick();
        idle();
        assertTrue(form.isFinishing());

        // The stored name is lowercase even though the list later shows "Egg toast". recipe()
        // compares the name with "=".
        Recipe saved = recipe("egg toast");
        // The cover is kept as a file Uri of the picture's canonical path.
        assertEquals("file://" + cover.getCanonicalPath(), saved.getCoverUrl());
        assertEquals(10, saved.getPrepTimeMinutes());
        // The tag is stored in lower case, so "Breakfast" becomes "breakfast".
        assertEquals(Arrays.asList("breakfast"), saved.tags());
        List<String> ingredients = new ArrayList<>();
        for (RecipeIngredient ingredient : saved.getIngredients()) {
            ingredients.add(ingredient.getQtyDescription() + " " + ingredient.getGenericItem().getName());
        }
        assertEquals(Arrays.asList("1 slice bread", "2 egg"), ingredients);
        assertEquals("Fry the eggs and put them on top.", saved.getPages().get(2).getDescription());

        // Returning a cancelled result brings the cookbook back, and searching the new tag must
        // then show the saved recipe.
        shadowOf(cookbook).receiveResult(open, Activity.RESULT_CANCELED, null);
        idle();
        search("breakfast");
        assertEquals(Arrays.asList("Egg toast"), shownNames());
    }

    @Test
    public void editRecipeChangesItsPartsAndLinksItToAnItem() {
        // the egg item type was deleted in the item editor
        item("item-egg").delete();
        // Child 0 is "Pasta with tomato sauce".
        list.getChildAt(0).findViewById(R.id.editButton).performClick();
        Intent open = shadowOf(cookbook).getNextStartedActivityForResult().intent;
        NewRecipeActivity form = Robolectric.buildActivity(NewRecipeActivity.class, open).setup().get();
        idle();
        assertEquals("Pasta with tomato sauce", ((EditText) form.findViewById(R.id.titleEdt)).getText().toString());
        EditText link = (EditText) form.findViewById(R.id.editTextSearchItemLink);
        // not linked to any item yet
        assertEquals(View.VISIBLE, link.getVisibility());
        // Typing "Milk" and picking it from the results links the recipe to item-milk.
        link.setText("Milk");
        idle();
        pick((AdapterView<?>) form.findViewById(R.id.item_kind_list_view_link), "Milk");
        // The new tag "quick" is added next to the existing "pasta".
        addTag(form, "quick");

        form.findViewById(R.id.showIngredientsButton).performClick();
        idle();
        ListView ingredients = (ListView) form.findViewById(R.id.ingredientListContainer);
        // The third ingredient's editor is opened in the dialog tagged "addIngredient" and must
        // show its form; it is then dismissed without changes.
        ingredients.getChildAt(2).findViewById(R.id.editButton).performClick();
        idle();
        DialogFragment eggEditor = (DialogFragment) form.getFragmentManager().findFragmentByTag("addIngredient");
        assertEquals(View.VISIBLE, eggEditor.getView().findViewById(R.id.ingredientFormContainer).getVisibility());
        eggEditor.dismiss();
        idle();
        // The first ingredient's quantity changes from "200 g" to "250 g".
        ingredients.getChildAt(0).findViewById(R.id.editButton).performClick();
        idle();
        View editor = ((DialogFragment) form.getFragmentManager().findFragmentByTag("addIngredient")).getView();
        assertEquals("200 g", ((EditText) editor.findViewById(R.id.qtyDescription)).getText().toString());
        ((EditText) editor.findViewById(R.id.qtyDescription)).setText("250 g");
        editor.findViewById(R.id.addButton).performClick();
        idle();
        // Deleting the third row leaves 3 - 1 = 2 ingredients, as asserted below.
        ingredients.getChildAt(2).findViewById(R.id.deleteIngredientButton).performClick();
        idle();
        // This button switches the form to its pages panel.
        form.findViewById(R.id.addPage).performClick();
        idle();
        ListView pages = (ListView) form.findViewById(R.id.pagesList);
        // Editing page 0 opens the page form with its current text, and the edited result is
        // passed back to the recipe form.
        pages.getChildAt(0).findViewById(R.id.editButton).performClick();
        Intent page = shadowOf(form).getNextStartedActivityForResult().intent;
        NewRecipePageActivity pageForm = Robolectric.buildActivity(NewRecipePageActivity.class, page).setup().get();
        assertEquals("Boil the pasta in salted water.", ((EditText) pageForm.findViewById(R.id.contentEdt)).getText().toString());
        ((EditText) pageForm.findViewById(R.id.contentEdt)).setText("Boil the pasta for nine minutes.");
        pageForm.findViewById(R.id.saveButton).performClick();
        shadowOf(form).receiveResult(page, shadowOf(pageForm).getResultCode(), shadowOf(pageForm).getResultIntent());
        form.findViewById(R.id.saveButton).performClick();
        idle();

        Recipe saved = recipe("pasta with tomato sauce");
        // Exactly one row carries the name, so saving an edit updates the recipe instead of adding
        // a copy.
        assertEquals(1, Recipe.count(Recipe.class, "name = ?", new String[]{"pasta with tomato sauce"}));
        assertEquals("item-milk", saved.getGenericItemId());
        assertEquals(Arrays.asList("pasta", "quick"), saved.tags());
        assertEquals(2, saved.countIngredients());
        assertEquals("250 g", saved.getIngredients().get(0).getQtyDescription());
        assertEquals(2, saved.countPages());
        assertEquals("Boil the pasta for nine minutes.", saved.getPages().get(0).getDescription());
        // its colours stay when none is picked
        assertEquals("#2E7D32", saved.getBackgroundColor());
    }

    @Test
    public void aPickedColourReplacesTheCoverAndAPageKeepsItsColour() {
        // "Tomato sauce" has a cover picture.
        list.getChildAt(1).findViewById(R.id.editButton).performClick();
        Intent open = shadowOf(cookbook).getNextStartedActivityForResult().intent;
        NewRecipeActivity form = Robolectric.buildActivity(NewRecipeActivity.class, open).setup().get();
        idle();
        // Picks the first colour on the recipe form itself.
        String colour = pickFirstColour(form);
        form.findViewById(R.id.showIngredientsButton).performClick();
        form.findViewById(R.id.addPage).performClick();
        idle();
        // The first step gets a colour, then is edited again without picking one.
        for (int round = 0; round < 2; round++) {
            ((ListView) form.findViewById(R.id.pagesList)).getChildAt(0).findViewById(R.id.editButton).performClick();
            Intent page = shadowOf(form).getNextStartedActivityForResult().intent;
            NewRecipePageActivity pageForm = Robolectric.buildActivity(NewRecipePageActivity.class, page).setup().get();
            // Only the first round picks a colour. The second round saves without one, and the
            // page must keep the colour from the first round.
            if (round == 0) {
                pickFirstColour(pageForm);
            }
            pageForm.findViewById(R.id.saveButton).performClick();
            shadowOf(form).receiveResult(page, shadowOf(pageForm).getResultCode(), shadowOf(pageForm).getResultIntent());
            idle();
        }
        form.findViewById(R.id.saveButton).performClick();
        idle();

        Recipe saved = recipe("tomato sauce");
        // Picking a colour removes the cover picture and stores the colour as the background.
        assertNull(saved.getCoverUrl());
        assertEquals(colour, saved.getBackgroundColor());
        assertEquals(colour, saved.getPages().get(0).getBackgroundColor());
    }

    @Test
    public void deleteAsksFirstAndRemovesTheRecipe() {
        Recipe sauce = recipe("Tomato sauce");
        // The same delete view is clicked twice. Cancelling keeps both recipes; confirming removes
        // the sauce together with its ingredient rows, which are found by the recipe column.
        View delete = list.getChildAt(1).findViewById(R.id.deleteButton);
        delete.performClick();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, Recipe.count(Recipe.class));

        delete.performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(Recipe.findById(Recipe.class, sauce.getId()));
        assertEquals(0, RecipeIngredient.count(RecipeIngredient.class, "recipe = ?", new String[]{String.valueOf(sauce.getId())}));
        assertEquals(Arrays.asList("Pasta with tomato sauce"), shownNames());
    }

    private void openCookbook() {
        dashboard.findViewById(R.id.viewCookbookButton).performClick();
        // Builds the cookbook from the dashboard's intent and reads its list again.
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        cookbook = Robolectric.buildActivity(CookbookActivity.class, intent).setup().get();
        idle();
        list = (AdapterView<?>) cookbook.findViewById(R.id.recipeCollectionContainer);
    }

    private void search(String text) {
        ((EditText) cookbook.findViewById(R.id.searchField)).setText(text);
        idle();
    }

    private List<String> shownNames() {
        List<String> names = new ArrayList<>();
        // Only attached children are read. The assertion that their count equals the adapter count
        // proves no recipe is off screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.recipeTitle));
        }
        assertEquals(list.getCount(), names.size());
        return names;
    }

    private static void addTag(Activity form, String tag) {
        form.findViewById(R.id.actionAddTag).performClick();
        // dialog() returns the naming dialog that the add-tag action has just shown.
        AlertDialog naming = dialog();
        ((EditText) naming.findViewById(R.id.editText)).setText(tag);
        naming.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void addIngredient(NewRecipeActivity form, String item, String qty) {
        form.findViewById(R.id.addIngredientButton).performClick();
        idle();
        // New ingredients use the dialog tagged "ingredientDialog", while edits use
        // "addIngredient".
        DialogFragment dialog = (DialogFragment) form.getFragmentManager().findFragmentByTag("ingredientDialog");
        View view = dialog.getView();
        ((EditText) view.findViewById(R.id.searchItemTypeEdt)).setText(item);
        // idle() runs after typing so the item results are in place before pick looks through
        // them.
        idle();
        pick((AdapterView<?>) view.findViewById(R.id.item_kind_list_view), item);
        ((EditText) view.findViewById(R.id.qtyDescription)).setText(qty);
        view.findViewById(R.id.addButton).performClick();
        idle();
    }

    /** Adds a page with that text and, unless null, that photo from the gallery. */
    private static void addPage(NewRecipeActivity form, String content, File photo) {
        form.findViewById(R.id.addPageButton).performClick();
        Intent open = shadowOf(form).getNextStartedActivityForResult().intent;
        NewRecipePageActivity page = Robolectric.buildActivity(NewRecipePageActivity.class, open).setup().get();
        ((EditText) page.findViewById(R.id.contentEdt)).setText(content);
        // When a photo is given, it goes through the same gallery chooser as the recipe cover.
        if (photo != null) {
            page.findViewById(R.id.addCoverImageButton).performClick();
            dialog().findViewById(R.id.chooseGalleryChoice).performClick();
            Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
            shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        page.findViewById(R.id.saveButton).performClick();
        // The page form's code and data are handed back to the recipe form as the result of the
        // intent that opened it.
        shadowOf(form).receiveResult(open, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        idle();
    }

    /** Taps the form's card, "pick a colour" and the first colour; returns it as it is stored. */
    private static String pickFirstColour(Activity form) {
        form.findViewById(R.id.cardViewContainer).performClick();
        dialog().findViewById(R.id.pickAColor).performClick();
        // Running pending transactions makes the picker fragment findable by its tag "dialog"
        // straight after the click.
        form.getFragmentManager().executePendingTransactions();
        DialogFragment picker = (DialogFragment) form.getFragmentManager().findFragmentByTag("dialog");
        ((AdapterView<?>) picker.getView().findViewById(R.id.colorPickerContainer)).performItemClick(null, 0, 0);
        idle();
        // The expected value is the application's first colour, formatted by formatColorHex in the
        // same way it is stored.
        return QuasalorUtils.formatColorHex(((Quasalor) form.getApplication()).getColorsArrayList().get(0).foregroundColor);
    }

    /** Taps the search result for the item of that name. */
    private static void pick(AdapterView<?> results, String name) {
        for (int i = 0; i < results.getCount(); i++) {
            Object row = results.getItemAtPosition(i);
            if (row instanceof GenericItem && name.equalsIgnoreCase(((GenericItem) row).getName())) {
                // The click passes the child at i, so the matching result must be attached; its
                // position is also passed as the id.
                results.performItemClick(results.getChildAt(i), i, i);
                idle();
                return;
            }
        }
        // Fails the test, naming the item, when no result matches it.
        throw new AssertionError("no " + name);
    }

    /** Holds the row, then lifts the finger over another row. */
    private static void drag(ListView rows, int from, int to) {
        idle();
        // Both events share one down time. The down lands at the vertical middle of row from, for
        // example y = 40 for a row at top 0 that is 80 high, and the up lands at the middle of row
        // to.
        long down = SystemClock.uptimeMillis();
        View start = rows.getChildAt(from);
        View end = rows.getChildAt(to);
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, start.getTop() + start.getHeight() / 2f, 0));
        // The up event is timed 100 ms past the long-press timeout after the down event.
        long up = down + ViewConfiguration.getLongPressTimeout() + 100;
        rows.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 10, end.getTop() + end.getHeight() / 2f, 0));
        idle();
    }

    private static Recipe recipe(String name) {
        // Matches the stored name exactly, case included.
        return Recipe.findFirst(Recipe.class, "name = ?", new String[]{name});
    }
}
