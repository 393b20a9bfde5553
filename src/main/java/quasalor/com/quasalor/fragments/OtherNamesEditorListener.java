/*
 * Adds a typed alternative name when the user confirms the input field. The text is lower-cased
 * and skipped if the fragment already contains it. Otherwise it is appended to the fragment's
 * names, the tags are rebuilt, and the input dialog is closed.
 */
package quasalor.com.quasalor.fragments;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

class OtherNamesEditorListener implements TextView.OnEditorActionListener {
    final OtherNamesFragment fragment;
    final EditText input;
    final Dialog dialog;

    OtherNamesEditorListener(OtherNamesFragment fragment, EditText input, Dialog dialog) {
        this.fragment = fragment;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles key-down only, so a single enter press is not handled twice. The keyboard's Add
        // action comes with no key event.
        if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN) &&
                (actionId == EditorInfo.IME_NULL || actionId == KeyEvent.KEYCODE_ENTER)) {
            // Empty input is consumed but changes nothing, and the dialog stays open.
            if (!TextUtils.isEmpty(this.input.getText())) {
                // containsName receives the lower-cased form, so "Salt" is both checked and stored
                // as "salt".
                String value = this.input.getText().toString().toLowerCase();
                if (!this.fragment.containsName(value)) {
                    this.fragment.names.add(value);
                    this.fragment.rebuildTags();
                    this.dialog.dismiss();
                }
            }
            // True marks the action handled even when nothing was added, so a duplicate name
            // leaves the dialog open with its text.
            return true;
        }
        return false;
    }
}
