/*
 * Handles a sync-complete broadcast for StartActivity: it shows the dashboard again, recomputes
 * all recipe scores and refreshes the recipe total.
 */
package quasalor.com.quasalor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import quasalor.com.quasalor.helpers.QuasalorUtils;

class SyncCompleteReceiver extends BroadcastReceiver {

    final StartActivity activity;

    SyncCompleteReceiver(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Undoes what UpdateStartedReceiver hid.
        activity.progressBarContainer.setVisibility(View.GONE);
        activity.dashBoardContainer.setVisibility(View.VISIBLE);
        // Scores are recomputed before the total is shown. Nothing is unregistered and no screen
        // is opened, so a repeated broadcast just repeats this refresh.
        QuasalorUtils.computeAllRecipeScores(context);
        activity.recipeTotal.setText(String.valueOf(QuasalorUtils.countRecipes()));
    }
}
