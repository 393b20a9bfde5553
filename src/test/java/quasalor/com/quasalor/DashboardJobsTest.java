/*
 * Robolectric tests drive the dashboard as a user would, through AppDriver helpers. The setup
 * launches the app for the first time, skips login and moves four catalogue foods through the cart
 * into the fridge. It then rewrites each stock row's expiry or quantity so that each dashboard
 * count has exactly one item. Tests resume or relaunch StartActivity, click its views and follow
 * the intents it starts into a freshly built FridgeActivity to check which stock ids it lists.
 * Reminder tests fire the alarm scheduled at first launch, then read the notification, the Cards
 * rows and the card fragments, which are found by the tag "card" plus the row id.
 */
package quasalor.com.quasalor;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.Cards;
import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.Inventory;
import quasalor.com.quasalor.models.StorageLocation;
import quasalor.com.quasalor.receiver.FoodExpirationReceiver;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quasalor.com.quasalor.AppDriver.firstLaunch;
import static quasalor.com.quasalor.AppDriver.foods;
import static quasalor.com.quasalor.AppDriver.idle;
import static quasalor.com.quasalor.AppDriver.ids;
import static quasalor.com.quasalor.AppDriver.setExpiry;
import static quasalor.com.quasalor.AppDriver.shownIds;
import static quasalor.com.quasalor.AppDriver.skipLogin;
import static quasalor.com.quasalor.AppDriver.stock;
import static quasalor.com.quasalor.AppDriver.stockOf;
import static quasalor.com.quasalor.AppDriver.text;

