/*
 * Puts the tapped ingredient's item in the cart, starts a background badge refresh for that
 * ingredient's row and closes the choice dialog. The two image views are the row's item and recipe
 * indicators, passed in so the new badge task can update them after the cart changes.
 */
package quasalor.com.quasalor.badges;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.RecipeIngredient;

class AddToCartClickListener implements View.OnClickListener {
    final IngredientItemClickListener parent;
    final ImageView itemAvailabilityView;
    final ImageView recipeAvailabilityView;
    final Dialog dialog;

    AddToCartClickListener(IngredientItemClickListener parent, ImageView itemAvailabilityView,
                           ImageView recipeAvailabilityView, Dialog dialog) {
        this.parent = parent;
        this.itemAvailabilityView = itemAvailabilityView;
        this.recipeAvailabilityView = recipeAvailabilityView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        RecipeIngredient ingredient = (RecipeIngredient) v.getTag();
        QuasalorUtils.addToCart(ingredient.getGenericItem(), null);
        // The cart is changed before the badge task is created, so the task starts after the cart
        // change.
        new ItemBadgeTask(parent.fragment, itemAvailabilityView, recipeAvailabilityView, ingredient)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        dialog.dismiss();
    }

}
