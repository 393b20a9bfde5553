/*
 * Opens FridgeActivity for a result with request code 4 and puts the same code into the
 * requestCode extra, so the started screen can read it from its intent.
 */
package quasalor.com.quasalor.fragment;

import android.content.Intent;
import android.view.View;

import quasalor.com.quasalor.FridgeActivity;

class MissingExpirationClickListener implements View.OnClickListener {
    final MissingExpirationCardFragment fragment;

    MissingExpirationClickListener(MissingExpirationCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), FridgeActivity.class);
        intent.putExtra("requestCode", 4);
        fragment.getActivity().startActivityForResult(intent, 4);
    }
}
