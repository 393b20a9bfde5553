package quasalor.com.quasalor;

import android.support.v4.app.Fragment;

import quasalor.com.quasalor.badges.TitledPage;

// keeps track of the current recipe step and refreshes the selected page
class RecipePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final ViewRecipeActivity activity;

    RecipePageChangeListener(ViewRecipeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The page index is used as the recipe step index.
        activity.currentStep = position;

        // pagerAdapter.getItem returns the fragment at this position.
        Fragment fragment = activity.pagerAdapter.getItem(position);
        // Only TitledPage fragments are refreshed; other pages stay as they are.
        if (fragment instanceof TitledPage) {
            ((TitledPage)fragment).refresh();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
