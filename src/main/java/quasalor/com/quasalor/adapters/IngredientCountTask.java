package quasalor.com.quasalor.adapters;

import android.os.AsyncTask;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.models.Recipe;

import java.lang.ref.WeakReference;

/**
 * Raw AsyncTask. doInBackground returns the Long from Recipe.countIngredients, and onPostExecute
 * casts it back on the main thread.
 */
class IngredientCountTask extends AsyncTask {
    final RecipeListAdapter adapter;
    final Recipe recipe;
    final WeakReference viewHolderRef;

    IngredientCountTask(RecipeListAdapter adapter, Recipe recipe, WeakReference viewHolderRef)
    {
        this.adapter = adapter;
        this.recipe = recipe;
        this.viewHolderRef = viewHolderRef;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return countIngredients((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        // This cast must match countIngredients' return type, or it throws ClassCastException.
        showIngredientCount((Long) o);
    }

    protected Long countIngredients(Void... params) {
        return recipe.countIngredients();
    }

    /**
     * Runs on the main thread. Does nothing once the weakly held holder is gone.
     */
    @SuppressWarnings("unchecked")
    protected void showIngredientCount(Long count) {
        super.onPostExecute(count);
        if (viewHolderRef.get() != null) {
            RecipeViewHolder viewHolder = (RecipeViewHolder)viewHolderRef.get();
            viewHolder.ingredientCountText.setText(String.format(adapter.activity.getString(R.string.n_ingredients), recipe.getIngredients().size()));
        }
    }
}
