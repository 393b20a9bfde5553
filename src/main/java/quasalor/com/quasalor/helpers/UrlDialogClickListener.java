/*
 * Handles the URL choice in the image source dialog by opening a second dialog with a text field.
 * Its OK button passes the field's text to the shared ImageSourceListener through
 * UrlDialogOkListener, and Cancel discards the text.
 */
package quasalor.com.quasalor.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import quasalor.com.quasalor.R;

final class UrlDialogClickListener implements
        View.OnClickListener {
    final Activity activity;
    final ImageSourceListener listener;
    final Dialog dialog;

    UrlDialogClickListener(Activity activity, ImageSourceListener listener, Dialog dialog) {
        this.activity = activity;
        this.listener = listener;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View view) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with no parent, because setView makes the AlertDialog its container.
        final View urlInputView = inflater.inflate(R.layout.url_input_dialog_layout, null);
        final EditText urlInputTxt =
                (EditText) urlInputView.findViewById(R.id.input_url);
        AlertDialog.Builder urlDialog =
                new AlertDialog.Builder(activity)
                        .setTitle("Enter a valid url")
                        .setMessage(activity.getString(R.string.enter_url))
                        .setView(urlInputView)
                        .setPositiveButton("Ok", new UrlDialogOkListener(this, urlInputTxt))
                        .setNegativeButton("Cancel", new UrlDialogCancelListener(this));
        urlDialog.show();
        // The source dialog closes once the URL dialog is showing; the URL dialog is built on the
        // activity, so it stays open.
        dialog.dismiss();
    }
}
