/*
 * Button listener whose only action is reporting onFinished to MiniItemInfoFragment's host
 * activity.
 */
package quasalor.com.quasalor.fragments;

import android.view.View;

class SearchOtherClickListener implements View.OnClickListener {
    final MiniItemInfoFragment fragment;

    SearchOtherClickListener(MiniItemInfoFragment miniItemInfoFragment) {
        this.fragment = miniItemInfoFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.callbacks.onFinished();
    }
}
