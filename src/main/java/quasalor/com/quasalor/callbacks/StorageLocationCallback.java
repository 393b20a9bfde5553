package quasalor.com.quasalor.callbacks;

import quasalor.com.quasalor.models.StorageLocation;

public interface StorageLocationCallback {
    /**
     * Passes back the list position and the item's row id along with the location.
     */
    void deliverStorageLocation(int position, long itemId, StorageLocation storageLocation);
}
