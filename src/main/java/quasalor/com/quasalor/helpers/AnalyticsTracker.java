package quasalor.com.quasalor.helpers;

import android.content.Context;

import quasalor.com.quasalor.Quasalor;

public class AnalyticsTracker {
    public static void track(Context context, String screen, String action, String category, String label) {
        // The application context must be a Quasalor instance, or this cast throws
        // ClassCastException.
        com.google.android.gms.analytics.Tracker tracker = ((Quasalor) context.getApplicationContext()).getTracker();

        tracker.setScreenName(screen);
        tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory(category)
                .setAction(action).setLabel(label).build());
    }
}
