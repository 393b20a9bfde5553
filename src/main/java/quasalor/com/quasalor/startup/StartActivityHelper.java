/*
 * Static helper whose launch method takes a StartActivity and performs no actions.
 */
package quasalor.com.quasalor.startup;

import quasalor.com.quasalor.StartActivity;

public class StartActivityHelper {

    public static void launch(StartActivity startActivity) {
    }
}
