// Stand-in for the ZBar Android SDK's Image (not served by any registry): a camera frame of the
// given size and format ("Y800": the leading greyscale plane of the preview buffer).
package net.sourceforge.zbar;

public class Image {

    final int width;
    final int height;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
