/*
 * Saves the recipe off the UI thread, then, back on the UI thread, dismisses the dialog, schedules
 * score computation and closes the recipe screen.
 */
package quasalor.com.quasalor;

import android.app.AlertDialog;
import android.os.AsyncTask;

import quasalor.com.quasalor.helpers.QuasalorUtils;

class SaveRecipeAndCloseTask extends AsyncTask {
    final NewRecipeActivity activity;
    final AlertDialog dialog;

    SaveRecipeAndCloseTask(NewRecipeActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    protected Object doInBackground(Object[] params) {
        activity.saveRecipe();
        return null;
    }

    @Override
    protected void onPostExecute(Object aVoid) {
        super.onPostExecute(aVoid);
        // This runs only after saveRecipe has returned, so the screen closes once the save is
        // done.
        dialog.dismiss();
        QuasalorUtils.scheduleScoreComputation(activity.getApplicationContext());
        activity.finish();
    }
}
