/*
 * Card with a fixed layout and no per-item data. Tapping its container runs
 * MissingExpirationClickListener, which opens FridgeActivity for a result with request code 4. The
 * base class still loads the card's record and wires its dismiss button, and setupContent adds
 * nothing.
 */
package quasalor.com.quasalor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import quasalor.com.quasalor.R;

public class MissingExpirationCardFragment extends CardFragment {
    private CardActionListener hostListener;
    private View container;

    public MissingExpirationCardFragment() {
        // Required empty public constructor
    }

    /**
     * Only the card id is stored, since the layout shows no per-item content.
     */
    public static MissingExpirationCardFragment newInstance(long cardId) {
        MissingExpirationCardFragment fragment = new MissingExpirationCardFragment();
        Bundle args = new Bundle();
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_missing_expiration, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout must contain a view with id container. By this point the base class has
        // already attached the dismiss handler and called setupContent.
        container = view.findViewById(R.id.container);

        container.setOnClickListener(new MissingExpirationClickListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails at attach if the host does not implement CardActionListener.
            hostListener = (CardActionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so that no reference to the departed activity remains.
        hostListener = null;
    }
}
