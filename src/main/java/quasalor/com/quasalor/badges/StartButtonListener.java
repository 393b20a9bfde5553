package quasalor.com.quasalor.badges;

import android.view.View;

/**
 * Start moves the host to the next page.
 */
class StartButtonListener implements View.OnClickListener {
    final ViewRecipeFragment owner;

    StartButtonListener(ViewRecipeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.listener.showNextPage();
    }
}
