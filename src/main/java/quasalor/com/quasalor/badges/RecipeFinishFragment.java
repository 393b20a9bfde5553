/*
 * Final page of the recipe flow: it lists inventory entries for the recipe's ingredients and
 * offers back, finish and open-inventory buttons. onAttach binds the activity as RecipePageHost
 * and onCreate loads the recipe from its id argument. onViewCreated wires the buttons, clears any
 * leftover timer fragment and starts LoadInventoryTask, which reads recipe and fills
 * inventoryList. Returning from FridgeActivity with a success result reloads the list.
 */
package quasalor.com.quasalor.badges;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import quasalor.com.quasalor.FridgeActivity;
import quasalor.com.quasalor.R;
import quasalor.com.quasalor.helpers.AnalyticsTracker;
import quasalor.com.quasalor.models.Recipe;

public class RecipeFinishFragment extends Fragment implements View.OnClickListener, TitledPage {

    /**
     * Package-private because LoadInventoryTask reads its ingredients; stays null when no
     * arguments were set.
     */
    Recipe recipe;
    /**
     * Set in onAttach and cleared in onDetach, so navigation calls are valid only while the
     * fragment is attached.
     */
    private RecipePageHost listener;
    /**
     * Package-private so LoadInventoryTask can set its adapter when it completes.
     */
    AdapterView inventoryList;
    private View showInventoryButton;
    private View backButton;
    private View finishButton;

    /**
     * The id is stored under recipe_id in the arguments, which the framework keeps when it
     * recreates the fragment, and onCreate reads it back.
     */
    public static RecipeFinishFragment newInstance(long recipeId) {
        RecipeFinishFragment fragment = new RecipeFinishFragment();
        Bundle args = new Bundle();
        args.putLong("recipe_id", recipeId);
        fragment.setArguments(args);
        return fragment;
    }
    public RecipeFinishFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            recipe = Recipe.findById(Recipe.class, getArguments().getLong("recipe_id"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recipe_finish, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backButton = view.findViewById(R.id.backButton);
        finishButton = view.findViewById(R.id.finishButton);
        showInventoryButton = view.findViewById(R.id.showInventoryButton);
        showInventoryButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        inventoryList = (AdapterView) view.findViewById(R.id.listView);
        // Remove a timer fragment left over from a running recipe
        android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
        Fragment timerFragment = fragmentManager.findFragmentByTag("timer");
        if (timerFragment != null) {
            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(timerFragment);
            fragmentTransaction.commit();
        }
        loadInventory();
        trackEvent("screen", "view update inventory", "");
    }

    private void loadInventory() {
        // A new task is created for each load because an AsyncTask instance can be executed only
        // once.
        new LoadInventoryTask(this).execute();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails fast with a ClassCastException when the activity does not implement
            // RecipePageHost.
            listener = (RecipePageHost) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by identity against the views saved in onViewCreated.
        if (v == backButton) {
            listener.showPreviousPage();
        } else if(v == finishButton) {
            listener.showNextPage();
        } else if(v == showInventoryButton) {
            trackEvent("button", "click show inventory", "");
            // Request code 2 is the value onActivityResult checks to decide whether to reload.
            startActivityForResult(new Intent(getActivity(), FridgeActivity.class), 2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from that request reloads; a cancelled return keeps the current
        // list.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            loadInventory();
        }
    }

    private void trackEvent(String action, String category, String label) {
        AnalyticsTracker.track(getActivity(), "View Recipe", action, category, label);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.update_inventory_page);
    }

    @Override
    public void refresh() {
        // Showing this page again hides the host's page indicator.
        listener.hidePageIndicator();
    }
}
