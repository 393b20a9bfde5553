/*
 * Skip-button listener that reports onSkipped to the LoginFragment's host activity, which was cast
 * to LoginListener on attach.
 */
package quasalor.com.quasalor.fragments;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    SkipClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.callbacks.onSkipped();
    }
}
