package quasalor.com.quasalor;

import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import quasalor.com.quasalor.models.Recipe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The cookbook, opened from the dashboard after the first launch has imported the bundled recipes. */
@RunWith(RobolectricTestRunner.class)
public class CookbookJobsTest {

    private CookbookActivity cookbook;
    private AdapterView<?> list;

    @Before
    public void openCookbookFromDashboard() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        StartActivity dashboard = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppDriver.runStartedServices();
        dashboard.findViewById(R.id.viewCookbookButton).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        cookbook = Robolectric.buildActivity(CookbookActivity.class, intent).setup().get();
        idle();
        list = (AdapterView<?>) cookbook.findViewById(R.id.recipeCollectionContainer);
    }

    @Test
    public void listsTheRecipes() {
        assertEquals(Recipe.count(Recipe.class), list.getCount());
        assertEquals(2, list.getCount());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
