/*
 * On each broadcast, counts expiring inventory through QuasalorUtils, and only when that count is
 * positive does any further work. That work optionally posts a notification, refreshes recipe
 * scores and item cards, and optionally syncs generic items from Parse. The notification opens
 * FridgeActivity and shows a singular or counted message.
 */
package quasalor.com.quasalor.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import quasalor.com.quasalor.FridgeActivity;
import quasalor.com.quasalor.R;
import quasalor.com.quasalor.helpers.QuasalorUtils;

public class FoodExpirationReceiver extends BroadcastReceiver  {

    @Override
    public void onReceive(Context context, Intent intent) {
        long count =   QuasalorUtils.countExpiringInventory(context);
        if(count > 0) {
            // A missing setting counts as on; turning it off suppresses only the notification, not
            // the refresh and sync steps below.
            if(QuasalorUtils.getSettingBoolean(context, "expiration_notification", true)) {
                showExpirationNotification(context, count);
            }

            QuasalorUtils.computeAllRecipeScores(context);
            QuasalorUtils.createItemCards(context);
            QuasalorUtils.generateMissingExpirationCard();
            QuasalorUtils.ensureDefaultCard(context);

            // Should we be downloading the latest items?
            if(QuasalorUtils.getSettingBoolean(context, "AUTOUPDATE_GENERIC_ITEM", true)) {
                QuasalorUtils.syncGenericItemsFromParse(context);
            }
        }
    }

    /**
     * Display a notification to the user indicating that food items are expiring
     * @param context the application context
     * @param count the number of items expiring
     */
    private void showExpirationNotification(Context context, long count) {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and replaces
        // its extras, so repeated alarms do not pile up separate intents.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, createFridgeIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(context);

        builder.setSmallIcon(R.drawable.ic_stat_grozer);
        builder.setLargeIcon(BitmapFactory.decodeResource(
                context.getResources(), R.drawable.ic_launcher));
        builder.setContentIntent(pendingIntent);

        builder.setContentTitle(context.getString(R.string.app_name));

        String contentText;

        // Exactly one item gets the fixed singular string; any other count is formatted into the
        // plural string, so a count of 3 shows the plural text with 3 in place.
        if(count == 1) {
            contentText = context.getString(R.string.single_expiring_notification);
        } else {
            contentText = String.format(context.getString(R.string.expiring_notification), count);
        }
        builder.setContentText(contentText);
        builder.setTicker(contentText);

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = builder.getNotification();
        // Auto-cancel removes the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // The fixed id 0 means each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(0, notification);
    }

    private static Intent createFridgeIntent(Context context) {
        Intent intent = new Intent(context, FridgeActivity.class);
        intent.putExtra("requestCode",1);
        return intent;
    }

}
