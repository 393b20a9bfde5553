/*
 * Application class that initializes shared services at startup and holds app-wide state.
 * attachBaseContext installs MultiDex before onCreate. onCreate then sets up Parse with a local
 * datastore and the server URL from resources, sets up Facebook login utilities, schedules the
 * expiration alarm, turns on automatic activity tracking and loads colors.json into a list of
 * ColorScheme. The analytics tracker is created lazily and reused. A map of pending downloads,
 * keyed by download id, is shared through this class.
 */
package quasalor.com.quasalor;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.orm.SugarApp;
import com.parse.Parse;
import com.parse.ParseFacebookUtils;

import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.ColorScheme;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Quasalor extends SugarApp {

    /**
     * Filled once in onCreate. The getter returns this live list, so callers see and share the
     * same instance.
     */
    ArrayList<ColorScheme> colorsArrayList = new ArrayList<>();

    private com.google.android.gms.analytics.Tracker tracker;

    /** Keep track of all the pending downloads into the application */
    HashMap<Long, String> pendingDownloads = new HashMap<Long, String>();

    public ArrayList<ColorScheme> getColorsArrayList() {
        return colorsArrayList;
    }

    private static final String TAG = Quasalor.class.getName();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, lets classes from secondary dex files load during the
        // rest of startup.
        MultiDex.install(this);
    }

    /**
     * Gets the {@link com.google.android.gms.analytics.Tracker} for this {@link android.app.Application},
     * creating it on first use
     * @return a tracker
     */
    synchronized public com.google.android.gms.analytics.Tracker getTracker() {
        com.google.android.gms.analytics.GoogleAnalytics analytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this);
        if (tracker == null) {
            tracker = analytics.newTracker(R.xml.tracker);
        }

        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Enable Local Datastore
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId("YOUR_PARSE_APPLICATION_ID")
                .clientKey("YOUR_PARSE_CLIENT_KEY")
                .server(getString(R.string.parse_server_url))
                .enableLocalDataStore()
                .build());

        ParseFacebookUtils.initialize(this);

        // Uses the application context so the alarm is not tied to any activity.
        QuasalorUtils.scheduleExpirationAlarm(this.getApplicationContext());

        // Initialize google analytics tracking
        getTracker().enableAutoActivityTracking(true);

        // Initialize colors array
        AssetManager assets = getApplicationContext().getAssets();
        // If colors.json cannot be opened or read, only a stack trace is printed and the color
        // list stays empty.
        try {
            InputStream stream = assets.open("colors.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            StringBuilder jsonBuilder = new StringBuilder();
            while(reader.ready()) {
                jsonBuilder.append(reader.readLine());
            }

            stream.close();

            try {
                Log.d(TAG, "colors >>>> " + jsonBuilder.toString());
                JSONObject colors = new JSONObject(jsonBuilder.toString());

                // Each top-level key is a scheme name mapped to an object with "foreground" and
                // "background" strings.
                Iterator<String> colorNames = colors.keys();
                long id=0;
                while(colorNames.hasNext()) {
                    String colorSchemeName = colorNames.next();
                    JSONObject json = colors.getJSONObject(colorSchemeName);
                    ColorScheme colorScheme = new ColorScheme(colorSchemeName, json.getString("foreground"), json.getString("background"));
                    // updatedAt gets a running counter in key order, so the first scheme gets 0
                    // and the third gets 2.
                    colorScheme.setUpdatedAt(id);
                    colorsArrayList.add(colorScheme);
                    id++;
                }
            } catch (JSONException e) {
                // A malformed entry stops the loop. Schemes already added stay in the list, and
                // later ones are skipped.
                e.printStackTrace();

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * A second call with the same downloadId replaces the stored url.
     */
    public void addToPendingDownloads(long downloadId, String url) {
        /** Keep the download's url under its download id */
        pendingDownloads.put(downloadId, url);
    }

    /**
     * Returns the live map, so changes made by callers affect the shared state directly.
     */
    public HashMap<Long, String> getPendingDownloads() {
        return pendingDownloads;
    }
}
