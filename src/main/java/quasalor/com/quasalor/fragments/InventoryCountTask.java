/*
 * Looks up the panel's item by universal id on a background thread, then on the main thread stores
 * it in MiniItemInfoFragment, shows its inventory quantity and loads its picture into the
 * fragment's background view. addToCart needs the stored item, so the add-to-cart button does
 * nothing until this task has found one.
 */
package quasalor.com.quasalor.fragments;

import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.GenericItem;

class InventoryCountTask extends AsyncTask<Void, Void, GenericItem> {
    final MiniItemInfoFragment fragment;
    final TextView qtyView;
    final View containerView;

    InventoryCountTask(MiniItemInfoFragment fragment, TextView qtyView, View containerView) {
        this.fragment = fragment;
        this.qtyView = qtyView;
        this.containerView = containerView;
    }

    @Override
    protected GenericItem doInBackground(Void[] params) {
        return loadItem(params);
    }

    @Override
    protected void onPostExecute(GenericItem item) {
        showQuantity(item);
    }

    protected GenericItem loadItem(Void... params) {
        return GenericItem.findFirst(GenericItem.class,
                "universal_id = ?", new String[] { fragment.itemId });
    }

    protected void showQuantity(GenericItem item) {
        // Assigned before the null check, so a missing item leaves fragment.item null and
        // addToCart stays inert.
        fragment.item = item;
        // the item may not be stored locally
        if (item == null) {
            return;
        }
        long qtyVal = QuasalorUtils.sumQtyForItem(item.getId());
        // The quantity row is made visible only for a positive sum: 3 shows it, 0 does not.
        if (qtyVal > 0) {
            qtyView.setText(
                    Html.fromHtml(String.format(fragment.getActivity()
                                    .getString(R.string.qty_in_inventory), qtyVal)));
            containerView.setVisibility(View.VISIBLE);
        }
        if (item.getImageUrl() != null) {
            // Values that pass isUrl are loaded remotely; other values are handed to the item's
            // own updateImage.
            if (QuasalorUtils.isUrl(item.getImageUrl())) {
                com.common.imaging.ImageLoader.loadImage(this.fragment.backgroundView, item.getImageUrl());
            }
            else {
                item.updateImage(fragment.getActivity(), fragment.backgroundView);
            }
        }
    }
}
