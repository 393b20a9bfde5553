/*
 * Holds a fragment and one generic item, and on each click starts CookbookActivity from the
 * fragment's activity, passing the item's universal id as an extra.
 */
package quasalor.com.quasalor;

import android.content.Intent;
import android.view.View;

import quasalor.com.quasalor.models.GenericItem;

/**
 * Opens CookbookActivity for the generic item, passing its universal id under "genericItemId".
 */
class IngredientCookbookClickListener implements View.OnClickListener {

    final ViewInventoryDetailsFragment fragment;

    final GenericItem item;

    IngredientCookbookClickListener(ViewInventoryDetailsFragment fragment, GenericItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), CookbookActivity.class);
        intent.putExtra("genericItemId", item.getUniversalId());
        // getActivity returns null once the fragment is detached, so a click arriving after that
        // would throw here.
        fragment.getActivity().startActivity(intent);
    }
}
