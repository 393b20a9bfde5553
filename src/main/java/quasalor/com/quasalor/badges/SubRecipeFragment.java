/*
 * Shows a recipe's name, author, attribution and cover as one page in the host's flow, with
 * previous and next buttons and a page label that opens a page selector. The recipe is fetched by
 * id in newInstance and again in onCreate. The host bound in onAttach supplies the page index and
 * count that onViewCreated displays, and clicks go either to the host or to a PageSelectorFragment
 * dialog.
 */
package quasalor.com.quasalor.badges;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.fragments.PageSelectorFragment;
import quasalor.com.quasalor.models.Recipe;

/**
 * Title page for a sub-recipe, which shows its own position among the host's pages.
 *
 * Use the {@link SubRecipeFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class SubRecipeFragment extends Fragment implements View.OnClickListener, TitledPage {


    // the fragment initialization parameters
    private static final String ARG_RECIPE_ID = "recipe_id";

    /**
     * Copied from the arguments in onCreate; stays 0 when there are no arguments.
     */
    private long recipeId;
    /**
     * Set twice: directly by newInstance, and again from the arguments in onCreate, which is the
     * copy that survives fragment recreation.
     */
    private Recipe recipe;

    /**
     * The host activity is bound in onAttach, which runs before onViewCreated reads its page index
     * and count; it is null after onDetach.
     */
    private RecipePageHost listener;
    private View pageContainer;
    private ImageView coverImageView;
    private TextView titleView;
    private TextView authorView;
    private TextView attributionView;
    private ImageButton prevButton;
    private ImageButton nextButton;
    private TextView pageNumberLabel;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param recipeId id of the recipe to show.
     * @return A new instance of fragment SubRecipeFragment.
     */
    public static SubRecipeFragment newInstance(long recipeId) {
        // Looking the recipe up here lets getTitle return its name even before onCreate runs.
        Recipe recipe = Recipe.findById(Recipe.class, recipeId);
        SubRecipeFragment fragment = new SubRecipeFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_RECIPE_ID, recipeId);
        fragment.setArguments(args);
        fragment.setRecipe(recipe);
        return fragment;
    }
    public SubRecipeFragment() {
        // Required empty public constructor
    }

    private void setRecipe(Recipe recipe) {
        this.recipe = recipe;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            recipeId = getArguments().getLong(ARG_RECIPE_ID);
            // Fetching again from the stored id restores the recipe when the framework recreates
            // the fragment through the empty constructor and newInstance is not called.
            recipe = Recipe.findById(Recipe.class, recipeId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sub_recipe_title, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pageContainer = view.findViewById(R.id.page_container);
        titleView = (TextView) view.findViewById(R.id.title);
        authorView = (TextView) view.findViewById(R.id.author);
        attributionView = (TextView) view.findViewById(R.id.attribution);
        coverImageView = (ImageView) view.findViewById(R.id.coverImage);
        // These setters require a recipe, so onCreate must have found one by id.
        titleView.setText(recipe.getName());
        authorView.setText(recipe.getAuthor());
        attributionView.setText(recipe.getAttribution());
        prevButton = (ImageButton) view.findViewById(R.id.prevButton);
        nextButton = (ImageButton) view.findViewById(R.id.nextButton);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        pageNumberLabel = (TextView) view.findViewById(R.id.pageNumberLabel);
        pageNumberLabel.setOnClickListener(this);
        // The page index is shown one-based, so index 2 with a count of 5 gives "3 of 5", which is
        // inserted into the page_indicator format string.
        pageNumberLabel.setText(String.format(getString(R.string.page_indicator), String.valueOf(listener.getPageIndex() + 1) + " of " + String.valueOf(listener.getPageCount())));

        // An image URL takes precedence. The background colour is applied only when there is no
        // URL and the colour string is non-empty; with neither, the layout default stays.
        if (recipe.getImageUrl() != null)
            recipe.updateImage(getActivity(), coverImageView);
        else if (!TextUtils.isEmpty(recipe.getBackgroundColor()))
            pageContainer.setBackgroundColor(recipe.getBackgroundColorInt());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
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
    public String getTitle(Context context) {
        // Returns an empty string when no recipe is set, rather than failing on a null recipe.
        return recipe != null ? recipe.getName() : "";
    }

    /**
     * Nothing is updated when the page is shown again, unlike the other pages, which hide the
     * host's page indicator.
     */
    @Override
    public void refresh() {
    }

    @Override
    public void onClick(View v) {
        if (v == prevButton) {
            listener.showPreviousPage();
        } else if(v == nextButton) {
            listener.showNextPage();
        } else if(v == pageNumberLabel) {
            // Opens the page selector with this recipe's id and the current index, tagged
            // pageSelector in the fragment manager.
            PageSelectorFragment.newInstance(recipe.getId(), listener.getPageIndex()).show(getFragmentManager(), "pageSelector");
        }
    }
}
