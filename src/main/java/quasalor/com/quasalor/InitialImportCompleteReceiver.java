package quasalor.com.quasalor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import quasalor.com.quasalor.helpers.QuasalorUtils;

class InitialImportCompleteReceiver extends BroadcastReceiver {

    final StartActivity activity;

    InitialImportCompleteReceiver(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // show the dashboard again and open the login screen
        activity.progressBarContainer.setVisibility(View.GONE);
        activity.dashBoardContainer.setVisibility(View.VISIBLE);
        // The dashboard is shown again before the login screen opens, so it is visible when the
        // user returns.
        Intent loginIntent = new Intent(activity, LoginActivity.class);
        activity.startActivity(loginIntent);
        QuasalorUtils.computeAllRecipeScores(context);
        activity.recipeTotal.setText(String.valueOf(QuasalorUtils.countRecipes()));

        // restoreReceiver must still be registered at this point, because unregisterReceiver
        // throws IllegalArgumentException otherwise. It is cleared so that onDestroy does not
        // unregister it again.
        activity.unregisterReceiver(activity.restoreReceiver);
        activity.restoreReceiver = null;
        activity.startUpdateService();
    }
}
