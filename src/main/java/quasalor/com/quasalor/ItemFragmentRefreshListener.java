/*
 * Lets an adapter refresh the details fragment; each refresh only recomputes the fragment's
 * expiration text.
 */
package quasalor.com.quasalor;

import quasalor.com.quasalor.adapters.Refreshable;

class ItemFragmentRefreshListener implements Refreshable {

    final ViewInventoryDetailsFragment fragment;

    ItemFragmentRefreshListener(ViewInventoryDetailsFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void refresh() {
        this.fragment.updateExpirationText();
    }
}
