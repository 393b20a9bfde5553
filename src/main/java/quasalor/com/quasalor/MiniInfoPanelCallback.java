package quasalor.com.quasalor;

import android.app.FragmentManager;
import android.app.FragmentTransaction;

import quasalor.com.quasalor.listeners.CountCallback;
import quasalor.com.quasalor.fragments.MiniItemInfoFragment;

/**
 * Callback that shows the mini info panel once the item's cart quantity is summed
 */
class MiniInfoPanelCallback implements CountCallback {
    private final ScanCode2Activity activity;
    private final String universalId;
    private final String title;
    private final String barcode;
    private final FragmentManager fragmentManager;

    MiniInfoPanelCallback(ScanCode2Activity activity, String universalId, String title, String barcode, FragmentManager fragmentManager) {
        this.activity = activity;
        this.universalId = universalId;
        this.title = title;
        this.barcode = barcode;
        this.fragmentManager = fragmentManager;
    }

    /**
     * The fragment receives the count plus one (4 is passed as 5); a null count throws when
     * unboxed for the addition.
     */
    @Override
    public void onCountLoaded(Long count) {
        // inflate the mini info panel
        MiniItemInfoFragment miniInfoFragment = MiniItemInfoFragment.newInstance(universalId, title, barcode, count + 1);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace swaps out any panel already in the container, so repeated selections keep a
        // single fragment.
        transaction.replace(R.id.miniInfoPanel, miniInfoFragment, "miniPanel");
        transaction.commit();
    }
}
