// Stand-in for material-dialogs' AlertDialogWrapper.Builder (com.afollestad.materialdialogs.b_2 in
// the app; not served by any registry), built on android.app.AlertDialog.Builder.
// b(title), a(message), a(view), b(..) positive, a(..) negative, c(..) neutral button,
// a() creates the dialog, b() creates and shows it.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class b_2 {

    private final AlertDialog.Builder builder;

    public b_2(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public b_2 b(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public b_2 b(int titleRes) {
        builder.setTitle(titleRes);
        return this;
    }

    public b_2 a(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public b_2 a(int messageRes) {
        builder.setMessage(messageRes);
        return this;
    }

    public b_2 a(View view) {
        builder.setView(view);
        return this;
    }

    public b_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public b_2 b(int textRes, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textRes, listener);
        return this;
    }

    public b_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public b_2 a(int textRes, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textRes, listener);
        return this;
    }

    public b_2 c(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNeutralButton(text, listener);
        return this;
    }

    public Dialog a() {
        return builder.create();
    }

    public Dialog b() {
        return builder.show();
    }
}
