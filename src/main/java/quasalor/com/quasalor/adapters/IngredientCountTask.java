/*
 * Fills the ingredient count line of one RecipeListAdapter row, and getView starts one task on
 * every bind. doInBackground and onPostExecute only forward to countIngredients and
 * showIngredientCount, which do the work. The adapter is kept so its activity can supply the
 * format string.
 */
package quasalor.com.quasalor.adapters;

import android.os.AsyncTask;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.models.Recipe;

import java.lang.ref.WeakReference;

/**
 * Runs Recipe.countIngredients in the background; once it is done, the row shows the size of the
 * recipe's ingredient list.
 */
class IngredientCountTask extends AsyncTask<Void, Void, Long> {
    final RecipeListAdapter adapter;
    final Recipe recipe;
    final WeakReference<RecipeViewHolder> viewHolderRef;

    IngredientCountTask(RecipeListAdapter adapter, Recipe recipe, WeakReference<RecipeViewHolder> viewHolderRef)
    {
        this.adapter = adapter;
        this.recipe = recipe;
        this.viewHolderRef = viewHolderRef;
    }

    @Override
    protected Long doInBackground(Void... params) {
        return countIngredients(params);
    }

    @Override
    protected void onPostExecute(Long count) {
        showIngredientCount(count);
    }

    protected Long countIngredients(Void... params) {
        return recipe.countIngredients();
    }

    protected void showIngredientCount(Long count) {
        super.onPostExecute(count);
        if (viewHolderRef.get() != null) {
            RecipeViewHolder viewHolder = viewHolderRef.get();
            // The n_ingredients format string is read from the adapter's activity at display time
            // and takes one integer argument.
            viewHolder.ingredientCountText.setText(String.format(adapter.activity.getString(R.string.n_ingredients), recipe.getIngredients().size()));
        }
    }
}
