/*
 * Support-library dialog that lists the pages supplied by the host activity. newInstance stores a
 * recipe id and the current page in the arguments, and onCreate reads them back and loads the
 * Recipe. onAttach requires a PageSelectorListener. onViewCreated fills the list from its
 * getPages() and wires PageSelectorItemListener to selectPage and PageSelectorCloseListener to
 * close, both of which dismiss the dialog after calling the host.
 */
package quasalor.com.quasalor.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.models.Recipe;

public class PageSelectorFragment extends android.support.v4.app.DialogFragment {
    /**
     * Argument keys shared by newInstance and onCreate; changing one side alone makes onCreate
     * read defaults.
     */
    private static final String ARG_RECIPE = "recipe_id";
    private static final String CURRENT_PAGE = "currentPage";
    PageSelectorListener listener;
    private long recipeId;
    private Recipe recipe;
    private AdapterView pageList;
    private View closeButton;
    private int currentPage;

    public PageSelectorFragment() {
    }

    public static PageSelectorFragment newInstance(long recipeId, int currentPage) {
        PageSelectorFragment fragment = new PageSelectorFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_RECIPE, recipeId);
        args.putInt(CURRENT_PAGE, currentPage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog getDialog() {
        // The one made in onCreateDialog and shown, so callers act on the visible dialog.
        return super.getDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested before the dialog is shown, so no title bar appears.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            recipeId = getArguments().getLong(ARG_RECIPE);
            currentPage = getArguments().getInt(CURRENT_PAGE);
            recipe = Recipe.findById(Recipe.class, recipeId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_page_selector, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.pageList = (AdapterView) view.findViewById(R.id.pageList);
        this.closeButton = view.findViewById(R.id.closeRecipeButton);

        // The list shows the host's page strings in order, so a clicked position is the page index
        // passed to selectPage. This relies on listener, which onAttach sets before the view is
        // created.
        ArrayAdapter listAdapter =
                new ArrayAdapter(this.getActivity(), R.layout.page_list_item, listener.getPages());
        this.pageList.setAdapter(listAdapter);
        this.closeButton.setOnClickListener(new PageSelectorCloseListener(this));
        pageList.setOnItemClickListener(new PageSelectorItemListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time when the host is not a PageSelectorListener, so the listener
            // calls here and in the helper listeners have a target.
            listener = (PageSelectorListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment no longer reaches the activity.
        this.listener = null;
    }
}
