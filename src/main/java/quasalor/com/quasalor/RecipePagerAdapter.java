/*
 * Pages a list of recipe fragments, supplied by the caller, through a ViewPager. Fragments
 * implementing TitledPage give the page titles, and all others get an empty title.
 */
package quasalor.com.quasalor;

import android.support.v4.app.Fragment;

import quasalor.com.quasalor.badges.TitledPage;

import java.util.ArrayList;

class RecipePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    ArrayList<Fragment> fragments = new ArrayList<>();
    final ViewRecipeActivity activity;

    public RecipePagerAdapter(ViewRecipeActivity activity,
                              android.support.v4.app.FragmentManager fm, ArrayList items) {
        super(fm);
        this.activity = activity;
        // The caller's list object itself is stored, replacing the empty default, so later changes
        // to it appear after notifyDataSetChanged.
        this.fragments = items;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        Fragment fragment = this.fragments.get(position);
        if (fragment instanceof  TitledPage){
            return ((TitledPage) fragment).getTitle(activity.getApplicationContext());
        } else {
            return "";
        }
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rebuilding the workflow makes new fragments, so each is told apart by its own identity.
        return System.identityHashCode(this.fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment no longer in the list reports POSITION_NONE, which makes ViewPager remove its
        // page; one still present reports its index, e.g. 2 for the third.
        int position = this.fragments.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
