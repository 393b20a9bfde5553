/*
 * Logs the click and shows the page selector dialog, passing the recipe's id and the host's
 * current page index. The fragment must be attached, since both listener and getFragmentManager
 * are read.
 */
package quasalor.com.quasalor.badges;

import android.view.View;

import quasalor.com.quasalor.fragments.PageSelectorFragment;

class ShowRecipeMenuClickListener implements View.OnClickListener {
    final RecipeIngredientsFragment fragment;

    ShowRecipeMenuClickListener(RecipeIngredientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.trackEvent("button", "click recipe menu", "");
        PageSelectorFragment
                .newInstance(fragment.recipe.getId(), fragment.listener.getPageIndex())
                .show(fragment.getFragmentManager(), "pageSelector");
    }
}
