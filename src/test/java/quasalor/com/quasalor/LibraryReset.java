package quasalor.com.quasalor;

import com.parse.Parse;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Method;

/**
 * Robolectric makes a new Quasalor application for every test in one JVM, and Quasalor.onCreate
 * initialises Parse each time. Parse keeps that state in statics and refuses a second
 * initialisation, so its state is dropped before each test's application starts.
 */
public class LibraryReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Method destroy = Parse.class.getDeclaredMethod("destroy");
            destroy.setAccessible(true);
            destroy.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
