/*
 * Callback the host activity implements so that a card fragment can ask to be removed.
 */
package quasalor.com.quasalor.fragment;

import android.app.Fragment;

public interface CardActionListener {
    void onCardRemoved(Fragment fragment);
}
