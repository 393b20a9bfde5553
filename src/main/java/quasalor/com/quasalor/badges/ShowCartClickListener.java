/*
 * Logs the click and opens InventoryManagerActivity from the fragment with request code 124.
 * Because the fragment launches it, the fragment's onActivityResult receives the result and
 * redraws the ingredient rows.
 */
package quasalor.com.quasalor.badges;

import android.content.Intent;
import android.view.View;

import quasalor.com.quasalor.InventoryManagerActivity;

class ShowCartClickListener implements View.OnClickListener {
    final RecipeIngredientsFragment fragment;

    ShowCartClickListener(RecipeIngredientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.trackEvent("button", "click show cart", "");
        Intent intent = new Intent(fragment.getActivity(), InventoryManagerActivity.class);
        fragment.startActivityForResult(intent, 124);
    }
}
