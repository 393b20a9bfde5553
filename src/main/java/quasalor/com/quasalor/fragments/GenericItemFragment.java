/*
 * Shows one generic item's name and image using the generic_item layout. The item must be passed
 * through setItem before the view is created, because onViewCreated reads it only once. With no
 * item set, the layout's defaults stay in place.
 */
package quasalor.com.quasalor.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.GenericItem;

public class GenericItemFragment extends Fragment {
    private ImageView image;
    private TextView name;
    private GenericItem item;

    public GenericItemFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.generic_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.image = (ImageView) view.findViewById(R.id.itemImage);
        this.name = (TextView) view.findViewById(R.id.itemName);

        if (this.item != null) {
            this.name.setText(this.item.getName());
            if (this.item.getImageUrl() != null) {
                // A value accepted by isUrl is loaded through ImageLoader, and anything else lets
                // the item set the image itself; a null image url leaves the view as inflated.
                if (QuasalorUtils.isUrl(this.item.getImageUrl())) {
                    com.common.imaging.ImageLoader.loadImage(image, this.item.getImageUrl());
                } else {
                    this.item.updateImage(getActivity(), this.image);
                }
            }
        }
    }

    /**
     * Has no effect on a view that already exists; it is only read in onViewCreated.
     */
    public void setItem(GenericItem item) {
        this.item = item;
    }
}
