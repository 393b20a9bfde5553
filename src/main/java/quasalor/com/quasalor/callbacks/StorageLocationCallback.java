package quasalor.com.quasalor.callbacks;

import quasalor.com.quasalor.models.StorageLocation;

public interface StorageLocationCallback {
    /**
     * Passes back the list position and row id along with the location.
     */
    void deliverStorageLocation(int position, long locationId, StorageLocation storageLocation);
}
