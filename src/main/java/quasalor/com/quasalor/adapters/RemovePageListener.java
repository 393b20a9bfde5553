/*
 * Removes the page stored in the clicked view's tag from the adapter's pages and invalidates the
 * observers; no storage is touched here.
 */
package quasalor.com.quasalor.adapters;

import android.view.View;

import quasalor.com.quasalor.models.RecipePage;

class RemovePageListener implements View.OnClickListener {
    final RecipePageAdapter adapter;

    RemovePageListener(RecipePageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        final RecipePage page = (RecipePage) view.getTag();
        adapter.pages.remove(page);

        adapter.notifyDataSetInvalidated();
    }
}
