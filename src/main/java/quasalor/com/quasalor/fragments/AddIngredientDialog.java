/*
 * Dialog for choosing a generic item and filling in an ingredient's type, quantity text and recipe
 * line, optionally starting from an existing ingredient passed as JSON with its display order.
 * Typing in the search box drives GenericItemSearchWatcher over the item list. A chosen item, from
 * the edited ingredient or from an activity result, goes through showItem, which hides the search
 * and shows that item above the form. The add, list-item and cancel clicks go to listener classes
 * in this package that read the package-private fields, and the host activity must implement
 * IngredientListener.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.helpers.GenericItemSearchWatcher;
import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.RecipeIngredient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AddIngredientDialog#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AddIngredientDialog extends DialogFragment {
    private static final String TAG = AddIngredientDialog.class.getName();
    // fragment argument keys
    private static final String ARG_INGREDIENT = "arg_ingredient";
    private static final String ARG_ORDER = "arg_display_order";
    private ListView itemList;

    private Button cancelButton;
    /**
     * Form shown once an item is chosen; its id is also handed to GenericItemSearchWatcher.
     */
    private View ingredientFormContainer;

    /**
     * Ingredient being edited, decoded in onCreate; null if the arguments are missing or their
     * JSON fails to parse.
     */
    RecipeIngredient ingredient;
    /**
     * Chosen item; set from the edited ingredient in onViewCreated or from an item result in
     * onActivityResult.
     */
    public GenericItem item;
    /**
     * Universal id of the item shown by showItem; null when showItem is given no item.
     */
    private String universalId;
    // ingredient type values in spinner order: recommended, important, optional
    int[] typeOrder = new int[] {
            RecipeIngredient.INGREDIENT_NORMAL,
            RecipeIngredient.INGREDIENT_IMPORTANT,
            RecipeIngredient.INGREDIENT_OPTIONAL
    };

    /**
     * The ingredient is stored as its toJson string and rebuilt in onCreate, so it must not be
     * null here.
     */
    public static AddIngredientDialog newInstance(int displayOrder, RecipeIngredient ingredient) {
        AddIngredientDialog fragment = new AddIngredientDialog();
        Bundle args = new Bundle();
        args.putString(ARG_INGREDIENT, ingredient.toJson().toString());
        args.putInt(ARG_ORDER, displayOrder);

        fragment.setArguments(args);
        return fragment;
    }
    public AddIngredientDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            try {
                String ingredientString = getArguments().getString(ARG_INGREDIENT);
                if (ingredientString != null) {
                    JSONObject object = new JSONObject(ingredientString);
                    this.ingredient = RecipeIngredient.fromJson(object);
                    // displayOrder is read only when an ingredient string exists, otherwise it
                    // stays 0.
                    this.displayOrder = getArguments().getInt(ARG_ORDER);
                }
            } catch (JSONException e) {
                // A parse failure is only printed, leaving ingredient null so onViewCreated skips
                // filling the form.
                e.printStackTrace();
            }
        }
    }
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement IngredientListener, otherwise attaching throws
            // ClassCastException.
            listener = (IngredientListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Android requires requestFeature before the window content is set, so it is applied to
        // the fresh dialog returned by super.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public Dialog getDialog() {
        return new AlertDialogWrapper.Builder(getActivity())
                .create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "request code " + requestCode);
        // Only request code 11114 with RESULT_OK is handled; the item row id comes from the id
        // extra and is 0 when absent.
        if (requestCode == 11114
                && resultCode == Activity.RESULT_OK) {
            long id = data.getLongExtra("id", 0);
            item = GenericItem.findById(GenericItem.class, id);
            showItem(item);
        }
    }

    Spinner typeSpinner;
    EditText searchEdit;
    EditText qtyEdit;
    EditText displayLabel;
    private Button addButton;
    /**
     * Position given to newInstance; stays 0 when the dialog was created without an ingredient.
     */
    int displayOrder;
    IngredientListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_add_ingredient_dialog, container, false);
    }

    /**
     * Maps an ingredient type to its spinner position; unknown types fall back to 0, the
     * recommended entry. For example, INGREDIENT_OPTIONAL gives 2.
     */
    int indexOfType(int type) {
        for (int i = 0; i < typeOrder.length; i++) {
            if (typeOrder[i] == type) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Option order must match typeOrder, because indexOfType and the spinner positions rely
        // on it.
        ItemTypeOption[] options =  new ItemTypeOption[] {
            new ItemTypeOption(this, typeOrder[0], getString(R.string.recommended)),
            new ItemTypeOption(this, typeOrder[1], getString(R.string.important)),
            new ItemTypeOption(this, typeOrder[2], getString(R.string.optional))
        };
        addButton = (Button) view.findViewById(R.id.addButton);
        typeSpinner = (Spinner) view.findViewById(R.id.typeSpinner);
        searchEdit = (EditText) view.findViewById(R.id.searchItemTypeEdt);
        cancelButton = (Button) view.findViewById(R.id.cancelButton);
        qtyEdit = (EditText) view.findViewById(R.id.qtyDescription);
        displayLabel = (EditText) view.findViewById(R.id.ingredientDisplayLabel);
        itemList = (ListView) view.findViewById(R.id.item_kind_list_view);
        ingredientFormContainer = view.findViewById(R.id.ingredientFormContainer);
        itemTypeStub = (ViewGroup) view.findViewById(R.id.itemTypeStub);

        ArrayAdapter<ItemTypeOption> adapter = new ArrayAdapter<ItemTypeOption>(getActivity(),
                android.R.layout.simple_list_item_1, options);

        typeSpinner.setAdapter(adapter);
        searchEdit.addTextChangedListener(new GenericItemSearchWatcher(getActivity(),
                view, R.id.item_kind_list_view,
                R.id.ingredientFormContainer));
        // Editing mode fills the form from the ingredient. showItem must run first because it sets
        // displayLabel to the item name, which the saved recipe line then overwrites.
        if (ingredient != null) {
            item = ingredient.getGenericItem();
            showItem(item);
            typeSpinner.setSelection(indexOfType(ingredient.getType()));
            qtyEdit.setText(ingredient.getQtyDescription());
            displayLabel.setText(ingredient.getRecipeLine());
        }
        addButton.setOnClickListener(new AddIngredientClickListener(this));
        itemList.setOnItemClickListener(new IngredientItemClickListener(this));
        cancelButton.setOnClickListener(new DismissClickListener(this));
    }

    /**
     * Holds the row for the chosen item and is made visible by showItem.
     */
    ViewGroup itemTypeStub;

    /**
     * Replaces the search box with the chosen item and shows the form; chosenItem may be null, in
     * which case an item row without name or image is added.
     */
    void showItem(GenericItem chosenItem) {
        itemTypeStub.setVisibility(View.VISIBLE);
        universalId = chosenItem != null ? chosenItem.getUniversalId() : null;
        ingredientFormContainer.setVisibility(View.VISIBLE);
        searchEdit.setVisibility(View.GONE);
        itemTypeStub.setOnClickListener(new ShowIngredientSearchClickListener(this));
        View genericItem = getActivity().getLayoutInflater().inflate(R.layout.generic_item, null);
        ImageView image = (ImageView) genericItem.findViewById(R.id.itemImage);
        TextView name = (TextView) genericItem.findViewById(R.id.itemName);
        if (chosenItem != null) {
            name.setText(chosenItem.getName());
            // Choosing an item resets the recipe line to the item name, replacing any typed text.
            displayLabel.setText(chosenItem.getName());
            if (chosenItem.getImageUrl() != null) {
                // Values that pass isUrl are loaded remotely; anything else goes to the item's own
                // updateImage.
                if (QuasalorUtils.isUrl(chosenItem.getImageUrl())) {
                    com.common.imaging.ImageLoader.loadImage(image, chosenItem.getImageUrl());
                }
                else {
                    chosenItem.updateImage(getActivity(), image);
                }
            }
        }
        itemTypeStub.addView(genericItem);
        itemList.setVisibility(View.GONE);
    }

}
