package com.squareup.picasso;

import android.os.Looper;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Picasso's singleton outlives a test, and its loader threads run in real time: an image a test
 * asked for may arrive during a later test and lay out that test's old screen again. Before each
 * test's app is created, the loads still pending are cancelled, so that none is delivered.
 */
public class PicassoTestReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        // Before the first test there is no main looper yet, nor any load; Picasso's static
        // handler needs that looper.
        if (Looper.getMainLooper() == null) {
            return;
        }
        Picasso picasso = Picasso.singleton;
        if (picasso != null) {
            for (Action action : picasso.targetToAction.values()) {
                action.cancel();
            }
        }
    }
}
