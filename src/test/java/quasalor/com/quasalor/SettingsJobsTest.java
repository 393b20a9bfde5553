/*
 * Robolectric tests of what the dashboard reaches after the first launch: the login screen,
 * settings and the about screen. Setup first makes the ad-id service action unbindable, then
 * launches the app, keeping the dashboard as the context for opening settings and reading stored
 * values. The Facebook sign-in cannot finish in these tests, so each login test feeds back a
 * cancelled result, and the logout test links a signed-up Parse user to Facebook by hand. Stored
 * settings are checked twice: through QuasalorUtils on the dashboard's context and by opening a
 * new settings screen.
 */
package quasalor.com.quasalor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;

import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.Inventory;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quasalor.com.quasalor.AppDriver.dialog;
import static quasalor.com.quasalor.AppDriver.foods;
import static quasalor.com.quasalor.AppDriver.idle;
import static quasalor.com.quasalor.AppDriver.stock;

/**
 * Settings, login and about, reached from the dashboard after the first launch has imported the
 * bundled catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Set fresh by setup for each test; used as the settings parent and as the context for reading
     * stored settings.
     */
    private StartActivity dashboard;

    @Before
    public void firstLaunch() throws Exception {
        // No Google Play services here: the Facebook SDK's bind to its ad-id service fails.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        dashboard = AppDriver.firstLaunch();
    }

    @Test
    public void firstLaunchAsksForLoginOnceTheCatalogueIsIn() {
        // The first launch sends the user to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        // A second dashboard starts nothing, so login is asked for only once.
        StartActivity second = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void loginStartsFacebookAndSkipReturns() {
        // The same intent builds two login screens, the second after the first ended in the login
        // error.
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
        login.findViewById(R.id.loginButton).performClick();
        // Started for a result, so a result can be handed back to the login screen below.
        ShadowActivity.IntentForResult facebook = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", facebook.intent.getComponent().getClassName());
        // The waiting text shows while the sign-in runs.
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginWaitText).getVisibility());

        // The sign-in service can't be reached here: the user backs out of it, and the result
        // handed on to ParseFacebookUtils ends in the login error.
        shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null);
        // Runs the queued work so the failed login's toast is posted.
        idle();
        assertEquals(login.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
        again.findViewById(R.id.skipButton).performClick();
        // Skip closes the login screen.
        assertTrue(again.isFinishing());
    }

    @Test
    public void settingsOpenFromTheDashboardAndBackCloses() {
        SettingsActivity settings = openSettings();
        // With no user signed in the logout button is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.logoutButton).getVisibility());

        // The toolbar's navigation icon closes settings.
        navigationButton(settings).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void settingsLoginStartsFacebook() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.loginButton).performClick();
        ShadowActivity.IntentForResult facebook = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", facebook.intent.getComponent().getClassName());
        // The most recent dialog is the wait dialog the login click opened.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());

        shadowOf(settings).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null);
        idle();
        // A cancelled sign-in hides the wait dialog and leaves the login button on screen.
        assertFalse(wait.isShowing());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.loginButton).getVisibility());
    }

    @Test
    public void logoutEndsTheSignedInSession() throws Exception {
        ParseUser user = new ParseUser();
        // A random user name keeps each run's sign-up from clashing with users already on the
        // server.
        user.setUsername(UUID.randomUUID().toString());
        user.setPassword("secret");
        user.put("name", "Ann");
        // Signing up also makes this the current user that settings shows.
        user.signUp();
        // A finished Facebook login links the user; the sign-in service can't be reached here, so
        // the link is recorded on the signed-up user as that login would.
        Method link = ParseUser.class.getDeclaredMethod("putAuthData", String.class, Map.class);
        link.setAccessible(true);
        Map<String, String> facebook = new HashMap<>();
        facebook.put("id", "1");
        link.invoke(user, "facebook", facebook);

        SettingsActivity settings = openSettings();
        TextView loggedInAs = (TextView) settings.findViewById(R.id.loggedInAs);
        // The label is the logged_in_as format filled with the name stored on the user.
        assertEquals(String.format(settings.getString(R.string.logged_in_as), "Ann"), loggedInAs.getText().toString());
        settings.findViewById(R.id.logoutButton).performClick();

        // Logout clears the current user, shows the login button again and hides the label.
        assertNull(ParseUser.getCurrentUser());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.loginButton).getVisibility());
        assertEquals(View.GONE, loggedInAs.getVisibility());
    }

    @Test
    public void clearInventoryAsksThenEmptiesTheFridge() {
        // Two foods are put in the fridge.
        stock(dashboard, foods().get(0), foods().get(1));
        SettingsActivity settings = openSettings();
        Button clear = (Button) settings.findViewById(R.id.buttonClearInventory);

        clear.performClick();
        // The negative button leaves both items in place.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, Inventory.count(Inventory.class));

        clear.performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button empties the inventory and disables the button, and a newly opened
        // settings screen has it disabled too.
        assertEquals(0, Inventory.count(Inventory.class));
        assertFalse(clear.isEnabled());
        assertFalse(openSettings().findViewById(R.id.buttonClearInventory).isEnabled());
    }

    @Test
    public void expiringDaysAreStoredAndShown() {
        SettingsActivity settings = openSettings();
        Button days = (Button) settings.findViewById(R.id.expirationDueDateEdt);
        // With nothing stored the button shows the default of 5 days.
        assertEquals("5", days.getText().toString());

        days.performClick();
        AlertDialog dialog = dialog();
        ((NumberPicker) dialog.findViewById(R.id.numberPicker)).setValue(12);
        // The positive button stores the picker's value.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Read back through the dashboard's context, so the value is stored app-wide, not only in
        // the settings screen.
        assertEquals(12, QuasalorUtils.getExpiringDays(dashboard));
        assertEquals("12", days.getText().toString());
    }

    @Test
    public void autoShareSwitchesAreKept() {
        CompoundButton autoShare = (CompoundButton) openSettings().findViewById(R.id.switchAutoShare);
        // Auto-share starts on; it is read below with a default of true, so false there means a
        // value was really stored.
        assertTrue(autoShare.isChecked());
        autoShare.performClick();

        assertFalse(QuasalorUtils.getSettingBoolean(dashboard, "AUTOSHARE", true));
        assertFalse(((CompoundButton) openSettings().findViewById(R.id.switchAutoShare)).isChecked());

        CompoundButton shareItems = (CompoundButton) openSettings().findViewById(R.id.switchGenericItemShare);
        // Generic item sharing starts off; it is read below with a default of false, so true means
        // a value was stored.
        assertFalse(shareItems.isChecked());
        shareItems.performClick();
        assertTrue(QuasalorUtils.getSettingBoolean(dashboard, "AUTOSHARE_GENERIC_ITEM", false));
        assertTrue(((CompoundButton) openSettings().findViewById(R.id.switchGenericItemShare)).isChecked());
    }

    @Test
    public void aboutShowsTheCredits() throws Exception {
        // The about screen opens from the dashboard's options menu.
        shadowOf(dashboard).clickMenuItem(R.id.action_show_about);
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
        idle();

        // The credits asset is read in full and must match the view's text exactly.
        String credits = QuasalorUtils.readStream(about.getAssets().open("credits.txt"));
        assertTrue(credits.startsWith("Quasalor"));
        assertEquals(credits, ((TextView) about.findViewById(R.id.creditsView)).getText().toString());
    }

    private SettingsActivity openSettings() {
        return AppDriver.openSettings(dashboard);
    }

    /**
     * Finds the toolbar's navigation icon as its first ImageButton child; with none, the
     * AssertionError fails the test.
     */
    private static View navigationButton(SettingsActivity settings) {
        Toolbar toolbar = (Toolbar) settings.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }
}
