/*
 * Shows the shelf life container when the switch is unchecked and hides it when the switch is
 * checked. Nothing is saved; only the form's layout changes.
 */
package quasalor.com.quasalor;

import android.view.View;
import android.widget.CompoundButton;

class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    final NewGenericItemActivity activity;

    VisibilityToggleListener(NewGenericItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked == false) {
            activity.shelfLifeContainer.setVisibility(View.VISIBLE);
        } else {
            activity.shelfLifeContainer.setVisibility(View.GONE);
        }
    }
}
