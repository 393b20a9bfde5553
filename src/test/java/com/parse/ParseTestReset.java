package com.parse;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric creates the app anew for every test, but Parse's state lives in statics and may be
 * initialised once per process: before each test's app is created, Parse is torn down so that
 * Quasalor.onCreate can initialise it as on a fresh start.
 */
public class ParseTestReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        if (Parse.isInitialized()) {
            Parse.destroy();
        }
    }
}
