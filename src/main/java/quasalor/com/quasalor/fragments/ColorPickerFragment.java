/*
 * Dialog that lets the user pick a color scheme from a grid. onAttach requires the host activity
 * to implement ColorPickerListener. onViewCreated fills the grid from the application's color list
 * and attaches ColorPickedListener, which reports the choice through that listener and dismisses.
 * The listener is cleared in onDetach, so callbacks only reach the host while the fragment is
 * attached.
 */
package quasalor.com.quasalor.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;

import com.afollestad.materialdialogs.AlertDialogWrapper;

import quasalor.com.quasalor.Quasalor;
import quasalor.com.quasalor.R;
import quasalor.com.quasalor.adapters.ColorPickerAdapter;

public class ColorPickerFragment extends DialogFragment {
    private static final String TAG = ColorPickerFragment.class.getName();
    ColorPickerListener listener;

    /**
     * Sets an empty argument bundle; onCreate reads nothing from it.
     */
    public static ColorPickerFragment newInstance() {
        ColorPickerFragment fragment = new ColorPickerFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public ColorPickerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog getDialog() {
        // Each call builds a new AlertDialogWrapper dialog, with a title and a cancel button wired
        // to ColorPickerCancelListener.
        Dialog dialog = new AlertDialogWrapper.Builder(getActivity())
                                .setNegativeButton(getString(R.string.cancel), new ColorPickerCancelListener(this))
                                .setTitle(getString(R.string.choose_a_color))
                                .create();
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_color_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host's Application must be a Quasalor. Its color list feeds both the adapter and
        // ColorPickedListener, so a grid position equals the list index that gets reported.
        Quasalor application = ((Quasalor) this.getActivity().getApplication());
        GridView colorSelector = (GridView) view.findViewById(R.id.colorPickerContainer);
        ColorPickerAdapter adapter = new ColorPickerAdapter(this.getActivity(),
                application.getColorsArrayList());
        colorSelector.setAdapter(adapter);
        colorSelector.setOnItemClickListener(new ColorPickedListener(this, application));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time when the host lacks ColorPickerListener, so ColorPickedListener
            // has a listener to call while the fragment is attached.
            listener = (ColorPickerListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString() +
                            " must implement OnColorPickerFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps a detached fragment from holding on to or calling the
        // activity.
        listener = null;
    }
}
