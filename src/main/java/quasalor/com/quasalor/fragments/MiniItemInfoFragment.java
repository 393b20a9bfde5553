/*
 * Small item panel built from an item universal id, name, code and count passed as fragment
 * arguments; it shows the name and count and offers add-to-cart, more and search-other buttons.
 * Its view starts an InventoryCountTask that finds the local item, fills the item field and shows
 * the stored quantity and image. The button listeners in this package read the package-private
 * fields and callbacks. They report onFinished to the host activity, which must implement
 * MiniItemInfoListener, and add-to-cart does so only once the item has been found.
 */
package quasalor.com.quasalor.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.GenericItem;

public class MiniItemInfoFragment extends Fragment {

    // fragment argument keys
    private static final String ARG_ITEM_ID = "item_id";
    private static final String ARG_ITEM_NAME = "item_name";
    private static final String ARG_ITEM_CODE = "item_code";
    private static final String ARG_ITEM_COUNT = "item_count";
    /**
     * Filled by InventoryCountTask; stays null if no local item has this universal id, which makes
     * addToCart do nothing.
     */
    GenericItem item;
    /**
     * Target of the item image loaded by InventoryCountTask.
     */
    ImageView backgroundView;

    /**
     * Universal id of the item, used in the universal_id lookups by InventoryCountTask and
     * MoreClickListener.
     */
    String itemId;
    String itemName;
    String itemCode;
    private long itemCount;

    MiniItemInfoListener callbacks;

    public MiniItemInfoFragment() {
        // Required empty public constructor
    }

    /**
     * count must not be null, because putLong unboxes it.
     */
    public static MiniItemInfoFragment newInstance(String id, String name, String code, Long count) {
        MiniItemInfoFragment fragment = new MiniItemInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ITEM_ID, id);
        args.putString(ARG_ITEM_NAME, name);
        args.putString(ARG_ITEM_CODE, code);
        args.putLong(ARG_ITEM_COUNT, count);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            itemId = getArguments().getString(ARG_ITEM_ID);
            itemName = getArguments().getString(ARG_ITEM_NAME);
            itemCode = getArguments().getString(ARG_ITEM_CODE);
            itemCount = getArguments().getLong(ARG_ITEM_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_mini_item_info_panel, container, false);
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.callbacks = (MiniItemInfoListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button addToCartButton = (Button) view.findViewById(R.id.buttonAddToCart);
        View moreButton = view.findViewById(R.id.buttonMore);
        Button searchOtherButton = (Button) view.findViewById(R.id.buttonSearchOther);
        TextView name = (TextView) view.findViewById(R.id.textViewItemName);
        // StringUtils.capitalize upper-cases only the first character and returns null for null,
        // so "milk" becomes "Milk".
        name.setText(org.apache.commons.lang3.StringUtils.capitalize(itemName));
        TextView qtyDisplay = (TextView) view.findViewById(R.id.qtyScannedEdt);
        qtyDisplay.setText(Long.toString(itemCount));

        View qtyInInventoryContainer = view.findViewById(R.id.qtyInInventoryContainer);
        TextView qtyInInventory = (TextView) view.findViewById(R.id.qtyInInventory);
        backgroundView = (ImageView) view.findViewById(R.id.background);
        addToCartButton.setOnClickListener(new AddToCartClickListener(this));
        searchOtherButton.setOnClickListener(new SearchOtherClickListener(this));
        moreButton.setOnClickListener(new MoreClickListener(this));

        // Started last because it needs backgroundView and the quantity views found above.
        new InventoryCountTask(this, qtyInInventory, qtyInInventoryContainer).execute();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    /**
     * Does nothing until InventoryCountTask has set item; otherwise it shows a toast, adds the
     * item through QuasalorUtils and reports onFinished.
     */
    public void addToCart() {
        if (item != null) {
            Toast.makeText(getActivity(),
                    String.format(getString(R.string.auto_add_item), itemName), Toast.LENGTH_SHORT)
                    .show();
            QuasalorUtils.addToCart(item, itemName);
            callbacks.onFinished();
        }
    }
}
