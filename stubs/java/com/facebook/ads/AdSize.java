// Stand-in for Facebook Audience Network's AdSize (ads are not served here).
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50);

    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
