/*
 * Per-frame record of one detected code: its bounds rescaled to the overlay, whether an item is
 * known for it, and that item's name.
 */
package quasalor.com.quasalor;

/**
 * Simple class wrapping scanned items information
 */
public class ScanResultItem {
    public static final int STATUS_SCANNED = 0;
    public static final int STATUS_ITEM_FOUND = 1;

    private int[] bounds;
    /**
     * Defaults to 0, which is STATUS_SCANNED.
     */
    private int status;
    private String name;

    public void setBounds(int[] bounds) {
        this.bounds = bounds;
    }

    public int[] getBounds() {
        return bounds;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
