package quasalor.com.quasalor;

import android.hardware.Camera;
import android.util.Pair;

import quasalor.com.quasalor.models.ItemCode;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/**
 * Preview frame processor supplied to the camera to trigger a scan on each frame.
 */
class PreviewFrameScanner implements Camera.PreviewCallback {
    final ScanCode2Activity activity;

    PreviewFrameScanner(ScanCode2Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read on each frame so the ZBar image matches the buffer dimensions.
        Camera.Parameters params = camera.getParameters();
        Camera.Size size = params.getPreviewSize();

        // process image using ZBar
        Image img = new Image(size.width, size.height, "Y800");
        // Y800 is single-channel greyscale; ZBar reads the leading luminance plane of the preview
        // buffer as that image.
        img.setData(data);
        int scanResult = activity.scanner.scanImage(img);

        // A non-zero result means at least one symbol was decoded in this frame.
        if (scanResult != 0) {
            SymbolSet results = activity.scanner.getResults();
            ArrayList<Pair<String, ScanResultItem>> resultItems = new ArrayList<Pair<String, ScanResultItem>>();
            // find all results which haven't been matched so far
            for ( Symbol symbol : results ) {
                String codeValue = symbol.getData();
                int[] bounds = symbol.getBounds();
                // Bounds are mapped from preview-frame size to overlay size before being stored
                // with the item.
                activity.rescalePoints(bounds, size.width, size.height, activity.overlay.getWidth(), activity.overlay.getHeight());

                ScanResultItem item = new ScanResultItem();
                item.setBounds(bounds);
                item.setStatus(ScanResultItem.STATUS_SCANNED);
                CodeLookupState lookupState = activity.barcodeStates.get(codeValue);

                // The state is registered before the lookup starts, so later frames showing the
                // same code do not start a second lookup.
                if (lookupState == null) {
                    // never met this item so far, scans it
                    lookupState = new CodeLookupState();
                    activity.barcodeStates.put(codeValue, lookupState);
                    activity.lookupBarcode(codeValue, lookupState);
                }
                else if (lookupState.getStatus() == CodeLookupState.STATUS_ITEM_FOUND) {
                    // once we have an item, stop trying
                    List<ItemCode> itemResults = lookupState.getItems();
                    // A found state with an empty item list still shows only the scanned marker.
                    if (itemResults.size() > 0) {
                        ItemCode mainItem = itemResults.get(0);
                        item.setStatus(ScanResultItem.STATUS_ITEM_FOUND);
                        item.setName(mainItem.getName());
                    }
                }

                resultItems.add(new Pair<String, ScanResultItem>(codeValue, item));
            }

            // A non-null return is the code the overlay settled on. Clearing previewRunning first
            // stops the autofocus retries.
            String scannedItem = activity.overlay.updateResults(resultItems);
            if (scannedItem != null) {
                // stop preview
                activity.previewRunning = false;
                activity.runOnUiThread(new ScanResultRunnable(this, scannedItem));
            }
        }
        else {
            // no barcodes detected, clear overlay, it will be redrawn once a supported code is detected
            activity.overlay.clearResults();
        }

        // Posted on every frame, hit or miss, because views may only be invalidated on the UI
        // thread.
        activity.runOnUiThread(new OverlayInvalidateRunnable(this));
    }
}
