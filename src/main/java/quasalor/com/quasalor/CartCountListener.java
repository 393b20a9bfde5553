package quasalor.com.quasalor;

import android.view.View;

import quasalor.com.quasalor.listeners.IdCallback;

class CartCountListener implements IdCallback {

    final StartActivity activity;

    CartCountListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIdSelected(Long id) {
        // The id here carries a count. Zero or a negative value hides the badge, and a null id
        // throws on unboxing.
        if (id > 0) {
            activity.cartCountIndicator.setText(String.valueOf(id));
            activity.cartCountIndicatorContainer.setVisibility(View.VISIBLE);
        } else {
            activity.cartCountIndicatorContainer.setVisibility(View.GONE);
        }
    }
}
