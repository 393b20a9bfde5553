/*
 * Dialog for choosing a storage location for a cart item or an inventory item. newInstance puts
 * the list position, item id and item type into the arguments. onCreate copies them into
 * package-private fields, which LocationClickListener reads when a location is picked. Showing the
 * view starts LocationLoadTask to fill the list and attaches the click listener. The activity must
 * implement StorageLocationCallback, which is checked in onAttach.
 */
package quasalor.com.quasalor.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;


import quasalor.com.quasalor.R;
import quasalor.com.quasalor.callbacks.StorageLocationCallback;
import quasalor.com.quasalor.models.StorageLocation;

import java.util.List;

public class LocationSelectorDialog extends DialogFragment {

    static final String TAG = LocationSelectorDialog.class.getName();
    private final static String ARG_ITEM_ID = "arg_item_id";
    private final static String ARG_TYPE = "arg_type";
    private final static String POSITION = "currentPosition";
    AdapterView listView;
    long itemId;
    /**
     * 1 selects the cart item and 2 the inventory item that LocationClickListener updates.
     */
    int type;
    /**
     * The caller's list position. It is not used here and is passed back unchanged through the
     * callback.
     */
    int position;
    /**
     * Set in onAttach from the activity and used by LocationClickListener to report the chosen
     * location.
     */
    StorageLocationCallback listener;

    public LocationSelectorDialog() {
    }

    public static LocationSelectorDialog newInstance(int position, long itemId, int type) {
        LocationSelectorDialog fragment = new LocationSelectorDialog();
        Bundle args = new Bundle();
        args.putLong(ARG_ITEM_ID, itemId);
        args.putInt(ARG_TYPE, type);
        args.putInt(POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog getDialog() {
        // The dialog made in onCreateDialog and shown, so dismissing or adjusting it takes effect.
        return super.getDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // no title bar
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must be called before the window's content is set, which DialogFragment
        // does after this method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            itemId = args.getLong(ARG_ITEM_ID);
            type = args.getInt(ARG_TYPE);
            position = args.getInt(POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_location_selector, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (AdapterView) view.findViewById(R.id.listView);
        // THREAD_POOL_EXECUTOR lets the load run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        createLocationTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The click listener is attached right after the load starts; clicks can only arrive once
        // the list has items.
        listView.setOnItemClickListener(new LocationClickListener(this));

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // An activity that does not implement StorageLocationCallback fails at attach time
            // with a ClassCastException.
            listener = (StorageLocationCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    private AsyncTask<Void, Void, List<StorageLocation>> createLocationTask() {
        return new LocationLoadTask(this);
    }
}
