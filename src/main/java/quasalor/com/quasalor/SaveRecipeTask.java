/*
 * Runs activity.saveRecipe on a worker thread. This task has no onPostExecute, so it does nothing
 * on the UI thread when the save finishes.
 */
package quasalor.com.quasalor;

import android.os.AsyncTask;

class SaveRecipeTask extends AsyncTask<Void, Integer, Void> {
    final NewRecipeActivity activity;

    SaveRecipeTask(NewRecipeActivity activity) {
        this.activity = activity;
    }
    @Override
    protected Void doInBackground(Void... params) {
        activity.saveRecipe();
        return null;
    }
}
