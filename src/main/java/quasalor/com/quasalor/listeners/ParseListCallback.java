package quasalor.com.quasalor.listeners;

import com.parse.ParseObject;

import java.util.List;

/**
 * Reports either a barcode that was not found or the objects loaded for a barcode.
 */
public interface ParseListCallback {
    void onBarcodeNotFound(String barcode);
    void onObjectsLoaded(List<ParseObject> objects, String barcode);
}
