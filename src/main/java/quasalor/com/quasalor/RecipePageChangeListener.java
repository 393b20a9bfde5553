package quasalor.com.quasalor;

import android.support.v4.app.Fragment;

import quasalor.com.quasalor.badges.TitledPage;

// keeps track of the current recipe step and refreshes the selected page
class RecipePageChangeListener implements android.support.v4.view.dt {

    final ViewRecipeActivity activity;

    RecipePageChangeListener(ViewRecipeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void a(int position) {
        // The page index is used as the recipe step index.
        activity.currentStep = position;

        // pagerAdapter.a returns the fragment at this position.
        Fragment fragment = activity.pagerAdapter.a(position);
        // Only TitledPage fragments are refreshed; other pages stay as they are.
        if (fragment instanceof TitledPage) {
            ((TitledPage)fragment).refresh();
        }
    }

    @Override
    public void b(int state) {
    }
}
