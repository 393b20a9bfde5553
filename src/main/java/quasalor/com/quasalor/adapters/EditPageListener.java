/*
 * Click handler for a page's edit button: it opens NewRecipePageActivity with the page's position
 * and its JSON form, and expects a result back under request code 3.
 */
package quasalor.com.quasalor.adapters;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import quasalor.com.quasalor.NewRecipePageActivity;
import quasalor.com.quasalor.models.RecipePage;

class EditPageListener implements View.OnClickListener {
    final RecipePageAdapter adapter;
    final int index;
    final RecipePage page;

    EditPageListener(RecipePageAdapter adapter, int index, RecipePage page) {
        this.adapter = adapter;
        this.index = index;
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        final Intent intent = new Intent(adapter.activity, NewRecipePageActivity.class);

        // The index is the row position captured at bind time; RecipePageAdapter builds a new
        // listener on each bind, so it tracks the current position.
        intent.putExtra("index", this.index);
        Log.d(RecipePageAdapter.TAG, "sending page Json " + this.page.getUniversalId() + " " + this.page.toJson().toString());
        intent.putExtra("recipePage", this.page.toJson().toString());

        adapter.activity.startActivityForResult(intent, 3);
    }
}
