/*
 * Drives the shopping lists screen under Robolectric as a user would. Setup launches the app
 * through AppDriver.firstLaunch, clicks the dashboard's shopping lists button and builds
 * ShoppingListActivity from the intent that click recorded. Each test then builds the list editor
 * from the intent the lists screen asked for, clicks its buttons and dialogs, and checks both the
 * views and the rows stored through the ShoppingList, ShoppingListItem and CartItem models.
 * createList adds one named list and hands the editor's result back to the lists screen, so later
 * steps find it as the first row of listView.
 */
package quasalor.com.quasalor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import quasalor.com.quasalor.models.CartItem;
import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.ShoppingList;
import quasalor.com.quasalor.models.ShoppingListItem;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quasalor.com.quasalor.AppDriver.dialog;
import static quasalor.com.quasalor.AppDriver.firstLaunch;
import static quasalor.com.quasalor.AppDriver.idle;

/**
 * The shopping lists screen, opened from the dashboard after the first launch has imported the
 * bundled catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListJobsTest {

    /**
     * Built fresh for each test in openListsFromDashboard, so each test starts on an empty lists
     * screen.
     */
    private ShoppingListActivity lists;

    @Before
    public void openListsFromDashboard() throws Exception {
        StartActivity dashboard = firstLaunch();
        dashboard.findViewById(R.id.shopping_lists_button).performClick();
        // Robolectric only records a started activity instead of starting it, so the intent is
        // read back here and the activity is built by hand.
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        // setup() takes the activity through create, start and resume before idle() lets its
        // queued work finish.
        lists = Robolectric.buildActivity(ShoppingListActivity.class, intent).setup().get();
        idle();
    }

    @Test
    public void newListIsSavedAndShown() {
        // The first launch imports the catalogue but creates no lists, so the screen starts with
        // zero rows.
        assertEquals(0, lists.listView.getCount());
        createList("Weekend");

        assertEquals(1, ShoppingList.count(ShoppingList.class));
        assertEquals(1, lists.listView.getCount());
        assertEquals("Weekend", ((TextView) lists.listView.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void openedListGetsAnItemCheckedOffIntoTheCart() {
        createList("Weekend");
        // Opening an existing list uses the same request code, 2, as creating one in createList.
        lists.listView.getChildAt(0).findViewById(R.id.shopping_list_container).performClick();
        ShadowActivity.IntentForResult open = shadowOf(lists).getNextStartedActivityForResult();
        assertEquals(2, open.requestCode);
        CreateOrViewShoppingListActivity list = Robolectric.buildActivity(CreateOrViewShoppingListActivity.class, open.intent).setup().get();
        idle();
        AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.shopping_list_details);

        rows.getChildAt(0).findViewById(R.id.shopping_list_item_add_button).performClick();
        idle();
        View form = list.getFragmentManager().findFragmentByTag("selectItemFragment").getView();
        // The first imported generic item's name is typed into the search field so that the kinds
        // list is filtered before its first entry is taken.
        GenericItem wanted = GenericItem.listAll(GenericItem.class).get(0);
        ((EditText) form.findViewById(R.id.searchItemTypeEdt)).setText(wanted.getName());
        AdapterView<?> kinds = (AdapterView<?>) form.findViewById(R.id.item_kind_list_view);
        // picked, not wanted, is what the cart is checked against, since position 0 of the
        // filtered list need not be the item whose name was typed.
        GenericItem picked = (GenericItem) kinds.getItemAtPosition(0);
        kinds.performItemClick(null, 0, 0);
        form.findViewById(R.id.addButton).performClick();
        idle();

        ((CheckBox) rows.getChildAt(0).findViewById(R.id.checkBox)).setChecked(true);
        // The cast makes the long overload of assertEquals apply to the id.
        assertEquals((long) picked.getId(), CartItem.listAll(CartItem.class).get(0).getGenericItemId());
        // Discarding an opened list still ends with RESULT_OK, and the checked item stays stored
        // as checked.
        list.findViewById(R.id.button_discard).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        List<ShoppingListItem> saved = ShoppingListItem.listAll(ShoppingListItem.class);
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).isChecked());
    }

    @Test
    public void deletingAListAsksFirst() {
        createList("Weekend");
        View delete = lists.listView.getChildAt(0).findViewById(R.id.delete_button);

        // The first click is answered with the negative button, so the list must still be stored;
        // the same row view is then clicked again and confirmed.
        delete.performClick();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, ShoppingList.count(ShoppingList.class));

        delete.performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, ShoppingList.count(ShoppingList.class));
        assertEquals(0, lists.listView.getCount());
    }

    @Test
    public void cancelledNewListIsDiscarded() {
        lists.findViewById(R.id.buttonNewShoppingList).performClick();
        ShadowActivity.IntentForResult create = shadowOf(lists).getNextStartedActivityForResult();
        CreateOrViewShoppingListActivity list = Robolectric.buildActivity(CreateOrViewShoppingListActivity.class, create.intent).setup().get();
        // The editor shows its name prompt as soon as it is built, so dialog() finds it without
        // any click.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        // With the prompt cancelled there is no list to save, so discard finishes with
        // RESULT_CANCELED and nothing is stored.
        list.findViewById(R.id.button_discard).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
        assertEquals(0, ShoppingList.count(ShoppingList.class));
    }

    @Test
    public void leavingBeforeTheListIsThereChangesNothing() {
        createList("Weekend");
        lists.findViewById(R.id.buttonNewShoppingList).performClick();
        CreateOrViewShoppingListActivity created = Robolectric.buildActivity(CreateOrViewShoppingListActivity.class,
                shadowOf(lists).getNextStartedActivityForResult().intent).setup().get();
        // Back on the name prompt, instead of either button, must leave the editor in the same
        // state as a cancelled prompt.
        dialog().onBackPressed();
        created.findViewById(R.id.button_discard).performClick();
        assertTrue(created.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(created).getResultCode());

        // An existing list, left with Back while it is still loading.
        lists.listView.getChildAt(0).findViewById(R.id.shopping_list_container).performClick();
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask work is added to loads and never run, so the existing list is still loading
        // when discard is pressed.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        CreateOrViewShoppingListActivity shown = Robolectric.buildActivity(CreateOrViewShoppingListActivity.class,
                shadowOf(lists).getNextStartedActivityForResult().intent).setup().get();
        shown.findViewById(R.id.button_discard).performClick();
        assertTrue(shown.isFinishing());
        // The stored list keeps its name and no second list appears.
        assertEquals("Weekend", ShoppingList.listAll(ShoppingList.class).get(0).getName());
        assertEquals(1, ShoppingList.count(ShoppingList.class));
    }

    /** Creates a list through the new-list button and returns to the lists screen. */
    private void createList(String name) {
        lists.findViewById(R.id.buttonNewShoppingList).performClick();
        ShadowActivity.IntentForResult create = shadowOf(lists).getNextStartedActivityForResult();
        assertEquals(2, create.requestCode);
        CreateOrViewShoppingListActivity list = Robolectric.buildActivity(CreateOrViewShoppingListActivity.class, create.intent).setup().get();
        // The editor opens its name prompt as it is built; entering the name and confirming it
        // comes before save.
        AlertDialog prompt = dialog();
        ((EditText) prompt.findViewById(R.id.list_name)).setText(name);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        list.findViewById(R.id.button_save).performClick();
        assertTrue(list.isFinishing());
        // Robolectric does not deliver a finished activity's result to its caller, so the editor's
        // result code and intent are passed back by hand.
        shadowOf(lists).receiveResult(create.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle();
    }
}
