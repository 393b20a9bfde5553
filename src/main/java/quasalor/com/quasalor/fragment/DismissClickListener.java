/*
 * Dismiss button action that deletes the card's record first and then asks the host to remove the
 * fragment through onCardRemoved.
 */
package quasalor.com.quasalor.fragment;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final CardFragment fragment;

    DismissClickListener(CardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.card.delete();
        fragment.listener.onCardRemoved(fragment);

    }
}
