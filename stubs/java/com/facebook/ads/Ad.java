// Stand-in for Facebook Audience Network's Ad (ads are not served here).
package com.facebook.ads;

public interface Ad {
}
