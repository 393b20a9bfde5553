/*
 * Positive-button handler of the add-name dialog: it lowercases the typed text, appends it to
 * OtherNamesFragment's list and redraws the tags.
 */
package quasalor.com.quasalor.fragments;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

class AddNameClickListener implements DialogInterface.OnClickListener {

    final OtherNamesFragment fragment;
    final EditText text;

    AddNameClickListener(OtherNamesFragment otherNamesFragment, EditText editText) {
        this.fragment = otherNamesFragment;
        this.text = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (!TextUtils.isEmpty(text.getText())) {
            String name = text.getText().toString().toLowerCase();
            // Names already present after lowercasing are dropped, so typing "Milk" when "milk"
            // exists adds nothing; empty input is ignored above.
            if (!fragment.containsName(name)) {
                this.fragment.names.add(name);
                fragment.rebuildTags();
            }
        }
    }
}
