/*
 * Shared delete-button listener for the name tags; it reads the name stored as the view's tag and
 * removes it from OtherNamesFragment.
 */
package quasalor.com.quasalor.fragments;

import android.view.View;

class OtherNameDeleteListener implements View.OnClickListener {
    final OtherNamesFragment fragment;

    OtherNameDeleteListener(OtherNamesFragment otherNamesFragment) {
        this.fragment = otherNamesFragment;
    }

    @Override
    public void onClick(View view) {
        String name = (String) view.getTag();
        this.fragment.removeName(name);
    }
}
