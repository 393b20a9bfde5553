/*
 * Positive-button handler for the recipe copy dialog: it checks the typed name and either starts a
 * background copy or shows an error on the field.
 */
package quasalor.com.quasalor.badges;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import quasalor.com.quasalor.R;

class CloneDialogListener implements DialogInterface.OnClickListener {
    final ViewRecipeFragment owner;
    final EditText nameEditText;
    final ProgressBar progressBar;

    CloneDialogListener(ViewRecipeFragment owner, EditText nameEditText, ProgressBar progressBar) {
        this.owner = owner;
        this.nameEditText = nameEditText;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        // TextUtils.isEmpty treats both null and zero-length text as empty, so a blank field
        // starts no task.
        if (!TextUtils.isEmpty(nameEditText.getText())) {
            // Swapping the field for the progress bar shows that the copy is running;
            // CloneRecipeTask dismisses the dialog when it finishes.
            nameEditText.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            new CloneRecipeTask(this, dialog).execute();
        }
        else {
            nameEditText.setError(owner.getString(R.string.please_enter_a_new_name));
        }
    }
}
