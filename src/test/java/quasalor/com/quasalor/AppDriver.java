package quasalor.com.quasalor;

import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app in tests as the system would: runs the services it starts, and resumes screens. */
final class AppDriver {

    private AppDriver() {
    }

    /** Runs every service the app has started so far, each on this thread, then the main looper. */
    static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Service service = Robolectric.buildService(type, intent).create().get();
            Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, intent);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Pauses and resumes a screen, as when the user comes back to it. */
    static void resume(Activity activity) {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
