/*
 * OK button of the URL input dialog, forwarding the typed text to the parent's image source
 * listener.
 */
package quasalor.com.quasalor.helpers;

import android.content.DialogInterface;
import android.widget.EditText;

class UrlDialogOkListener implements DialogInterface.OnClickListener {

    final EditText urlInput;
    final UrlDialogClickListener parent;

    UrlDialogOkListener(UrlDialogClickListener urlDialogClickListener, EditText urlInput) {
        this.parent = urlDialogClickListener;
        this.urlInput = urlInput;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The text is read when OK is clicked, not when the dialog was built, so the listener
        // receives what the user typed.
        parent.listener.onTextEntered(urlInput.getText());
    }

}
