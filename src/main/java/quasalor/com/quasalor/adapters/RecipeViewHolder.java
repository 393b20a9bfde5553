/*
 * Keeps one recipe card's views and its current recipe, and serves as the click listener for the
 * card and its edit and delete buttons. The card opens ViewRecipeActivity and edit opens
 * NewRecipeActivity; both pass the recipe id and wait for a result. Delete asks for confirmation
 * in a dialog whose buttons are CancelRecipeDeleteListener and ConfirmRecipeDeleteListener.
 */
package quasalor.com.quasalor.adapters;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;

import quasalor.com.quasalor.NewRecipeActivity;
import quasalor.com.quasalor.R;
import quasalor.com.quasalor.ViewRecipeActivity;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.Recipe;

 class RecipeViewHolder implements View.OnClickListener {
    /**
     * RecipeListAdapter resets this on every bind, so clicks always use the recipe currently
     * shown.
     */
    public Recipe recipe;
    public TextView title;
    public ImageView coverImage;
    public ImageButton deleteButton;
    public ImageButton editButton;
    public ProgressBar progressBar;
    public CardView cardContainer;
    public TextView servingsText;
    public TextView prepTimeText;
    public TextView ingredientCountText;
    public View servingsContainer;
    public View prepTimeContainer;
    final RecipeListAdapter adapter;

    RecipeViewHolder(RecipeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity, because one listener serves three views.
        if (view == cardContainer) {
            if (!adapter.readOnly) {
                Intent intent = new Intent(adapter.activity, ViewRecipeActivity.class);
                intent.putExtra("id", recipe.getId());
                adapter.activity.startActivityForResult(intent, QuasalorUtils.viewRecipeRequestCode);
            }
        }
        else if (view == editButton) {
            Intent intent = new Intent(adapter.activity, NewRecipeActivity.class);
            intent.putExtra("id", recipe.getId());
            // Request code 1 lets the activity tell an edit result apart from a view result, which
            // uses viewRecipeRequestCode.
            adapter.activity.startActivityForResult(intent, 1);
        } else if (view == deleteButton) {
            // Nothing is deleted here; the dialog's positive button hands over to
            // ConfirmRecipeDeleteListener, which deletes and refreshes the list.
            new AlertDialogWrapper.Builder(adapter.activity)
                    .setTitle(adapter.activity.getString(R.string.confirm_delete))
                    .setMessage(adapter.activity.getString(R.string.confirm_delete_recipe))
                    .setNegativeButton(adapter.activity.getString(R.string.cancel), new CancelRecipeDeleteListener(this))
                    .setPositiveButton(adapter.activity.getString(R.string.confirm), new ConfirmRecipeDeleteListener(this))
                    .create()
                    .show();
        }
    }
}
