/*
 * Robolectric tests of the recipe viewer, each opening a recipe as a user would: dashboard,
 * cookbook, recipe card, ViewRecipeActivity. importCatalogue runs firstLaunch and skips login
 * before every test. open() then sets the viewer and pager fields that the page helpers read.
 * Pages are taken from viewer.workflowFragments by pager index. Taps land on the pages' views,
 * with idle() after each, before page counts, texts, shopping lists, the cart, stock or started
 * intents are checked. names() and namesOn() turn catalogue ids and shopping-list entries into
 * name lists that can be compared.
 */
package quasalor.com.quasalor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import quasalor.com.quasalor.badges.RecipeFinishFragment;
import quasalor.com.quasalor.badges.RecipeIngredientsFragment;
import quasalor.com.quasalor.badges.SubRecipeFragment;
import quasalor.com.quasalor.badges.ViewRecipeFragment;
import quasalor.com.quasalor.models.CartItem;
import quasalor.com.quasalor.models.Inventory;
import quasalor.com.quasalor.models.Recipe;
import quasalor.com.quasalor.models.ShoppingList;
import quasalor.com.quasalor.models.ShoppingListItem;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
 * A recipe of the bundled catalogue, opened from the dashboard through the cookbook: "Pasta with
 * tomato sauce" needs pasta, tomato sauce (itself a recipe) and, optionally, an egg.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeJobsTest {

    /**
     * Kept because open() and stock() start from the dashboard each time; viewer and pager below
     * are replaced by every open().
     */
    private StartActivity dashboard;
    private ViewRecipeActivity viewer;
    private ViewPager pager;

    @Before
    public void importCatalogue() throws Exception {
        dashboard = firstLaunch();
        skipLogin(dashboard);
    }

    @Test
    public void pagesLeadFromTheOverviewToTheFinish() {
        open("Pasta with tomato sauce");
        // The first recipe ever viewed starts with the voice guide.
        assertEquals(6, viewer.getPageCount());
        // Page 0 is the voice guide, so the overview is page 1.
        pager.setCurrentItem(1);
        idle();
        ViewRecipeFragment overview = (ViewRecipeFragment) page(1);
        assertEquals("Pasta with tomato sauce", text(overview.getView(), R.id.title));
        overview.getView().findViewById(R.id.buttonStart).performClick();
        idle();
        assertTrue(current() instanceof RecipeIngredientsFragment);
        // From the ingredients page at index 2, next reaches the first step at index 3.
        next();
        assertEquals("Boil the pasta in salted water.", text(current().getView(), R.id.description));
        // Each step counts itself, also the next one, made ahead of time.
        assertEquals(viewer.getString(R.string.page_indicator, "4 of 6"), text(current().getView(), R.id.pageNumberLabel));
        // Numbers count all 6 pages from 1, voice guide included: the step at index 3 reads "4 of
        // 6" and the one at index 4 reads "5 of 6".
        assertEquals(viewer.getString(R.string.page_indicator, "5 of 6"), text(page(4).getView(), R.id.pageNumberLabel));
        next();
        next();
        // The two nexts went from index 3 to the finish at index 5; back goes one page, to the
        // second step at index 4, and does not leave the viewer.
        viewer.onBackPressed();
        idle();
        assertEquals("Drain it and stir in the warm tomato sauce.", text(current().getView(), R.id.description));
        next();
        assertTrue(current() instanceof RecipeFinishFragment);

        // The page list jumps straight to a page.
        viewer.findViewById(R.id.page_indicator_container).performClick();
        idle();
        // The page list is a dialog fragment found by its "pageSelector" tag; its entries match
        // getPages() in the same order.
        DialogFragment selector = (DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("pageSelector");
        AdapterView<?> titles = (AdapterView<?>) selector.getView().findViewById(R.id.pageList);
        assertEquals(viewer.getPages().get(3), titles.getItemAtPosition(3));
        // Choosing entry 3 jumps to the first step, index 3.
        titles.performItemClick(null, 3, 3);
        idle();
        assertEquals("Boil the pasta in salted water.", text(current().getView(), R.id.description));

        // getPageCount() - 1 is the finish page, whose button closes the viewer.
        pager.setCurrentItem(viewer.getPageCount() - 1);
        idle();
        current().getView().findViewById(R.id.finishButton).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void ingredientsShowWhatIsInStockAndWhatHasARecipe() {
        // Only pasta is stocked, so the pasta row shows the in-stock mark and the egg row hides
        // it; the sauce row shows the recipe mark, as tomato sauce is itself a recipe.
        stock(dashboard, item("item-pasta"));
        open("Pasta with tomato sauce");
        View pasta = ingredientRow("pasta");
        View sauce = ingredientRow("tomato sauce");
        View egg = ingredientRow("egg");
        assertEquals(View.VISIBLE, pasta.findViewById(R.id.itemAvailabilityIndicator).getVisibility());
        assertEquals(View.INVISIBLE, egg.findViewById(R.id.itemAvailabilityIndicator).getVisibility());
        assertEquals(View.INVISIBLE, pasta.findViewById(R.id.recipeAvailabilityIndicator).getVisibility());
        assertEquals(View.VISIBLE, sauce.findViewById(R.id.recipeAvailabilityIndicator).getVisibility());
        // The pasta row shows its quantity with the unit, "200 g".
        assertEquals("200 g", text(pasta, R.id.qtyDescription));
    }

    @Test
    public void anIngredientWhoseItemWasDeletedIsLeftOut() {
        // the egg item type was deleted in the item editor
        item("item-egg").delete();
        // The recipe is opened only after the deletion, so the ingredients page is built without
        // the egg's type.
        open("Pasta with tomato sauce");
        ingredientRow("egg").performClick();
        ingredients().getView().findViewById(R.id.addToShoppingListButton).performClick();
        idle();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Nothing is stocked, so pasta and tomato sauce both go on the list, in id order; only the
        // egg, whose type is gone, is left off.
        assertEquals(names("item-pasta", "item-tomato-sauce"), namesOn(ShoppingList.listAll(ShoppingList.class).get(0)));

        // The finish page still opens after the deletion.
        pager.setCurrentItem(viewer.getPageCount() - 1);
        idle();
        assertTrue(current() instanceof RecipeFinishFragment);
    }

    @Test
    public void missingIngredientsGoOnANewShoppingList() {
        stock(dashboard, item("item-pasta"));
        open("Pasta with tomato sauce");
        ingredients().getView().findViewById(R.id.addToShoppingListButton).performClick();
        idle();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // get(0) takes the first list, which is the one this test made, since none existed before.
        ShoppingList list = ShoppingList.listAll(ShoppingList.class).get(0);
        // Pasta is in stock, so only tomato sauce and the optional egg go on the list, in the
        // order namesOn reads them.
        assertEquals(names("item-tomato-sauce", "item-egg"), namesOn(list));
        // The viewer then opens the list screen for a result, with the new list's id in the "id"
        // extra; the default of 0 makes a missing extra fail the check.
        Intent shown = shadowOf(viewer).getNextStartedActivityForResult().intent;
        assertEquals(CreateOrViewShoppingListActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals((long) list.getId(), shown.getLongExtra("id", 0));

        // Adding the recipe to that list again adds nothing twice.
        ingredients().getView().findViewById(R.id.addToShoppingListButton).performClick();
        idle();
        // The second time, the dialog offers the existing lists instead; child 0 is taken as the
        // list made above.
        AdapterView<?> lists = (AdapterView<?>) dialog().findViewById(R.id.shopping_list_gridview);
        lists.getChildAt(0).findViewById(R.id.shopping_list_container).performClick();
        idle();
        // The list still holds the same two entries, so no ingredient was added again.
        assertEquals(names("item-tomato-sauce", "item-egg"), namesOn(list));
    }

    @Test
    public void oneIngredientGoesOnAChosenListOrIntoTheCart() {
        // The "weekend" list is saved before the recipe opens, so it is the list tapped in the
        // grid below.
        ShoppingList list = new ShoppingList();
        list.setName("weekend");
        list.save();
        stock(dashboard, item("item-pasta"));
        open("Pasta with tomato sauce");

        // Even an ingredient in stock can be put on a list by hand.
        ingredientRow("pasta").performClick();
        // The row's dialog offers either a list or the cart; the list path opens the grid of
        // lists.
        dialog().findViewById(R.id.buttonAddToShoppingList).performClick();
        idle();
        AdapterView<?> lists = (AdapterView<?>) dialog().findViewById(R.id.shopping_list_gridview);
        lists.getChildAt(0).findViewById(R.id.shopping_list_container).performClick();
        idle();
        // Only pasta goes on the chosen list, though it is in stock.
        assertEquals(names("item-pasta"), namesOn(list));

        View egg = ingredientRow("egg");
        egg.performClick();
        dialog().findViewById(R.id.buttonAddToCart).performClick();
        idle();
        // The cart row refers to the egg by its numeric database id.
        assertEquals((long) item("item-egg").getId(), CartItem.listAll(CartItem.class).get(0).getGenericItemId());
        // The same egg row view, taken before the tap, now shows the in-stock mark without the
        // recipe being reopened.
        assertEquals(View.VISIBLE, egg.findViewById(R.id.itemAvailabilityIndicator).getVisibility());
    }

    @Test
    public void subRecipeAddsItsStepsUntilItIsRemoved() {
        open("Pasta with tomato sauce");
        ingredientRow("tomato sauce").performClick();
        dialog().findViewById(R.id.incorporateRecipe).performClick();
        idle();

        // the voice guide still, overview, ingredients, sauce intro + 2 steps, back to pasta, 2 steps, finish
        assertEquals(10, viewer.getPageCount());
        // Index 3 is the sauce's intro, right after the ingredients page at index 2.
        pager.setCurrentItem(3);
        idle();
        assertTrue(current() instanceof SubRecipeFragment);
        assertEquals("Tomato sauce", text(current().getView(), R.id.title));
        next();
        assertEquals("Chop the tomatoes.", text(current().getView(), R.id.description));
        // After the sauce is taken in, its row gives way to the sauce's own ingredients, such as
        // tomatoes.
        assertNull(ingredientRow("tomato sauce"));
        assertNotNull(ingredientRow("tomatoes"));

        // Coming back to the recipe later keeps the choice.
        open("Pasta with tomato sauce");
        // Without the voice guide, which only the first recipe ever viewed gets, the 10 pages
        // above become 9; closing the sub-recipe leaves overview, ingredients, two steps and
        // finish, 5 pages.
        assertEquals(9, viewer.getPageCount());
        ingredients().getView().findViewById(R.id.close_sub_recipe).performClick();
        idle();
        assertEquals(5, viewer.getPageCount());
        assertNotNull(ingredientRow("tomato sauce"));
    }

    @Test
    public void subRecipeIsChosenInTheCookbookWhenSeveralFit() {
        open("Tomato sauce");
        // Page 1 is the overview, which holds the copy button.
        pager.setCurrentItem(1);
        idle();
        page(1).getView().findViewById(R.id.copyButton).performClick();
        ((EditText) dialog().findViewById(R.id.nameEdt)).setText("Roast tomato sauce");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // With two sauce recipes, taking the sauce in starts the cookbook for a result so the user
        // can pick one.
        open("Pasta with tomato sauce");
        ingredientRow("tomato sauce").performClick();
        dialog().findViewById(R.id.incorporateRecipe).performClick();
        idle();
        Intent choose = shadowOf(viewer).getNextStartedActivityForResult().intent;
        CookbookActivity cookbook = Robolectric.buildActivity(CookbookActivity.class, choose).setup().get();
        idle();
        // The select prompt shows that the cookbook was opened for choosing, not for browsing.
        assertEquals(View.VISIBLE, cookbook.findViewById(R.id.selectPrompt).getVisibility());
        AdapterView<?> list = (AdapterView<?>) cookbook.findViewById(R.id.recipeCollectionContainer);
        assertEquals(2, list.getCount());
        // The copy's place in the list is not fixed, so its index is taken from the names: 0 if
        // the first entry is the copy, otherwise 1.
        int roast = "Roast tomato sauce".equals(((Recipe) list.getItemAtPosition(0)).getName()) ? 0 : 1;
        list.performItemClick(list.getChildAt(roast), roast, list.getItemIdAtPosition(roast));
        assertTrue(cookbook.isFinishing());

        // The cookbook's result is handed to the viewer by hand, with the result code and intent
        // the cookbook set before finishing.
        shadowOf(viewer).receiveResult(choose, shadowOf(cookbook).getResultCode(), shadowOf(cookbook).getResultIntent());
        idle();
        // No voice guide this time: overview, ingredients, sauce intro, 2 sauce steps, back to
        // pasta, 2 steps and finish make 9, and index 2 is the sauce intro.
        assertEquals(9, viewer.getPageCount());
        pager.setCurrentItem(2);
        idle();
        assertEquals("Roast tomato sauce", text(current().getView(), R.id.title));
    }

    @Test
    public void finishingUsesUpWhatWasCooked() {
        stock(dashboard, item("item-pasta"));
        open("Pasta with tomato sauce");
        pager.setCurrentItem(viewer.getPageCount() - 1);
        idle();
        // The finish page lists stock entries for the recipe's ingredients; the first is the
        // stocked pasta.
        AdapterView<?> stock = (AdapterView<?>) current().getView().findViewById(R.id.listView);
        Inventory pasta = (Inventory) stock.getItemAtPosition(0);
        assertEquals(item("item-pasta").getId(), pasta.getGenericItem().getId());

        stock.getChildAt(0).findViewById(R.id.subtractQtyBtn).performClick();
        idle();
        // One tap on subtract takes the pasta to 0, read back from the database by id rather than
        // from the list's object.
        assertEquals(0, Inventory.findById(Inventory.class, pasta.getId()).getQty());
    }

    @Test
    public void kitchenTimerCountsDownToTheAlarm() {
        // Every media source gets an empty MediaInfo, so the shadow player accepts the alarm
        // sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        open("Pasta with tomato sauce");
        // The same button opens the timer, tagged "timer", and a second tap below removes it.
        viewer.findViewById(R.id.buttonCreateTimer).performClick();
        idle();
        Fragment timer = viewer.getSupportFragmentManager().findFragmentByTag("timer");
        assertEquals("01", text(timer.getView(), R.id.clock_face_minutes));

        timer.getView().findViewById(R.id.start_button).performClick();
        // The clock starts at one minute, so idling 61 seconds, one past it, brings it to 00:00
        // and turns the card red.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("00", text(timer.getView(), R.id.clock_face_minutes));
        assertEquals("00", text(timer.getView(), R.id.clock_face_seconds));
        CardView clock = (CardView) timer.getView().findViewById(R.id.clockContainer);
        assertEquals(viewer.getResources().getColor(R.color.red), clock.getCardBackgroundColor().getDefaultColor());

        viewer.findViewById(R.id.buttonCreateTimer).performClick();
        idle();
        assertNull(viewer.getSupportFragmentManager().findFragmentByTag("timer"));
    }

    @Test
    public void nfcBeamSendsAFreshCopyOfTheRecipe() throws Exception {
        // With NFC reported as present, the overview shows the NFC notice.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        open("Pasta with tomato sauce");
        pager.setCurrentItem(1);
        idle();
        assertEquals(View.VISIBLE, page(1).getView().findViewById(R.id.nfcNoticeContainer).getVisibility());

        // createBeamUris is called straight away with a null event; the first URI must be a
        // non-empty file named after the recipe's universal id.
        Uri[] sent = new NfcBeamUrisProvider(viewer).createBeamUris(null);
        File file = new File(sent[0].getPath());
        assertTrue(file.getName().startsWith(viewer.recipe.getUniversalId()));
        assertTrue(file.length() > 0);
    }

    @Test
    public void cloneMakesANamedCopyWithTheSameIngredients() {
        open("Pasta with tomato sauce");
        pager.setCurrentItem(1);
        idle();
        page(1).getView().findViewById(R.id.copyButton).performClick();
        AlertDialog naming = dialog();
        EditText name = (EditText) naming.findViewById(R.id.nameEdt);
        // The name field starts as "Copy of " plus the recipe's name.
        assertEquals("Copy of Pasta with tomato sauce", name.getText().toString());
        name.setText("Pasta for two");
        naming.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Recipe copy = Recipe.findFirst(Recipe.class, "name = ?", new String[]{"Pasta for two"});
        Recipe original = viewer.recipe;
        // The copy gets its own universal id but the same ingredient count, page count and tags.
        assertTrue(!copy.getUniversalId().equals(original.getUniversalId()));
        assertEquals(original.countIngredients(), copy.countIngredients());
        assertEquals(original.countPages(), copy.countPages());
        assertEquals(original.tags(), copy.tags());
        // Three recipes in all: pasta, tomato sauce and the new copy.
        assertEquals(3, Recipe.count(Recipe.class));
        assertTrue(viewer.isFinishing());
    }

    /** Opens the cookbook from the dashboard and taps the recipe's card. */
    private void open(String name) {
        // Every call goes back through the dashboard: a new cookbook is built from the intent the
        // dashboard starts, then a new viewer from the intent the card starts.
        dashboard.findViewById(R.id.viewCookbookButton).performClick();
        CookbookActivity cookbook = Robolectric.buildActivity(CookbookActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        idle();
        AdapterView<?> list = (AdapterView<?>) cookbook.findViewById(R.id.recipeCollectionContainer);
        for (int i = 0; i < list.getCount(); i++) {
            // Names are compared ignoring case, and the card of each match is tapped.
            if (name.equalsIgnoreCase(((Recipe) list.getItemAtPosition(i)).getName())) {
                list.getChildAt(i).findViewById(R.id.cardContainer).performClick();
            }
        }
        Intent intent = shadowOf(cookbook).getNextStartedActivity();
        viewer = Robolectric.buildActivity(ViewRecipeActivity.class, intent).setup().get();
        idle();
        // The pager is looked up again, since each open() makes a new viewer.
        pager = (ViewPager) viewer.findViewById(R.id.pager);
    }

    private void next() {
        current().getView().findViewById(R.id.nextButton).performClick();
        idle();
    }

    private Fragment page(int index) {
        // Pages come from the viewer's workflowFragments list, indexed as the pager is.
        return viewer.workflowFragments.get(index);
    }

    private Fragment current() {
        return page(pager.getCurrentItem());
    }

    private RecipeIngredientsFragment ingredients() {
        // Moves the pager to the first ingredients page and returns it; the test fails if the
        // recipe has none.
        for (int i = 0; i < viewer.getPageCount(); i++) {
            if (page(i) instanceof RecipeIngredientsFragment) {
                pager.setCurrentItem(i);
                idle();
                return (RecipeIngredientsFragment) page(i);
            }
        }
        throw new AssertionError("no ingredients page");
    }

    /** The ingredients page's row with that label, or null. */
    private View ingredientRow(String label) {
        ViewGroup rows = (ViewGroup) ingredients().getView().findViewById(R.id.ingredientsContainer);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView line = (TextView) rows.getChildAt(i).findViewById(R.id.textLabel);
            // contentEquals compares with the CharSequence as it is; rows with no textLabel view
            // are skipped.
            if (line != null && label.contentEquals(line.getText())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    private static List<String> names(String... universalIds) {
        List<String> names = new ArrayList<>();
        for (String id : universalIds) {
            // Each catalogue id is turned into the stored name of its item.
            names.add(item(id).getName());
        }
        return names;
    }

    private static List<String> namesOn(ShoppingList list) {
        List<String> names = new ArrayList<>();
        // The list's entries, ordered by id, are read as their description lines, so comparisons
        // see a fixed order.
        for (ShoppingListItem entry : ShoppingListItem.find(ShoppingListItem.class, "shopping_list_id = ?",
                new String[]{String.valueOf(list.getId())}, null, "id", null)) {
            names.add(entry.getDescriptionLine());
        }
        return names;
    }
}
