package quasalor.com.quasalor.badges;

import android.content.Context;

/**
 * A recipe page that supplies its title and can be refreshed when shown.
 */
public interface TitledPage {
    /**
     * Takes a Context so implementations can resolve string resources.
     */
    String getTitle(Context context);

    void refresh();
}
