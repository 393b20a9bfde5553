/*
 * Dialog for adding or editing a shopping list item. When the arguments carry a JSON-encoded item,
 * onCreate parses it and its display order, and onViewCreated shows that item as already chosen.
 * Typing in the search field drives GenericItemSearchWatcher. Picking a list entry, or a
 * successful return from NewGenericItemActivity under request code 11114, calls showSelectedItem,
 * which swaps the search field for a preview of the item. The helper listeners in this package
 * read and write the package-private fields directly, and the add button sends the result to the
 * attaching activity through ShoppingListItemCallback.
 */
package quasalor.com.quasalor.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import quasalor.com.quasalor.R;
import quasalor.com.quasalor.callbacks.ShoppingListItemCallback;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.helpers.GenericItemSearchWatcher;
import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.ShoppingListItem;

import org.json.JSONException;
import org.json.JSONObject;

public class AddShoppingListItemFragment extends DialogFragment {
    private static final String TAG = AddShoppingListItemFragment.class.getName();
    /**
     * Values taken by index in onViewCreated: index 0 (2) labels recommended, index 1 (1)
     * important and index 2 (0) optional.
     */
    int[] priorities = { 2, 1,
            0 };
    /**
     * Item under edit, parsed from the arguments; null means a new item is being made, which
     * selects the deliverShoppingItem path in AddShoppingListItemClickListener.
     */
    ShoppingListItem existingItem;
    /**
     * Read only when an item was passed in; otherwise it stays 0.
     */
    int displayOrder;
    private View formContainer;
    private Button addButton;
    EditText searchField;
    TextView descriptionLabel;
    /**
     * Universal id of the item most recently shown by showSelectedItem.
     */
    private String selectedItemId;
    /**
     * Set in onAttach from the host activity; receives the finished item.
     */
    ShoppingListItemCallback listener;
    private Button cancelButton;
    private ListView itemKindList;
    ViewGroup itemTypeStub;
    /**
     * Null until the user picks an item or an edited item is loaded, and the add button refuses to
     * save while it is null.
     */
    public GenericItem selectedItem;

    public AddShoppingListItemFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them, or without the "arg_shopping_list" key, the dialog
        // starts empty.
        if (this.getArguments() != null) {
            try {
                String shoppingListItem =
                        this.getArguments().getString("arg_shopping_list");
                if (shoppingListItem != null) {
                    this.existingItem =
                            ShoppingListItem.fromJson(new JSONObject(shoppingListItem));
                    this.displayOrder =
                            this.getArguments().getInt("arg_display_order");
                }
            } catch (JSONException e) {
                // Malformed JSON is printed and otherwise ignored, so existingItem stays null and
                // the dialog behaves as for a new item.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time if the host activity does not implement
            // ShoppingListItemCallback, so later listener calls always have a target.
            listener = (ShoppingListItemCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before the dialog's content is set, which is why it
        // is done here, before the dialog is returned for display.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public Dialog getDialog() {
        // The one made in onCreateDialog and shown, so changes to it take effect.
        return super.getDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "request code " + requestCode);
        // Only a successful result under 11114, the code ShoppingListItemClickListener uses to
        // start NewGenericItemActivity, is handled; other results are logged and dropped.
        if (requestCode == 11114
                    && resultCode == Activity.RESULT_OK) {
            // The new item's id comes back in the "id" extra, and a missing extra defaults to 0.
            long itemKindId = data.getLongExtra("id", 0);
            this.selectedItem = GenericItem.findById(GenericItem.class, itemKindId);
            showSelectedItem(this.selectedItem);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_shopping_list_item_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        PriorityOption[] priorityList = { new PriorityOption(this, this.priorities[0], getString(
                R.string.recommended)),
                                                                     new PriorityOption(this, this.priorities[1],
                                                                             getString(
                                                                                     R.string.important)),
                                                                     new PriorityOption(this, this.priorities[2],
                                                                             getString(
                                                                                     R.string.optional)) };
        this.addButton = (Button) view.findViewById(R.id.addButton);
        this.searchField = (EditText) view.findViewById(R.id.searchItemTypeEdt);
        // The view is an EditText held through a TextView field, so the user can edit the
        // description, and AddShoppingListItemClickListener reads it back on add.
        this.descriptionLabel = (EditText) view.findViewById(R.id.label);
        this.cancelButton = (Button) view.findViewById(R.id.cancelButton);
        this.itemKindList = (ListView) view.findViewById(R.id.item_kind_list_view);
        this.formContainer = view.findViewById(R.id.formContainer);
        this.itemTypeStub = (ViewGroup) view.findViewById(R.id.itemTypeStub);

        // The watcher receives the ids of the item list and the form container, the same two views
        // whose visibility showSelectedItem later sets.
        this.searchField.addTextChangedListener(new GenericItemSearchWatcher(getActivity(), view,
                R.id.item_kind_list_view, R.id.formContainer));

        // For an edit, the stored generic item is shown at once, so selectedItem is non-null and
        // the add button can save without a new search.
        if (this.existingItem != null) {
            this.selectedItem = this.existingItem.getGenericItem();
            showSelectedItem(this.selectedItem);
        }

        this.addButton.setOnClickListener(new AddShoppingListItemClickListener(this));

        this.itemKindList.setOnItemClickListener(new ShoppingListItemClickListener(this));

        this.cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * Switches the dialog from search mode to selected mode: it shows the stub and the form, hides
     * the search field and the result list, and puts a preview inflated from generic_item into the
     * stub. The stub becomes clickable so ShowSearchFieldClickListener can bring the search field
     * back. The description field is overwritten with the item's name on each call, so choosing
     * another item replaces any typed description.
     */
    final void showSelectedItem(GenericItem selectedItem) {
        itemTypeStub.setVisibility(View.VISIBLE);
        // selectedItem is dereferenced here, so callers must pass a non-null item.
        this.selectedItemId = selectedItem.getUniversalId();
        this.formContainer.setVisibility(View.VISIBLE);
        this.searchField.setVisibility(View.GONE);
        this.itemTypeStub.setOnClickListener(new ShowSearchFieldClickListener(this));

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Each call inflates another preview and appends it to itemTypeStub; nothing in this
        // method removes earlier previews.
        View itemView = inflater.inflate(R.layout.generic_item, null);

        ImageView image = (ImageView) itemView.findViewById(R.id.itemImage);
        TextView name = (TextView) itemView.findViewById(R.id.itemName);

        if (selectedItem != null) {
            name.setText(selectedItem.getName());
            if (selectedItem.getImageUrl() != null) {
                // Image source is chosen by form: a string that QuasalorUtils.isUrl accepts goes
                // to ImageLoader, and anything else is handed to the item's own updateImage; a
                // null url leaves the image as inflated.
                if (QuasalorUtils.isUrl(selectedItem.getImageUrl())) {
                    com.common.imaging.ImageLoader.loadImage(image, selectedItem.getImageUrl());
                } else {
                    selectedItem.updateImage(getActivity(), image);
                }
            }
        }
        itemTypeStub.addView(itemView);
        this.descriptionLabel.setText(selectedItem.getName());
        // Hiding the result list ends the search, so the list no longer covers the chosen item.
        this.itemKindList.setVisibility(View.GONE);
    }
}
