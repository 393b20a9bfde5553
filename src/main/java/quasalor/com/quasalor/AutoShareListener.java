/*
 * Saves the auto-share switch state under the "AUTOSHARE_GENERIC_ITEM" setting and copies it into
 * the activity's autoShare field. SaveGenericItemListener reads that field when it decides whether
 * to publish an item.
 */
package quasalor.com.quasalor;

import android.widget.CompoundButton;

import quasalor.com.quasalor.helpers.QuasalorUtils;

class AutoShareListener implements CompoundButton.OnCheckedChangeListener {
    final NewGenericItemActivity activity;
    AutoShareListener(NewGenericItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        QuasalorUtils.setSettingBoolean(activity, "AUTOSHARE_GENERIC_ITEM", isChecked);
        activity.autoShare = isChecked;
    }
}
