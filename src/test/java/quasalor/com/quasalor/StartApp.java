package quasalor.com.quasalor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * Starts the app as a launcher would, under Robolectric: one of the manifest's launcher entries
 * (StartActivity unless -Dentry names another) with the real Quasalor application, the first
 * launch's catalogue import included, then prints what it shows.
 * Run: mvn -B -q test -Dtest=StartApp [-Dentry=edu.cmu.pocketsphinx.demo.PocketSphinxActivity]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void startShowsDashboard() throws Exception {
        String entry = System.getProperty("entry", StartActivity.class.getName());
        Intent launch = launcherEntry(entry);
        Activity started = Robolectric.buildActivity(Class.forName(entry).asSubclass(Activity.class), launch).setup().get();
        AppDriver.runStartedServices();
        AppDriver.resume(started);

        if (started instanceof StartActivity) {
            assertEquals(View.VISIBLE, started.findViewById(R.id.dashBoardContainer).getVisibility());
        }
        System.out.println("== " + started.getTitle());
        print(started.getWindow().getDecorView());
    }

    /** The launch intent of the manifest's launcher entry for that activity; fails when it has none. */
    public static Intent launcherEntry(String activity) {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(main, 0)) {
            if (info.activityInfo.name.equals(activity)) {
                return new Intent(main).setClassName(app, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        throw new AssertionError(activity + " is no launcher entry");
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            System.out.println(name + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
