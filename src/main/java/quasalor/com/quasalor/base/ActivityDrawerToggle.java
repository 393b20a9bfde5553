package quasalor.com.quasalor.base;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import quasalor.com.quasalor.R;

/**
 * Handles the closing and opening of the drawer
 */
class ActivityDrawerToggle extends ActionBarDrawerToggle {
    final BaseActionBarActivity activity;

    /**
     * activity drives the title and the menu, and toggleActivity goes to the framework toggle.
     * BaseActionBarActivity passes itself as both.
     */
    ActivityDrawerToggle(BaseActionBarActivity activity, Activity toggleActivity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(toggleActivity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
    }

    /**
     * Opening and closing both reset the title to the app name and invalidate the options menu, so
     * the menu is rebuilt for the new drawer state.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        activity.getSupportActionBar().setTitle(activity.getString(R.string.app_name));
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        activity.getSupportActionBar().setTitle(activity.getString(R.string.app_name));
        activity.invalidateOptionsMenu();
    }
}
