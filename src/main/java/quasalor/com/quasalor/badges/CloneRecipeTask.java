/*
 * Copies the owning fragment's recipe under the name typed in the dialog and saves the copy on a
 * background thread. It then dismisses the dialog and asks the page host to close.
 */
package quasalor.com.quasalor.badges;

import android.content.DialogInterface;
import android.os.AsyncTask;

import quasalor.com.quasalor.models.Recipe;
import quasalor.com.quasalor.services.BackupService;

class CloneRecipeTask extends AsyncTask<Void, Void, Void> {
    final CloneDialogListener parent;
    final DialogInterface dialog;

    CloneRecipeTask(CloneDialogListener cloneDialogListener, DialogInterface dialog) {
        parent = cloneDialogListener;
        this.dialog = dialog;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Recipe newRecipe = BackupService.duplicateRecipe(parent.owner.getActivity(), parent.owner.recipe, parent.nameEditText.getText().toString());
        newRecipe.save();
        parent.owner.trackEvent("button", "clone complete", "");
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        dialog.dismiss();
        parent.owner.listener.close();
    }
}
