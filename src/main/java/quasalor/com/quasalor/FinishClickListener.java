/*
 * Closes ShowItemActivity when the bound view is clicked.
 */
package quasalor.com.quasalor;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final ShowItemActivity activity;

    FinishClickListener(ShowItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
