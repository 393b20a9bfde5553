package quasalor.com.quasalor;

import quasalor.com.quasalor.models.ItemCode;

import java.util.List;

/**
 * Listener used to take action once a local barcode lookup is over.
 */
public interface LookupListener {
    /**
     * Called by CodeLookupState when a lookup ends without any item.
     */
    void onNoItems();

    /**
     * Receives the list passed to updateResult.
     */
    void onItemsFound(List<ItemCode> items);
}
