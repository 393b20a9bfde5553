package quasalor.com.quasalor;

import android.view.View;

import quasalor.com.quasalor.listeners.CountCallback;

class CartCountListener implements CountCallback {

    final StartActivity activity;

    CartCountListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountLoaded(Long count) {
        // Zero or a negative count hides the badge, and a null count throws on unboxing.
        if (count > 0) {
            activity.cartCountIndicator.setText(String.valueOf(count));
            activity.cartCountIndicatorContainer.setVisibility(View.VISIBLE);
        } else {
            activity.cartCountIndicatorContainer.setVisibility(View.GONE);
        }
    }
}
