/*
 * Ad listener that reveals the sponsored card's container once an ad has loaded. The fragment
 * hides that container first, and onError does nothing, so a failed load leaves the card hidden.
 */
package quasalor.com.quasalor.fragment;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class AdVisibilityListener implements AdListener {
    final SponsoredContentFragment fragment;

    AdVisibilityListener(SponsoredContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        this.fragment.cardContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }
}
