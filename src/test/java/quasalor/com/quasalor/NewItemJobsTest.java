/*
 * Robolectric tests of NewItemActivity opened with an unknown barcode in its "code" extra, after
 * firstLaunch() has run. Each test types into the search and name fields, clicks result rows or
 * buttons, and calls idle() before checking. It then reads the outcome from the ItemCode and
 * CartItem tables, the field error, and the activity's result code and finishing state. Setup
 * grants the network-state permission before firstLaunch() and builds a new activity before every
 * test.
 */
package quasalor.com.quasalor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quasalor.com.quasalor.models.CartItem;
import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.ItemCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quasalor.com.quasalor.AppDriver.firstLaunch;
import static quasalor.com.quasalor.AppDriver.idle;
import static quasalor.com.quasalor.AppDriver.item;

/**
 * The new-item screen for a barcode nobody knows yet, opened as the scanner opens it, after the
 * first launch has imported the bundled catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class NewItemJobsTest {

    /**
     * The screen under test, built again by openForUnknownBarcode before each test with barcode
     * 5901234123457 as its "code" extra.
     */
    private NewItemActivity form;

    @Before
    public void openForUnknownBarcode() throws Exception {
        // granted at install, as the manifest asks; Parse's offline queue checks it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // firstLaunch runs before the activity is built, so catalogue rows such as item-milk,
        // which the tests search for, exist when the form opens.
        firstLaunch();
        // The same barcode string is looked up in the ItemCode table by the tests below, so a
        // change here must be made there too.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewItemActivity.class).putExtra("code", "5901234123457");
        // setup() takes the activity through create, start and resume, so its views can be found
        // by id right after this line.
        form = Robolectric.buildActivity(NewItemActivity.class, intent).setup().get();
    }

    @Test
    public void codeIsLinkedToTheChosenItemAndPutInTheCart() {
        ((EditText) form.findViewById(R.id.editTextSearchGeneric)).setText("milk");
        // The result list is read only after idle(), once the search for "milk" has been handled.
        idle();
        AdapterView<?> results = (AdapterView<?>) form.findViewById(R.id.item_kind_list_view);
        GenericItem milk = item("item-milk");
        // Rows are matched by database id, not by position, because the search may list other
        // items next to milk; only the row whose GenericItem id equals item-milk's is clicked.
        for (int i = 0; i < results.getCount(); i++) {
            if (milk.getId().equals(((GenericItem) results.getItemAtPosition(i)).getId())) {
                // getChildAt(i) stands for the row view at adapter position i, which matches while
                // the list is not scrolled.
                results.performItemClick(results.getChildAt(i), i, i);
            }
        }
        idle();
        ((EditText) form.findViewById(R.id.editTextName)).setText("Farm milk 1 l");
        form.findViewById(R.id.buttonSubmit).performClick();
        idle();

        // The new ItemCode refers to the chosen type by its universal id string ("item-milk"),
        // while the cart row below refers to it by its numeric database id.
        ItemCode code = ItemCode.findFirst(ItemCode.class, "barcode = ?", new String[]{"5901234123457"});
        assertEquals("item-milk", code.getGenericItem());
        assertEquals("Farm milk 1 l", code.getName());
        // get(0) takes the first cart row, so the test counts on the cart holding only what this
        // submit added, with quantity 1.
        CartItem added = CartItem.listAll(CartItem.class).get(0);
        assertEquals((long) milk.getId(), added.getGenericItemId());
        assertEquals(1, added.getQty());
        // The form reports RESULT_OK to whatever started it and then finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());
    }

    @Test
    public void searchingAgainHidesTheFormUntilTheSearchIsCleared() {
        // The form fields show only after an item type is chosen; a new search hides them, and
        // clearing it shows them again with no second choice.
        EditText search = (EditText) form.findViewById(R.id.editTextSearchGeneric);
        search.setText("milk");
        idle();
        ((AdapterView<?>) form.findViewById(R.id.item_kind_list_view)).performItemClick(null, 0, 0);
        idle();
        View fields = form.findViewById(R.id.formContainer);
        assertEquals(View.VISIBLE, fields.getVisibility());

        form.findViewById(R.id.itemTypeStub).performClick();
        search.setText("egg");
        idle();
        assertEquals(View.GONE, fields.getVisibility());
        // Emptying the search brings back the fields with the earlier choice still in place.
        search.setText("");
        idle();
        assertEquals(View.VISIBLE, fields.getVisibility());
    }

    /**
     * With no item type chosen, the submit puts the required-type error on the search field,
     * writes no ItemCode for the barcode and leaves the screen open.
     */
    @Test
    public void submitWithoutAnItemTypeAsksForOne() {
        ((EditText) form.findViewById(R.id.editTextName)).setText("Farm milk 1 l");
        form.findViewById(R.id.buttonSubmit).performClick();
        idle();
        assertEquals(form.getString(R.string.item_type_required),
                ((EditText) form.findViewById(R.id.editTextSearchGeneric)).getError().toString());
        // Counting rows by barcode checks that nothing at all was stored for this code.
        assertEquals(0, ItemCode.count(ItemCode.class, "barcode = ?", new String[]{"5901234123457"}));
        assertTrue(!form.isFinishing());
    }
}
