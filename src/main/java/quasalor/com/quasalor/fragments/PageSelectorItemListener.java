/*
 * Forwards a tap on the page list to the host as selectPage with the tapped position, which
 * matches the index in getPages(), and then closes the selector.
 */
package quasalor.com.quasalor.fragments;

import android.view.View;
import android.widget.AdapterView;

class PageSelectorItemListener implements AdapterView.OnItemClickListener {
    final PageSelectorFragment owner;

    PageSelectorItemListener(PageSelectorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.owner.listener.selectPage(position);
        this.owner.dismiss();
    }
}
