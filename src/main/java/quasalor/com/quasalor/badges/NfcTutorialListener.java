package quasalor.com.quasalor.badges;

import android.content.DialogInterface;
import android.view.View;

import quasalor.com.quasalor.helpers.QuasalorUtils;

/**
 * Acknowledging the tutorial hides the notice now and records that, so onViewCreated does not show
 * it again.
 */
class NfcTutorialListener implements DialogInterface.OnClickListener {
    final ViewRecipeFragment owner;

    NfcTutorialListener(ViewRecipeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.nfcNoticeContainer.setVisibility(View.GONE);
        QuasalorUtils.markNfcNoticeShown(owner.getActivity());
    }
}