/**
 * The dashboard (StartActivity): counts, cards, shortcuts into the fridge, the drawer, and the
 * expiry reminder that Quasalor schedules. Foods of the bundled catalogue go through the cart into
 * the fridge: one without a date, one expired, one expiring in two days and one used up.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

    /**
     * One Application for the test, used to reach system services and SharedPreferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The dashboard from the first launch; the stock fields below are the rows it produced,
     * refilled before each test because JUnit makes a new instance per test method.
     */
    private StartActivity dashboard;
    private Inventory undated;
    private Inventory expired;
    private Inventory expiring;
    private Inventory usedUp;

    @Before
    public void stockTheFridge() throws Exception {
        // The login step is passed before stocking, since stock() works through this dashboard.
        dashboard = firstLaunch();
        skipLogin(dashboard);
        List<GenericItem> foods = foods();
        stock(dashboard, foods.get(0), foods.get(1), foods.get(2), foods.get(3));
        // stockOf finds the Inventory row created for a food, so it only works after stock() has
        // moved that food into the fridge.
        undated = stockOf(foods.get(0));
        expired = stockOf(foods.get(1));
        expiring = stockOf(foods.get(2));
        usedUp = stockOf(foods.get(3));
        // The day offsets give one of each count: 0 for the undated item, -1 for expired, 2 for
        // expiring.
        setExpiry(undated, 0);
        setExpiry(expired, -1);
        setExpiry(expiring, 2);
        // Quantity zero makes this the single out-of-stock item.
        usedUp.setQty(0);
        setExpiry(usedUp, 0);
    }

    @Test
    public void countsShowOnReturnToTheDashboard() {
        // Resuming makes the dashboard read the counts again from the rows changed in setup.
        AppDriver.resume(dashboard);

        // The total of 4 includes the undated and the used-up items; each other count is 1 by the
        // setup's choice of offsets.
        assertEquals("4", text(dashboard.findViewById(R.id.startContainer), R.id.totalItems));
        assertEquals("1", text(dashboard.findViewById(R.id.expiringContainer), R.id.expiringItems));
        assertEquals("1", text(dashboard.findViewById(R.id.expiredContainer), R.id.expiredItems));
        assertEquals("1", text(dashboard.findViewById(R.id.outOfStockContainer), R.id.outOfStockItems));
        // The cart indicator stays hidden because stock() emptied the cart into the fridge.
        assertEquals(View.GONE, dashboard.findViewById(R.id.cartCountIndicatorContainer).getVisibility());

        // A fifth food in the cart and one fridge row fewer: after the next resume the total drops
        // from 4 to 3, the expired count hides at zero and the cart indicator shows 1.
        QuasalorUtils.addToCart(foods().get(4), null);
        expired.delete();
        AppDriver.resume(dashboard);
        assertEquals(View.GONE, dashboard.findViewById(R.id.expiredContainer).getVisibility());
        assertEquals("3", text(dashboard.findViewById(R.id.startContainer), R.id.totalItems));
        assertEquals("1", text(dashboard.findViewById(R.id.cartCountIndicatorContainer), R.id.cartCountIndicator));
    }

    @Test
    public void countShortcutsOpenTheFridgeFiltered() {
        AppDriver.resume(dashboard);
        // Containers and expected id lists are parallel by index: each count opens the fridge
        // filtered to just its one item.
        int[] containers = {R.id.expiringContainer, R.id.expiredContainer, R.id.outOfStockContainer};
        List<List<Long>> expected = Arrays.asList(ids(expiring), ids(expired), ids(usedUp));
        for (int i = 0; i < containers.length; i++) {
            dashboard.findViewById(containers[i]).performClick();
            assertEquals(expected.get(i), shownIds(follow(dashboard)));
        }
    }

    @Test
    public void placeShortcutsListOnlyThatPlace() {
        // The three arrays are parallel: the undated item goes to the freezer, the expired one to
        // the chiller and the expiring one to the pantry, so each shortcut should list exactly one
        // row.
        int[] buttons = {R.id.showFreezer, R.id.showChiller, R.id.showPantry};
        Inventory[] stock = {undated, expired, expiring};
        String[] places = {"freezer", "chiller", "pantry"};
        for (int i = 0; i < places.length; i++) {
            // The place rows are looked up by name, so these names must exist after the first
            // launch.
            StorageLocation place = StorageLocation.findFirst(StorageLocation.class, "name = ?", new String[]{places[i]});
            stock[i].setLocationId(place.getId());
            stock[i].save();
        }
        for (int i = 0; i < buttons.length; i++) {
            dashboard.findViewById(buttons[i]).performClick();
            assertEquals(ids(stock[i]), shownIds(follow(dashboard)));
        }
    }

    @Test
    public void drawerRowsStartTheirScreens() {
        // The drawer has one row per entry in screens; a null entry marks the dashboard's own row,
        // which must start nothing from here.
        ListView drawer = (ListView) dashboard.findViewById(R.id.left_drawer);
        Class<?>[] screens = {null, InventoryManagerActivity.class, FridgeActivity.class, CookbookActivity.class,
                ShoppingListActivity.class, ItemEditorActivity.class, SettingsActivity.class};
        assertEquals(screens.length, drawer.getCount());
        for (int i = 0; i < screens.length; i++) {
            // The click passes no view and uses the position as the row id.
            drawer.performItemClick(null, i, i);
            Intent started = shadowOf(dashboard).getNextStartedActivity();
            // Class names are compared, with null standing for no started activity on either side.
            assertEquals(screens[i] == null ? null : screens[i].getName(),
                    started == null ? null : started.getComponent().getClassName());
            if (started != null) {
                // screens[i] cannot be null here, since a started intent with a null expected
                // class already failed the assertion above. Building the screen checks that it
                // starts from that intent.
                Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), started).setup();
                idle();
            }
        }

        // Elsewhere the dashboard row leads back, and the screen's own row starts nothing.
        dashboard.findViewById(R.id.buttonFridge).performClick();
        FridgeActivity fridge = follow(dashboard);
        ListView fridgeDrawer = (ListView) fridge.findViewById(R.id.left_drawer);
        // Position 2 is the fridge's own row, so tapping it inside the fridge starts nothing,
        // while position 0 leads back to the dashboard.
        fridgeDrawer.performItemClick(null, 2, 2);
        assertNull(shadowOf(fridge).getNextStartedActivity());
        fridgeDrawer.performItemClick(null, 0, 0);
        assertEquals(StartActivity.class.getName(), shadowOf(fridge).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardOfAnItemNoLongerKeptGoesAway() throws Exception {
        // The reminder creates the cards; card_type 1 is the card of the expiring item.
        fireReminder();
        Cards itemCard = Cards.find(Cards.class, "card_type = 1").get(0);
        expiring.delete();

        // A fresh launch rebuilds the cards from the database, and the card whose item was deleted
        // gets no fragment.
        StartActivity next = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        assertNull(next.getFragmentManager().findFragmentByTag("card" + itemCard.getId()));
    }

    @Test
    public void reminderNotifiesAndMakesTheCardsThatLeadIntoTheFridge() throws Exception {
        fireReminder();

        // Notification id 0 is read, and the text is the single-item string because only one item
        // is expiring.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(app.getString(R.string.single_expiring_notification), shadowOf(shown).getContentText());
        Intent fromNotification = shadowOf(shown.contentIntent).getSavedIntent();
        // The notification's intent carries requestCode 1 as an extra.
        assertEquals(1, fromNotification.getIntExtra("requestCode", 0));

        // The next launch shows the cards: the expiring item's, the missing-expiry one and the ad.
        StartActivity next = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        Cards itemCard = Cards.find(Cards.class, "card_type = 1").get(0);
        // The item card points at the expiring stock row by its id.
        assertEquals((long) expiring.getId(), itemCard.getItemId());
        View card = card(next, itemCard);
        assertEquals(expiring.getGenericItem().getName(), text(card, R.id.itemName));
        card.findViewById(R.id.container).performClick();
        // Tapping the card starts the fridge for a result, filtered to the expiring item alone.
        assertEquals(ids(expiring), shownIds(followForResult(next)));

        View missing = card(next, Cards.find(Cards.class, "card_type = 2").get(0));
        missing.findViewById(R.id.container).performClick();
        // The used-up item also has no date, yet only the undated one is listed, so items out of
        // stock stay out of this card's list.
        assertEquals(ids(undated), shownIds(followForResult(next)));
    }

    @Test
    public void sponsoredCardStaysHiddenWithoutAnAdAndCanBeDismissed() {
        // The sponsored card (card_type 3) already exists after the first launch, without any
        // reminder.
        Cards sponsored = Cards.find(Cards.class, "card_type = 3").get(0);
        View card = card(dashboard, sponsored);
        // With no ad loaded, the card's container is hidden.
        assertEquals(View.GONE, card.findViewById(R.id.cardContainer).getVisibility());

        card.findViewById(R.id.dismissCardButton).performClick();
        idle();
        // Dismissing deletes the Cards row and removes its fragment from the dashboard.
        assertEquals(0, Cards.count(Cards.class, "card_type = 3", null));
        assertNull(dashboard.getFragmentManager().findFragmentByTag("card" + sponsored.getId()));
    }

    @Test
    public void reminderStaysQuietWhenNothingIsExpiringOrWhenTurnedOff() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With this at zero nothing is expiring: undated has no date, expired is past and usedUp
        // is out, so neither a notification nor an item card appears.
        expiring.setQty(0);
        expiring.save();
        fireReminder();
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(0, Cards.count(Cards.class, "card_type = 1", null));

        // One item now expires tomorrow, but the preference switched off below blocks only the
        // notification; the item card is still made.
        setExpiry(undated, 1);
        app.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putBoolean("expiration_notification", false).commit();
        fireReminder();
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(1, Cards.count(Cards.class, "card_type = 1", null));
    }

    @Test
    public void firstLaunchClosedBeforeItsImportEndsOpensNoLoginLater() throws Exception {
        // a fresh install: the first-launch flag as it was before any launch
        app.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("initial", true).commit();
        // The first launch is torn down at once, before its started services run the import.
        ActivityController<StartActivity> first = Robolectric.buildActivity(StartActivity.class).setup();
        first.pause().stop().destroy();

        AppDriver.runStartedServices();
        // The destroyed activity must not start any screen, such as login, once the import ends.
        assertNull(shadowOf(first.get()).getNextStartedActivity());
    }

    @Test
    public void bootReArmsTheReminder() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // Cancelling through the alarm's own PendingIntent removes the first-launch alarm, so any
        // alarm seen afterwards comes from the boot broadcast.
        alarms.cancel(alarm.operation);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        ShadowAlarmManager.ScheduledAlarm rearmed = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull(rearmed);
        assertEquals(AlarmManager.RTC_WAKEUP, rearmed.type);
        // Twelve hours in milliseconds: 12 × 3,600,000 = 43,200,000.
        assertEquals(12 * 3600000L, rearmed.interval);
        assertEquals(FoodExpirationReceiver.class.getName(),
                shadowOf(rearmed.operation).getSavedIntent().getComponent().getClassName());
    }

    /** Fires the alarm Quasalor scheduled at start, offline so the catalogue sync stays out. */
    private void fireReminder() throws Exception {
        // No active network means offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm is the first-launch reminder; the 12-hour interval check
        // confirms that, and send() fires its PendingIntent without waiting.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(12 * 3600000L, alarm.interval);
        alarm.operation.send();
        idle();
    }

    private static View card(StartActivity dashboard, Cards card) {
        // Card fragments are tagged "card" plus the Cards row id; the null check fails with a
        // clear message if a card was not added.
        Fragment fragment = dashboard.getFragmentManager().findFragmentByTag("card" + card.getId());
        assertNotNull(fragment);
        return fragment.getView();
    }

    /** Builds the fridge from the intent the screen started last. */
    private static FridgeActivity follow(android.app.Activity from) {
        // getNextStartedActivity consumes the queued intent, so each call follows the next screen
        // started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        FridgeActivity fridge = Robolectric.buildActivity(FridgeActivity.class, intent).setup().get();
        idle();
        return fridge;
    }

    private static FridgeActivity followForResult(android.app.Activity from) {
        // Screens started for a result are queued apart from plain starts, and the fridge is
        // expected to get a requestCode extra from them.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertTrue(intent.hasExtra("requestCode"));
        FridgeActivity fridge = Robolectric.buildActivity(FridgeActivity.class, intent).setup().get();
        idle();
        return fridge;
    }
}
