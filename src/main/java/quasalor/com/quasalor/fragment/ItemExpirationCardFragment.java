/*
 * Card showing how long an inventory item has left before it expires. The item_id and card_id
 * arguments select the Inventory and Cards records. onViewCreated fills in the name, the countdown
 * text and either an image or colors. Tapping the card opens FridgeActivity for a result, with
 * request code 1 for an item not yet expired and 2 for one already expired. When the item record
 * is missing, the card asks the host to remove it instead.
 */
package quasalor.com.quasalor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import quasalor.com.quasalor.FridgeActivity;
import quasalor.com.quasalor.R;
import quasalor.com.quasalor.models.Cards;
import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.Inventory;

public class ItemExpirationCardFragment extends CardFragment {
    private long itemId;
    private ImageView itemImage;
    private TextView itemName;
    private Inventory item;
    private CardActionListener hostListener;
    private TextView expirationText;
    private CardView cardView;

    public ItemExpirationCardFragment() {
        // Required empty public constructor
    }

    /**
     * Both ids go into the arguments bundle, so the fragment gets them back when the framework
     * recreates it.
     */
    public static ItemExpirationCardFragment newInstance(long cardId, long itemId) {
        ItemExpirationCardFragment fragment = new ItemExpirationCardFragment();
        Bundle args = new Bundle();
        args.putLong("item_id", itemId);
        args.putLong("card_id", cardId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupContent() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            itemId = getArguments().getLong("item_id");
            cardId = getArguments().getLong("card_id");
        }
        // A null result here sends onViewCreated into its removal branch.
        item = Inventory.findById(Inventory.class, itemId);
        card = Cards.findById(Cards.class, cardId);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_expiration_card, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cardView = (CardView) view.findViewById(R.id.container);

        itemImage = (ImageView) view.findViewById(R.id.inventoryItemImage);
        itemName = (TextView) view.findViewById(R.id.itemName);
        expirationText = (TextView) view.findViewById(R.id.expirationText);
        if (item != null) {
            GenericItem genericItem = item.getGenericItem();
            itemName.setText(genericItem.getName());

            int requestCode;
            // A negative difference means the expiration time has already passed.
            final long timeDifferenceInMS = item.getExpirationDate() - System.currentTimeMillis();
            if (timeDifferenceInMS >= 0) {
                requestCode = 1;
                // Integer division drops partial days: 2.9 days left shows as 2, and anything
                // under 24 hours gives 0, which selects the expiring-today text.
                final long numDays = timeDifferenceInMS / DateUtils.DAY_IN_MILLIS;
                if (numDays > 0) {
                    expirationText.setText(String.format(getString(R.string.item_expiring_card_text), numDays));
                } else {
                    expirationText.setText(getString(R.string.expiring_today));
                }
            } else {
                requestCode = 2;
                expirationText.setText(getString(R.string.already_expired));
            }

            // An image URL takes priority over colors. Colors apply only when there is no URL and
            // the background color string is non-empty.
            if (genericItem.getImageUrl() != null) {
                genericItem.updateImage(getActivity(), itemImage);
            } else if (!TextUtils.isEmpty(genericItem.getBackgroundColor())) {
                // parseColor accepts strings such as #RRGGBB and throws IllegalArgumentException
                // on text it cannot parse.
                cardView.setCardBackgroundColor(Color.parseColor(genericItem.getBackgroundColor()));
                expirationText.setTextColor(Color.parseColor(genericItem.getForeGroundColor()));
            }

            final Intent intent = new Intent(getActivity(), FridgeActivity.class);
            // The extra repeats the code that CardContentClickListener passes to
            // startActivityForResult, so the fridge screen can read it from its intent as well.
            intent.putExtra("requestCode", requestCode);
            cardView.setOnClickListener(new CardContentClickListener(this, intent));
        } else {
            // The item record is missing, so the card asks the host to remove it. hostListener was
            // set in onAttach, which runs before this.
            hostListener.onCardRemoved(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Failing at attach makes a host that cannot take removal requests show up at once.
            hostListener = (CardActionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so that the fragment keeps no reference to an activity that is gone.
        hostListener = null;
    }
}
