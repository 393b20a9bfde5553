/*
 * Starts the card's prepared intent for a result from the host activity, using the intent's
 * requestCode extra as the request code, or 0 when that extra is absent.
 */
package quasalor.com.quasalor.fragment;

import android.content.Intent;
import android.view.View;

class CardContentClickListener implements View.OnClickListener {
    final ItemExpirationCardFragment fragment;
    final Intent intent;

    CardContentClickListener(ItemExpirationCardFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().startActivityForResult(intent, intent.getIntExtra("requestCode", 0));
    }
}
