/*
 * Starts CookbookActivity from an inventory details fragment, putting the item's universal id in
 * the universalId extra. fragment.getActivity() must be non-null when the click arrives.
 */
package quasalor.com.quasalor;

import android.content.Intent;
import android.view.View;

import quasalor.com.quasalor.models.GenericItem;

class GenericItemCookbookClickListener implements View.OnClickListener {

    final ViewInventoryDetailsFragment fragment;
    final GenericItem item;

    GenericItemCookbookClickListener(ViewInventoryDetailsFragment fragment, GenericItem item){
        this.fragment=fragment;
        this.item=item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), CookbookActivity.class);
        intent.putExtra("universalId", this.item.getUniversalId());
        fragment.getActivity().startActivity(intent);
    }
}
