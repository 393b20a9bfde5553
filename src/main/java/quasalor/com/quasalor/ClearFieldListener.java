/*
 * Empties the fragment's search field and gives focus back to it so the user can type a new query
 * at once.
 */
package quasalor.com.quasalor;

import android.view.View;

class ClearFieldListener implements View.OnClickListener {
    final ItemSearchFragment fragment;

    ClearFieldListener(ItemSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchField.setText("");
        fragment.searchField.requestFocus();
    }
}
