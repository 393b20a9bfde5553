/*
 * Runs the cookbook's recipe search in the background and shows the result. queryRecipes picks one
 * base query from the activity's state, in priority order universalId, then genericItemId, then
 * searchText, then all recipes, and applies the chosen sort. It then adds recipes whose tags start
 * with any search word and removes duplicates through the activity. showRecipes fills the list, or
 * shows the zero-state label when nothing matched.
 */
package quasalor.com.quasalor;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import quasalor.com.quasalor.adapters.RecipeListAdapter;
import quasalor.com.quasalor.models.Recipe;
import quasalor.com.quasalor.models.RecipeIngredient;
import quasalor.com.quasalor.models.RecipeTags;
import quasalor.com.quasalor.models.Tags;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

class RecipeQueryTask extends AsyncTask {

    final CookbookActivity activity;

    RecipeQueryTask(CookbookActivity activity){
        super();
        this.activity=activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryRecipes();
    }

    @Override
    protected void onPostExecute(Object result) {
        showRecipes((List<Recipe>) result);
    }

    protected List<Recipe> queryRecipes(Void... params){
        Log.d(CookbookActivity.TAG, "performing query on recipes");

        List<Recipe> recipes;
        // sortMode 2 sorts by name, ignoring case, breaking ties by score; 3 sorts by score first.
        // Any other value leaves orderBy null, so no ordering is requested.
        String orderBy = null;
        if (this.activity.sortMode == 2){
            orderBy = "name COLLATE NOCASE, score DESC";
        } else if (this.activity.sortMode == 3){
            orderBy = "score DESC, name COLLATE NOCASE";
        }

        // universalId selects recipes whose own generic_item_id equals it, the same column the
        // GenericItem listeners query.
        if (this.activity.universalId != null){
            recipes = Recipe.find(Recipe.class,
                    "generic_item_id = ?",
                    new String[]{String.valueOf(this.activity.universalId)},
                    null, orderBy, null);
        } else if (this.activity.genericItemId != null) {
            // genericItemId instead finds recipes that use the item as an ingredient: ingredient
            // rows give recipe ids, e.g. 4 and 9, which become the clause id IN (4,9).
            List<RecipeIngredient> ingredients = RecipeIngredient.find(RecipeIngredient.class,
                    "generic_item_id = ?",
                    new String[]{this.activity.genericItemId}, null,null, null);
            List<String> recipeIds = new ArrayList<>();
            for (RecipeIngredient ingredient : ingredients){
                recipeIds.add(String.valueOf(ingredient.getRecipe()));
            }

            recipes = Recipe.find(Recipe.class, "id IN ("
                    +StringUtils.join(recipeIds,",")+")", new String[]{}, null, orderBy, null);

        } else if (!TextUtils.isEmpty(this.activity.searchText)){
            // The search text may appear anywhere in the name, e.g. soup becomes the pattern
            // %soup%.
            recipes = Recipe.find(Recipe.class, "name LIKE ?",
                    new String[]{"%"+this.activity.searchText+"%"}, null, orderBy, null);
        } else {
            recipes = Recipe.find(Recipe.class, null,
                    null, null, orderBy, null);
        }

        // split search string and check for tags
        String[] words = StringUtils.split(this.activity.searchText, " ");

        // StringUtils.split returns null for null text, which skips tag matching. Each word is
        // matched as a tag-name prefix, e.g. veg matches vegan and vegetarian.
        if (words!=null){
            // got some string, we can try to match
            for (int j=0; j< words.length; j++){

                List<Tags> matchingTags = Tags.find(Tags.class,
                        "NAME LIKE ?", words[j]+"%");
                List<String> tagIds = new ArrayList<>();
                for (Tags tag: matchingTags){
                    tagIds.add(String.valueOf(tag.getId()));
                }
                List<RecipeTags> associations = RecipeTags.find(
                        RecipeTags.class,
                        "tag_id IN ("+StringUtils.join(tagIds,",")+")"
                );

                for (RecipeTags association : associations){
                    // Tag matches are appended to the base results, so a recipe can appear twice
                    // until removeDuplicates runs.
                    recipes.add(Recipe.findById(Recipe.class, Long.valueOf(association.getRecipeId())));
                }
            }
        }
        Log.d(CookbookActivity.TAG, "query complete. duplicate removal...");
        recipes = this.activity.removeDuplicates(recipes);
        return recipes;
    }

    protected void showRecipes(List<Recipe> result){
        this.activity.progressBarContainer.setVisibility(View.GONE);

        Log.d(CookbookActivity.TAG, "setting " + String.valueOf(result.size()) + " recipes");
        if (result.size() > 0) {
            this.activity.recipeList.setAdapter(new RecipeListAdapter(activity, result, activity.incorporate));
            // Only in incorporate mode do list rows send a picked recipe back to the caller
            // through CookbookRecipePickClickListener.
            if (this.activity.incorporate) {
                this.activity.recipeList.setOnItemClickListener(new CookbookRecipePickClickListener(this));
            }
            this.activity.recipeList.setVisibility(View.VISIBLE);
            this.activity.zeroStateLabel.setVisibility(View.GONE);
        } else {
            this.activity.zeroStateLabel.setVisibility(View.VISIBLE);
            this.activity.recipeList.setVisibility(View.GONE);
        }
    }
}
