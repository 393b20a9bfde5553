/*
 * Close button of the page selector: it tells the host through close() and only then dismisses the
 * dialog.
 */
package quasalor.com.quasalor.fragments;

import android.view.View;

class PageSelectorCloseListener implements View.OnClickListener {
    final PageSelectorFragment owner;

    PageSelectorCloseListener(PageSelectorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.listener.close();
        this.owner.dismiss();
    }
}
