package quasalor.com.quasalor.helpers;

import android.content.Context;

import quasalor.com.quasalor.Quasalor;

public class AnalyticsTracker {
    public static void track(Context context, String screen, String action, String category, String label) {
        // The application context must be a Quasalor instance, or this cast throws
        // ClassCastException.
        com.google.android.gms.analytics.m t = ((Quasalor) context.getApplicationContext()).getTracker();

        t.a(screen);
        t.a(new com.google.android.gms.analytics.h().b(category)
                .a(action).c(label).a());
    }
}
