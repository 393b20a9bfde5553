/*
 * Opens the action dialog for a tapped ingredient row. The row's tag holds the ingredient and its
 * view. The listener inflates a choice layout into a dialog, tags some action buttons with the
 * ingredient and wires each button to its own listener, passing itself so those listeners can
 * reach the fragment. The two recipe actions get listeners and are made visible only when at least
 * one recipe exists for the ingredient's item.
 */
package quasalor.com.quasalor.badges;

import android.app.Dialog;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.AlertDialogWrapper;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.models.Recipe;
import quasalor.com.quasalor.models.RecipeIngredient;

class IngredientItemClickListener implements View.OnClickListener {
    final RecipeIngredientsFragment fragment;

    IngredientItemClickListener(RecipeIngredientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Pair set in populateViews; a tag of any other type makes this cast fail.
        @SuppressWarnings("unchecked")
        Pair<RecipeIngredient, View> tuple = (Pair<RecipeIngredient, View>) v.getTag();
        RecipeIngredient ingredient = tuple.first;
        // Every action needs the ingredient's item; a row whose item is gone opens nothing.
        if (ingredient.getGenericItem() == null) {
            return;
        }
        //check how many recipes available
        long recipeCount = Recipe.count(Recipe.class, "generic_item_id = ?", new String[]{
                ingredient.getGenericItem().getUniversalId()});
        // The indicators are looked up inside the tapped row, so the add-to-cart action can
        // refresh this row's badges later.
        ImageView itemIndicator = (ImageView) v.findViewById(R.id.itemAvailabilityIndicator);
        ImageView recipeIndicator = (ImageView) v.findViewById(R.id.recipeAvailabilityIndicator);
        View container = fragment.getActivity().getLayoutInflater().inflate(R.layout.ingredient_choice_layout, null);
        // The dialog is built and shown before the buttons are wired. The action listeners keep a
        // reference to it so they can dismiss it.
        final Dialog dialog = new AlertDialogWrapper.Builder(fragment.getActivity())
                .setTitle(fragment.getString(R.string.choose_ingredient_action))
                .setNegativeButton(fragment.getString(R.string.close), new DismissDialogListener(this))
                .setView(container)
                .create();
        dialog.show();
        View addToCartAction = container.findViewById(R.id.buttonAddToCart);
        View viewItemAction = container.findViewById(R.id.buttonViewDetail);
        View viewRecipeAction = container.findViewById(R.id.buttonViewRecipe);
        View addToShoppingListAction = container.findViewById(R.id.buttonAddToShoppingList);
        View incorporateAction = container.findViewById(R.id.incorporateRecipe);
        // These three buttons read the ingredient back from their tag on click; the recipe actions
        // take it through their constructors instead.
        addToCartAction.setTag(ingredient);
        addToShoppingListAction.setTag(ingredient);
        viewItemAction.setTag(ingredient);
        // With zero recipes, the view-recipe and incorporate buttons keep their layout visibility
        // and get no listeners. For example, a count of 0 leaves only cart, detail and
        // shopping-list actions wired.
        if (recipeCount > 0) {
            incorporateAction.setVisibility(View.VISIBLE);
            //enable action if at least one recipe exists
            viewRecipeAction.setVisibility(View.VISIBLE);
            viewRecipeAction.setOnClickListener(new OpenItemRecipeClickListener(this, ingredient));
            incorporateAction.setOnClickListener(new IncorporateRecipeClickListener(this, ingredient, dialog));
        }
        addToShoppingListAction.setOnClickListener(new AddIngredientToShoppingListClickListener(this, dialog));
        addToCartAction.setOnClickListener(new AddToCartClickListener(this, itemIndicator, recipeIndicator, dialog));
        viewItemAction.setOnClickListener(new ViewItemDetailClickListener(this, dialog));
    }
}
