/*
 * Click listener that does nothing; attaching it makes a view clickable, so taps on that view are
 * consumed.
 */
package quasalor.com.quasalor.adapters;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final FridgeListAdapter adapter;

    NoOpClickListener(FridgeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

    }
}
