/*
 * Shows one recipe's ingredient page with sub-recipes spliced in, and drives the shopping-list,
 * cart and inventory actions for it. items is the shared model: a flat list of RecipeIngredient
 * rows and NamedId headers, built from the recipe and the subRecipes bundle and drawn into
 * ingredientsContainer by populateViews. The helper listeners and tasks in this package call back
 * into package-private members here, such as showAddMissingItemsDialog, addItemIfMissing and
 * replaceWithSubRecipe. Returning from screens launched with codes 123 and 124 redraws the rows,
 * and code 14 splices a chosen sub-recipe in.
 */
package quasalor.com.quasalor.badges;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.helpers.AnalyticsTracker;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.Recipe;
import quasalor.com.quasalor.models.RecipeIngredient;
import quasalor.com.quasalor.models.ShoppingListItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class RecipeIngredientsFragment extends Fragment implements TitledPage {
    private static final String TAG = RecipeIngredientsFragment.class.getName();
    private ViewGroup ingredientsContainer;
    private View backButton;
    private View nextButton;
    private View menuButton;
    private View addToShoppingListButton;
    private View showInventoryButton;
    private View showCartButton;
    /**
     * Maps an ingredient id, stored as a string key, to the id of the sub-recipe that replaces it.
     * buildItems reads it and RemoveSubRecipeClickListener removes keys from it.
     */
    Bundle subRecipes;
    Recipe recipe;
    private View.OnClickListener itemClickListener;
    /**
     * Null until buildItems runs. Once it is set, a later onCreate keeps it instead of rebuilding.
     */
    private List<Object> items = null;
    /**
     * The host activity, set in onAttach and cleared in onDetach. The page and sub-recipe
     * callbacks assume it is set.
     */
    RecipePageHost listener;
    private long recipeId;

    /**
     * recipeId is unboxed by putLong, so a null id throws here. subRecipes may be null.
     */
    public static RecipeIngredientsFragment newInstance(Long recipeId, Bundle subRecipes) {
        RecipeIngredientsFragment fragment = new RecipeIngredientsFragment();
        Bundle args = new Bundle();
        args.putLong("recipe_id", recipeId);
        args.putBundle("subrecipes", subRecipes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            recipeId = getArguments().getLong("recipe_id");
            // This is stored with putBundle and read with getParcelable. A Bundle is Parcelable,
            // so the call returns the stored bundle, or null when none was given.
            subRecipes = getArguments().getParcelable("subrecipes");
            Log.d(TAG, "subRecipes = " + subRecipes);
            // The recipe must exist, because buildItems calls getIngredients on it without a null
            // check.
            recipe = Recipe.findById(Recipe.class, recipeId);
            if (items == null) {
                buildItems();
            }

        }
    }

    /**
     * Rebuilds items from scratch. First come the main recipe's ingredients, minus those replaced
     * by a sub-recipe; then, for each subRecipes key, a NamedId header followed by that
     * sub-recipe's ingredients. For example, with ingredients 7 and 9 and subRecipes {"9": 42},
     * the result is ingredient 7, then a header with id 9 and recipe 42's name, then recipe 42's
     * ingredients.
     */
    final void buildItems() {
        items = new ArrayList<>();
        for (RecipeIngredient ingredient : recipe.getIngredients()) {
            if (subRecipes != null) {
                Log.d(TAG, "onCreate() subRecipe present ...");
                // A missing key yields 0, which keeps the ingredient as it is.
                long subRecipeId = subRecipes.getLong(String.valueOf(ingredient.getId()), 0);
                if (subRecipeId != 0) {
                    continue;
                }
            }
            items.add(ingredient);
        }
        //add sub recipes
        if (subRecipes != null) {
            // Headers follow bundle key order, not the replaced ingredient's position. A key whose
            // recipe no longer exists adds no header, so the replaced ingredient simply disappears
            // from the page.
            for (String key : subRecipes.keySet()) {
                Recipe subRecipe = Recipe.findById(Recipe.class, subRecipes.getLong(key));
                if (subRecipe != null) {
                    NamedId namedId = new NamedId();
                    // The header id is the replaced ingredient's id, which
                    // RemoveSubRecipeClickListener later uses as the bundle key to undo the swap.
                    // The key must parse as a long, or this throws NumberFormatException.
                    namedId.setId(Long.parseLong(key));
                    namedId.setName(subRecipe.getName());
                    items.add(namedId);
                    for (RecipeIngredient ingredient : subRecipe.getIngredients()) {
                        items.add(ingredient);
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recipe_ingredients, container, false);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.ingredients_page);
    }

    @Override
    public void refresh() {
        // Refreshing only hides the page indicator; the rows are not redrawn.
        listener.hidePageIndicator();
    }

    /**
     * Every event is sent with the fixed "View Recipe" value ahead of the caller's action,
     * category and label.
     */
    final void trackEvent(String action, String category, String label) {
        AnalyticsTracker.track(getActivity(), "View Recipe", action, category, label);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ingredientsContainer = (ViewGroup) view.findViewById(R.id.ingredientsContainer);
        backButton = view.findViewById(R.id.backButton);
        nextButton = view.findViewById(R.id.nextButton);
        menuButton = view.findViewById(R.id.menuButton);
        addToShoppingListButton = view.findViewById(R.id.addToShoppingListButton);
        addToShoppingListButton.setOnClickListener(new AddRecipeToShoppingListClickListener(this));
        showInventoryButton = view.findViewById(R.id.showInventoryButton);
        showCartButton = view.findViewById(R.id.showCartButton);
        showInventoryButton.setOnClickListener(new ShowInventoryClickListener(this));
        showCartButton.setOnClickListener(new ShowCartClickListener(this));
        menuButton.setOnClickListener(new ShowRecipeMenuClickListener(this));
        //bottom nav
        nextButton.setOnClickListener(new NextPageClickListener(this));
        backButton.setOnClickListener(new BackPageClickListener(this));

        // Rows can be drawn only after ingredientsContainer has been found above, because
        // redrawIngredients clears and fills it.
        redrawIngredients();
        // remove a leftover timer fragment, if any
        FragmentManager fragmentManager = getFragmentManager();
        Fragment timerFragment = fragmentManager.findFragmentByTag("timer");
        if (timerFragment != null) {
            // commit() is asynchronous, so the timer fragment is removed after this method
            // returns.
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(timerFragment);
            fragmentTransaction.commit();
        }
        trackEvent("screen", "view ingredients", "");
    }


    /**
     * Opens the list picker. A null ingredient means whole-recipe mode; it is passed to both the
     * create-new-list button and the list loader, which use it to choose addRecipeToShoppingList
     * or addIngredientToShoppingList. The dialog is shown first, and its lists fill in when the
     * loading task finishes.
     */
    void showAddMissingItemsDialog(RecipeIngredient ingredient) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.recipe_shopping_list_action, null);
        AdapterView shoppingListView = (AdapterView) view.findViewById(R.id.shopping_list_gridview);
        View container = view.findViewById(R.id.container);
        Dialog dialog = new AlertDialogWrapper.Builder(getActivity())
                .setTitle(getString(R.string.add_missing_items))
                .setView(view)
                .setPositiveButton(getString(R.string.create_new_list),
                        new CreateNewListClickListener(this, ingredient))
                .setNegativeButton(getString(R.string.cancel), new ListPickerCancelListener(this))
                .create();
        dialog.show();
        new LoadShoppingListsTask(this, shoppingListView, ingredient, dialog, container)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Both add methods run their database work on the thread pool, and each task opens the list
     * screen when it is done.
     */
    void addIngredientToShoppingList(Long listId, RecipeIngredient ingredient) {
        new AddIngredientToListTask(this, listId, ingredient)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    void addRecipeToShoppingList(Long listId) {
        new AddRecipeToListTask(this, listId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Walks only the main recipe's own ingredients, including any that a sub-recipe replaced.
     * Sub-recipe ingredients held in items are not visited.
     */
    void addAllMissingItems(HashSet<String> universalIds, Long listId) {
        for (RecipeIngredient ingredient : recipe.getIngredients()) {
            addItemIfMissing(universalIds, listId, ingredient, false);
        }
    }

    /**
     * Saves a shopping list item when the ingredient's item is not in universalIds and either its
     * stock is zero or force is set. For example, with 2 in stock, force false skips the item and
     * force true adds it. An item whose universal id is already in the set is never added.
     */
    final void addItemIfMissing(HashSet<String> universalIds, Long listId,
                                RecipeIngredient ingredient, boolean force) {
        GenericItem item = ingredient.getGenericItem();
        // An ingredient whose item is gone has nothing to put on the list.
        if (item == null) {
            return;
        }
        // Stock is summed by the item's id, while the duplicate check uses its universal id.
        long inStock = QuasalorUtils.sumQtyForItem(item.getId());
        //if do force then we add the new item, otherwise only add when missing
        if ((inStock == 0 || force) && !universalIds.contains(item.getUniversalId())) {
            ShoppingListItem shoppingListItem = new ShoppingListItem();
            shoppingListItem.setShoppingListId(listId);
            shoppingListItem.setDescriptionLine(item.getName());
            shoppingListItem.setGenericItem(item);
            shoppingListItem.save();
        }
    }

    /**
     * Collects the universal ids of the items already on the list, skipping rows with no item.
     * Callers pass this set to addItemIfMissing to avoid duplicates; a list with no items gives an
     * empty set.
     */
    final HashSet<String> getUniversalIdsInList(Long listId) {
        HashSet<String> universalIds = new HashSet<>();
        for(ShoppingListItem item : ShoppingListItem.find(ShoppingListItem.class,
                "shopping_list_id = ?", String.valueOf(listId))) {
            if(item.getGenericItem() != null) {
                universalIds.add(item.getGenericItem().getUniversalId());
            }
        }
        return universalIds;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult() " + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // A result can arrive after the fragment has left its activity; in that case nothing is
        // done.
        if (!isAdded()) {
            return;
        }
        // 123 and 124 are the request codes of ShowInventoryClickListener and
        // ShowCartClickListener. Returning from either screen redraws the rows, and populateViews
        // starts a fresh badge task for each ingredient.
        if (requestCode == 124
                || requestCode == 123) {
            redrawIngredients();
        } else if (requestCode == 14) {
            // data is read without a null check, so a result for code 14 must carry an intent.
            // "id" is the sub-recipe and "target" the ingredient it replaces; a missing id gives
            // 0, which changes nothing.
            long subRecipeId = data.getLongExtra("id", 0);
            long ingredientId = data.getLongExtra("target", 0);
            if (subRecipeId != 0) {
                // Neither lookup is null-checked, and replaceWithSubRecipe reads both results.
                Recipe subRecipe = Recipe.findById(Recipe.class, subRecipeId);
                RecipeIngredient ingredient =
                        RecipeIngredient.findById(RecipeIngredient.class, ingredientId);
                replaceWithSubRecipe(subRecipe, ingredient);
            }
        }
        else if(requestCode == 15) {
            redrawIngredients();
        }
    }

    /**
     * Clears the container and rebuilds every row from items with a fresh click listener. It is
     * skipped while the fragment is detached, and items must be non-null when it runs.
     */
    final void redrawIngredients() {
        if (isAdded()) {
            ingredientsContainer.removeAllViews();
            itemClickListener = new IngredientItemClickListener(this);
            populateViews(items, itemClickListener);
        }
    }

    /**
     * Removes every entry equal to the ingredient, appends a header keyed by the ingredient's id
     * followed by the sub-recipe's ingredients, redraws, and reports the swap to the host with the
     * main recipe id. The new rows go at the end of items, not where the replaced ingredient was.
     */
    void replaceWithSubRecipe(Recipe subRecipe, RecipeIngredient ingredient) {

        // items stays null when onCreate ran without arguments, so it is created here before use.
        if (items == null) {
            items = new ArrayList<>();
        }
        //remove item from list
        Iterator<Object> iterator = items.iterator();
        while (iterator.hasNext()) {
            // Matching relies on RecipeIngredient.equals. Removing through the iterator avoids a
            // ConcurrentModificationException during the loop.
            if (iterator.next().equals(ingredient)) {
                iterator.remove();
            }
        }
        //add header for sub recipe
        NamedId namedId = new NamedId();
        namedId.setId(ingredient.getId());
        namedId.setName(subRecipe.getName());
        items.add(namedId);
        //add items of ingredients
        for (RecipeIngredient subRecipeIngredient : subRecipe.getIngredients()) {
            items.add(subRecipeIngredient);
        }
        redrawIngredients();
        // Needs an attached host, because listener is null after onDetach.
        listener.addSubRecipe(subRecipe, recipeId, ingredient.getId());
    }


    /**
     * Ingredient rows get the shared click listener and a Pair tag of the ingredient and its view,
     * which IngredientItemClickListener unpacks. Header rows get only a close button. Entries of
     * any other type are skipped.
     */
    private void populateViews(List<Object> items, View.OnClickListener clickListener) {
        for (Object item : items) {
            if (item instanceof RecipeIngredient) {
                RecipeIngredient ingredient = (RecipeIngredient) item;
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View view = inflater.inflate(R.layout.recipe_viewer_ingredient_item,
                        ingredientsContainer, false);
                TextView qtyDescription = (TextView) view.findViewById(R.id.qtyDescription);
                TextView recipeLine = (TextView) view.findViewById(R.id.textLabel);
                ImageView recipeIndicator = (ImageView) view.findViewById(R.id.recipeAvailabilityIndicator);
                ImageView itemIndicator = (ImageView) view.findViewById(R.id.itemAvailabilityIndicator);
                // Each ingredient row gets its own background badge task for its two indicators.
                new ItemBadgeTask(this, itemIndicator, recipeIndicator, ingredient)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                // A null or empty quantity hides the quantity view.
                if (!TextUtils.isEmpty(ingredient.getQtyDescription())) {
                    qtyDescription.setText(ingredient.getQtyDescription());
                } else {
                    qtyDescription.setVisibility(View.GONE);
                }
                recipeLine.setText(ingredient.getRecipeLine());
                view.setTag(new Pair<>(ingredient, view));
                ingredientsContainer.addView(view);
                view.setOnClickListener(clickListener);
            } else if (item instanceof NamedId) {
                final NamedId subRecipe = (NamedId) item;
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View view = inflater.inflate(R.layout.sub_recipe_header, ingredientsContainer, false);
                view.findViewById(R.id.close_sub_recipe).setOnClickListener(new RemoveSubRecipeClickListener(this, subRecipe));
                TextView title = (TextView) view.findViewById(R.id.sub_recipe_title);
                title.setText(String.format(getString(R.string.ingredients_for), subRecipe.getName()));
                ingredientsContainer.addView(view);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Attaching to a host that does not implement RecipePageHost fails with a
            // ClassCastException.
            listener = (RecipePageHost) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so callbacks cannot reach the old host. The click listeners that go through
        // listener must not run while the fragment is detached.
        listener = null;
    }

}
