/*
 * Re-schedules the food expiration alarm through QuasalorUtils on any broadcast it receives,
 * without reading anything from the intent.
 */
package quasalor.com.quasalor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import quasalor.com.quasalor.helpers.QuasalorUtils;

public class AlarmAutoStart extends BroadcastReceiver {

    private static final String TAG = AlarmAutoStart.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        QuasalorUtils.scheduleExpirationAlarm(context);
    }
}
