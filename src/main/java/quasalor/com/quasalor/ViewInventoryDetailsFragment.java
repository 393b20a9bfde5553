/*
 * Shows one inventory item looked up by its id: its name, image or background colour, expiration
 * date, recipe links, quantity controls and a log list refreshed by ItemLogRefreshTask. onCreate
 * reads the id from the arguments set by newInstance. onViewCreated loads the Inventory row and
 * its GenericItem and wires every control, so both must exist. Quantity changes go through
 * updateQuantityDisplay, which redraws the adjuster and delays the log refresh on a single Timer
 * that onDestroy cancels. Helper listeners receive this fragment and use its package-visible
 * fields, such as inventory, nameText and quantityText.
 */
package quasalor.com.quasalor;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.Inventory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ViewInventoryDetailsFragment extends Fragment implements View.OnClickListener {

    /**
     * The tag uses the activity's class name, so these log lines carry the activity's name.
     */
    static final String TAG = ViewInventoryDetailsActivity.class.getName();

    TextView quantityText;

    private ImageView imageView;

    private View subtractButton;

    private View addButton;

    /**
     * One Timer per fragment. Once onDestroy cancels it, it cannot run tasks again, and a later
     * schedule call would throw IllegalStateException.
     */
    Timer refreshTimer = new Timer();

    ListView listView;

    TextView nameText;

    /**
     * Stays 0 when the fragment has no arguments.
     */
    private long itemId;

    Inventory inventory;

    /**
     * Holds the latest log refresh, so the next quantity change can cancel it before it runs.
     */
    private TimerTask refreshTask;

    private CardView imageContainer;

    private View imageAttributionContainer;

    private TextView attributionText;

    private CardView quantityAdjuster;

    private View showCalendarButton;

    private View expirationContainer;

    private TextView expirationText;

    private View recipeViewer;

    private TextView recipeViewerText;

    private View recipeIngredientContainer;

    /**
     * Use this factory instead of the constructor. The id is stored under key ID in the arguments,
     * which Android keeps when it recreates the fragment, and onCreate reads it back from there.
     */
    public static ViewInventoryDetailsFragment newInstance(long id) {
        ViewInventoryDetailsFragment fragment = new ViewInventoryDetailsFragment();
        Bundle args = new Bundle();
        args.putLong("ID", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            itemId = getArguments().getLong("ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_view_inventory_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The row is looked up again each time the view is created, so the screen shows the stored
        // values as they are now. Everything below depends on this row and its GenericItem.
        inventory = Inventory.findById(Inventory.class, itemId);
        GenericItem genericItem = inventory.getGenericItem();

        imageContainer = (CardView) view.findViewById(R.id.imageContainer);
        nameText = (TextView) view.findViewById(R.id.itemName2);
        imageView = (ImageView) view.findViewById(R.id.itemImage);
        quantityText = (TextView) view.findViewById(R.id.qtyIndicator);
        expirationContainer = view.findViewById(R.id.expirationInformationContainer);
        imageAttributionContainer = view.findViewById(R.id.imageAttributionContainer);
        expirationText = (TextView) view.findViewById(R.id.expiresField);
        recipeViewer = view.findViewById(R.id.recipeViewer);
        recipeViewerText = (TextView) view.findViewById(R.id.recipeViewerText);
        recipeIngredientContainer = view.findViewById(R.id.recipeIngredientContainer);
        attributionText = (TextView) view.findViewById(R.id.attributionEdt);
        showCalendarButton = view.findViewById(R.id.showCalendarButton);

        nameText.setText(inventory.getName());

        // Hidden by default; it is shown below only when the item has both an image URL and
        // non-empty attribution text.
        imageAttributionContainer.setVisibility(View.GONE);

        // Items with a long shelf life hide the expiration section and never get the calendar
        // listener, so showCalendarButton clicks are only handled for the other items.
        if (genericItem.isLongShelfLife()) {
            expirationContainer.setVisibility(View.GONE);
        } else {
            expirationContainer.setVisibility(View.VISIBLE);
            showCalendarButton.setOnClickListener(this);
            updateExpirationText();
        }

        // Only a positive count shows the ingredient link. At 0 its visibility is left as the
        // layout set it.
        if (QuasalorUtils.countRecipeIngredients(genericItem.getUniversalId()) > 0) {
            recipeIngredientContainer.setVisibility(View.VISIBLE);
            recipeIngredientContainer.setOnClickListener(new IngredientCookbookClickListener(this, genericItem));
        }

        long recipeCount = QuasalorUtils.countRecipesForItem(genericItem.getUniversalId());

        // Worked case: a count of 3 uses the plural string and opens the cookbook for the item; a
        // count of exactly 1 uses the singular string and opens that recipe directly; 0 hides the
        // viewer.
        if (recipeCount > 0) {
            recipeViewer.setVisibility(View.VISIBLE);

            if (recipeCount > 1) {
                recipeViewerText.setText(String.format(getString(R.string.recipes_available), recipeCount));
                recipeViewer.setOnClickListener(new GenericItemCookbookClickListener(this, genericItem));
            } else {
                recipeViewerText.setText(String.format(getString(R.string.recipe_available), recipeCount));
                recipeViewer.setOnClickListener(new GenericItemRecipeClickListener(this, genericItem));
            }

        } else {
            recipeViewer.setVisibility(View.GONE);
        }


        // With an image URL the picture is loaded through updateImage. Without one the image is
        // made INVISIBLE, which keeps its space, and the card takes the item's background colour.
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        if (genericItem.getImageUrl() != null) {
            genericItem.updateImage(getActivity(), imageView);
            if (!TextUtils.isEmpty(genericItem.getImageAttribution())) {
                imageAttributionContainer.setVisibility(View.VISIBLE);
                attributionText.setText(genericItem.getImageAttribution());
            }
        } else {
            imageView.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(genericItem.getBackgroundColor())) {

                imageContainer.setCardBackgroundColor(Color.parseColor(genericItem.getBackgroundColor()));
            }
        }

        quantityText.setText(String.valueOf(inventory.getQty()));

        subtractButton = view.findViewById(R.id.subtractQtyBtn);
        addButton = view.findViewById(R.id.addQtyBtn);
        listView = (ListView) view.findViewById(R.id.listView);

        addButton.setOnClickListener(this);
        subtractButton.setOnClickListener(this);
        quantityText.setOnClickListener(this);
        nameText.setOnClickListener(this);

        quantityAdjuster = (CardView) view.findViewById(R.id.qtyAdjuster);
        listView.setVisibility(View.GONE);

        // Passing true runs the first log refresh at once on the main thread instead of a second
        // later. The add and subtract buttons and the adjuster must already be found here, because
        // updateQuantityDisplay uses them.
        updateQuantityDisplay(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A refresh still pending would reach the log list after the screen has gone.
        refreshTimer.cancel();
    }

    final void updateExpirationText() {
        // 0 means no date is set. Any other value is read as milliseconds since the epoch and
        // shown as abbreviated month, two-digit day and four-digit year in the default locale.
        if (inventory.getExpirationDate() == 0) {
            expirationText.setText(getString(R.string.expiration_not_set));
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy");
            Date expirationDate = new Date(inventory.getExpirationDate());
            expirationText.setText(formatter.format(expirationDate));
        }
    }

    /**
     * Buttons and colour go back to their defaults first, then change with the quantity. Qty 0
     * hides subtract and gives the card the out colour; qty 100 or more hides add; qty 1 shows
     * both buttons on the normal blue.
     */
    void updateQuantityDisplay(boolean refreshNow) {
        addButton.setVisibility(View.VISIBLE);
        subtractButton.setVisibility(View.VISIBLE);
        quantityAdjuster.setCardBackgroundColor(getResources().getColor(R.color.material_blue_500));
        quantityText.setText(Long.toString(inventory.getQty()));
        if (inventory.getQty() == 0) {
            subtractButton.setVisibility(View.INVISIBLE);
            quantityAdjuster.setCardBackgroundColor(getResources().getColor(R.color.out_color));
        } else if (inventory.getQty() >= 100L) {
            addButton.setVisibility(View.INVISIBLE);
        }

        // Any pending refresh is cancelled and purged from the timer's queue, then replaced. For
        // example, three taps 300 ms apart leave only the last task, which runs 1000 ms after the
        // final tap. A delayed task runs on the Timer's own thread, not the main thread.
        if (refreshTask != null) {
            refreshTask.cancel();
        }
        refreshTimer.purge();

        refreshTask = new ItemLogRefreshTask(this);

        if (refreshNow) {
            refreshTask.run();
        } else {
            refreshTimer.schedule(refreshTask, 1000);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are matched by view identity against the controls wired in onViewCreated.
        if (view == showCalendarButton) {
            // adjust expiration date
            inventory.showDateSelectForItem(getActivity(), new ItemFragmentRefreshListener(this));
        } else if (view == nameText) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

            alertDialogBuilder.setTitle(getActivity().getString(R.string.update_name));
            alertDialogBuilder.setMessage(getActivity().getString(R.string.please_enter_a_new_name));

            View promptsView = getActivity().getLayoutInflater().inflate(R.layout.name_edit_dialog, null);
            // The field starts with the current name, and RenameInstanceClickListener reads the
            // edited text through this EditText reference.
            EditText editText = (EditText) promptsView.findViewById(R.id.editText);
            editText.setText(inventory.getName());
            alertDialogBuilder.setView(promptsView);

            alertDialogBuilder.setPositiveButton(getActivity().getString(R.string.update), new RenameInstanceClickListener(this, editText));

            alertDialogBuilder.setNegativeButton(getActivity().getString(R.string.cancel), new RenameInstanceCancelListener(this));

            // show alert
            alertDialogBuilder.show();
        } else if (view == quantityText) {
            Log.d(TAG, "inventory qty = " + inventory.getQty());
            // The dialog gets the Inventory row and a listener holding this fragment.
            QuasalorUtils.showQuantityDialog(getActivity(), inventory, new QuantityUpdateListener(this));
        } else if (view == subtractButton) {
            // Subtract is hidden at qty 0 by updateQuantityDisplay, so a click here always starts
            // from 1 or more. Reaching 0 also resets the expiration date to 0, the not-set value,
            // before the save.
            inventory.decrement();
            if (inventory.getQty() == 0) {
                inventory.setExpirationDate(0);
            }
            inventory.save();
            // false delays the log refresh by a second, so a run of taps leads to a single
            // refresh.
            updateQuantityDisplay(false);
        } else if (view == addButton) {
            // Add is hidden once the quantity reaches 100, so repeated taps on this button stop
            // there.
            inventory.increment();
            inventory.save();
            updateQuantityDisplay(false);
        }
    }
}
