/*
 * Moves the recipe viewer to the previous page through the fragment's host. listener is null while
 * the fragment is detached.
 */
package quasalor.com.quasalor.badges;

import android.view.View;

class BackPageClickListener implements View.OnClickListener {
    final RecipeIngredientsFragment fragment;

    BackPageClickListener(RecipeIngredientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.showPreviousPage();
    }
}
