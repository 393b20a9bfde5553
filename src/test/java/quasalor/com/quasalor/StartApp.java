package quasalor.com.quasalor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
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
 * Starts the app as a launcher would, under Robolectric: the manifest's launcher activity with the
 * real Quasalor application, the first launch's catalogue import included, then prints what the
 * dashboard shows. Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void startShowsDashboard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity dashboard = Robolectric.buildActivity(launcher, launch).setup().get();
        AppDriver.runStartedServices();
        AppDriver.resume(dashboard);

        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.dashBoardContainer).getVisibility());
        System.out.println("== " + dashboard.getTitle());
        print(dashboard.getWindow().getDecorView());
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
