// Stand-in for the ZBar Android SDK's Symbol (not served by any registry): one decoded code, its
// text and its bounds {x, y, width, height} in the frame.
package net.sourceforge.zbar;

public class Symbol {

    private final String data;
    private final int[] bounds;

    Symbol(String data, int[] bounds) {
        this.data = data;
        this.bounds = bounds;
    }

    public String getData() {
        return data;
    }

    public int[] getBounds() {
        return bounds;
    }
}
