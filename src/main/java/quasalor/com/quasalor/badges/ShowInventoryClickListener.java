/*
 * Logs the click and opens FridgeActivity from the fragment with request code 123. Because the
 * fragment launches it, the fragment's onActivityResult receives the result and redraws the
 * ingredient rows.
 */
package quasalor.com.quasalor.badges;

import android.content.Intent;
import android.view.View;

import quasalor.com.quasalor.FridgeActivity;

class ShowInventoryClickListener implements View.OnClickListener {
    final RecipeIngredientsFragment fragment;

    ShowInventoryClickListener(RecipeIngredientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.trackEvent("button", "click show inventory", "");
        Intent intent = new Intent(fragment.getActivity(), FridgeActivity.class);
        fragment.startActivityForResult(intent, 123);
    }
}
