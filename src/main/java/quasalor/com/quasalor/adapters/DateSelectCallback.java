/*
 * Callback run after an expiry date is chosen; it tells every observer of the owning adapter that
 * its data is invalid.
 */
package quasalor.com.quasalor.adapters;

class DateSelectCallback implements Refreshable {
    final DateClickListener owner;

    DateSelectCallback(DateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void refresh() {
        owner.adapter.notifyDataInvalidated();
    }
}
