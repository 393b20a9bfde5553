/*
 * Saves the keep-screen-on switch state and applies it at once to the activity window. The saved
 * value is the one ViewRecipeFragment.onViewCreated reads when it builds its view.
 */
package quasalor.com.quasalor.badges;

import android.view.WindowManager;
import android.widget.CompoundButton;

import quasalor.com.quasalor.helpers.QuasalorUtils;

class KeepScreenOnListener implements CompoundButton.OnCheckedChangeListener {
    final ViewRecipeFragment owner;

    KeepScreenOnListener(ViewRecipeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saving first means the next ViewRecipeFragment view reads the new choice; the flag
        // change below affects only the current window.
        QuasalorUtils.setSettingBoolean(owner.getActivity(), QuasalorUtils.keepScreenOn, isChecked);
        if (isChecked)
            owner.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            owner.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
