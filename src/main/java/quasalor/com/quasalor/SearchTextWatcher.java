package quasalor.com.quasalor;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-runs a search after each edit: the cookbook takes the text as its name and tag search, the
 * item search fragment reads its own field.
 */
class SearchTextWatcher implements TextWatcher {

    final CookbookActivity activity;
    final ItemSearchFragment fragment;

    SearchTextWatcher(CookbookActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    SearchTextWatcher(ItemSearchFragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity != null) {
            activity.searchText = s.toString();
            activity.refreshList();
        } else {
            fragment.runSearch();
        }
    }
}
