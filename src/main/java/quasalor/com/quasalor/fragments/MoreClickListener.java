/*
 * Button listener that ends the mini item panel and opens more detail: ShowItemActivity when the
 * item exists locally, otherwise ItemListActivity with only the code.
 */
package quasalor.com.quasalor.fragments;

import android.content.Intent;
import android.view.View;

import quasalor.com.quasalor.ItemListActivity;
import quasalor.com.quasalor.ShowItemActivity;
import quasalor.com.quasalor.models.GenericItem;

class MoreClickListener implements View.OnClickListener {
    final MiniItemInfoFragment fragment;

    MoreClickListener(MiniItemInfoFragment miniItemInfoFragment) {
        this.fragment = miniItemInfoFragment;
    }

    @Override
    public void onClick(View view) {
        Intent itemIntent = new Intent(fragment.getActivity(), ShowItemActivity.class);
        // onFinished is reported before the lookup, so the host is told whichever activity is
        // started next.
        fragment.callbacks.onFinished();
        GenericItem localItem = GenericItem.findFirst(GenericItem.class,
                "universal_id = ?", new String[] { fragment.itemId });
        if (localItem != null) {
            itemIntent.putExtra("code", fragment.itemCode);
            itemIntent.putExtra("itemUID", fragment.itemId);
            itemIntent.putExtra("itemName", fragment.itemName);

            fragment.startActivity(itemIntent);
        }
        else {
            // Without a local item, only the code goes along to the list screen.
            itemIntent = new Intent(fragment.getActivity(), ItemListActivity.class);
            itemIntent.putExtra("code", fragment.itemCode);
            fragment.startActivity(itemIntent);
        }
    }
}
