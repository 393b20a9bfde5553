/*
 * LookupListener that closes the activity's progress dialog, then either shows the found items for
 * the barcode or opens the new-item screen when none were found.
 */
package quasalor.com.quasalor;

import quasalor.com.quasalor.models.ItemCode;

import java.util.List;

/**
 * Simple callback used to display item information following a lookup
 */
class ItemListDialogCallback implements LookupListener {
    private final ScanCode2Activity activity;
    private final String barcode;

    ItemListDialogCallback(ScanCode2Activity activity, String barcode) {
        this.activity = activity;
        this.barcode = barcode;
    }

    @Override
    public void onItemsFound(List<ItemCode> items) {
        // progressDialog must be set before either method runs.
        activity.progressDialog.dismiss();
        activity.showItemResults(items, barcode);
    }

    @Override
    public void onNoItems() {
        activity.progressDialog.dismiss();
        activity.openNewItem(barcode);
    }
}
