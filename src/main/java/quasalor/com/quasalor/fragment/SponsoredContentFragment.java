/*
 * Card that hosts a banner ad. The card container starts hidden, and an AdView of size
 * BANNER_HEIGHT_50 is added to the adView container and loaded. AdVisibilityListener shows the
 * card once an ad arrives, so if loading fails the card stays hidden. The card record and dismiss
 * button come from the base class, and setupContent adds nothing.
 */
package quasalor.com.quasalor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import quasalor.com.quasalor.R;

public class SponsoredContentFragment extends CardFragment {

    /**
     * Package-private so that AdVisibilityListener can make it visible after a successful load.
     */
    View cardContainer;
    private CardActionListener hostListener;

    public SponsoredContentFragment() {
        // Required empty public constructor
    }

    public static SponsoredContentFragment newInstance(long cardId) {
        SponsoredContentFragment fragment = new SponsoredContentFragment();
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

        return inflater.inflate(R.layout.fragment_sponsored_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cardContainer = view.findViewById(R.id.cardContainer);
        // Hidden up front so that no empty card shows while the ad loads or after it fails.
        cardContainer.setVisibility(View.GONE);

        // The adView id names the holder ViewGroup; the AdView itself is created in code and added
        // into it.
        ViewGroup adContainer = (ViewGroup) view.findViewById(R.id.adView);

        AdView adView = new AdView(getActivity(), "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();
        adView.setAdListener(new AdVisibilityListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement CardActionListener, or attaching throws ClassCastException.
            hostListener = (CardActionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so that the fragment holds no reference to the old activity.
        hostListener = null;
    }
}
