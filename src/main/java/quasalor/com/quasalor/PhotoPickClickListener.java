/*
 * Opens the image source dialog when the button is tapped. PhotoPickCallbackImpl receives the
 * choice and writes it back to this listener's activity.
 */
package quasalor.com.quasalor;

import android.view.View;

import quasalor.com.quasalor.helpers.QuasalorUtils;

class PhotoPickClickListener implements View.OnClickListener {
    final NewGenericItemActivity activity;

    PhotoPickClickListener(NewGenericItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QuasalorUtils.showSelectMethodDialog(activity, new PhotoPickCallbackImpl(this));
    }
}
