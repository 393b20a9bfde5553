/*
 * Holds the child views of one list row and the Inventory currently bound to it, and handles the
 * row's taps. The adapter fills the view fields when it inflates a row and resets inventory and
 * position on each bind. onClick then picks an action by comparing the tapped view with those
 * fields. Actions edit and save the inventory, open dialogs whose listeners in this package act on
 * this holder, or start the details screen, and the editing ones end by notifying the adapter's
 * observers.
 */
package quasalor.com.quasalor.adapters;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.ViewInventoryDetailsActivity;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.Inventory;

class ItemViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public ImageView imageView;
    public TextView nameText;
    public TextView subtitleText;
    public ViewGroup container;
    public ImageButton removeButton;
    public ImageButton moreButton;
    public TextView expirationText;
    public ImageButton calendarButton;
    public View wrapper;
    public Button addButton;
    /**
     * Position of the bound inventory; used as the index into the adapter's expandedStates.
     */
    public int position;

    public TextView qtyText;
    public View addQtyButton;
    public View subtractButton;
    /**
     * These three and addButton are set only in footer holders; the other view fields are set only
     * in inventory-row holders.
     */
    public View clearFiltersContainer;
    public View clearFiltersButton;
    public View addItemContainer;

    public TextView mainQtyText;
    public CardView qtyCard;

    public TextView storageLocationText;
    public View storageContainer;

    /**
     * Replaced on every bind, so handlers and async lookups compare against it to know which item
     * the row shows now.
     */
    public Inventory inventory;

    final FridgeListAdapter adapter;

    ItemViewHolder(FridgeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Tapping the row body expands or collapses it.
        if (view == container) {
            adapter.animateExpand(this);
        } else if (view == qtyText) {
            Log.d(FridgeListAdapter.TAG, "inventory qty = " + inventory.getQty());
            // The callback notifies observers once the quantity dialog completes.
            QuasalorUtils.showQuantityDialog(adapter.activity, inventory, new QtyDialogCallback(this));
        } else if (view == subtitleText) {
            // Rename dialog prefilled with the current name; NameEditListener saves a non-empty
            // entry and CancelClickListener closes it.
            AlertDialogWrapper.Builder dialogBuilder = new AlertDialogWrapper.Builder(adapter.activity);
            dialogBuilder.setTitle(adapter.activity.getString(R.string.update_name));
            View editDialog = adapter.activity.getLayoutInflater().inflate(R.layout.name_edit_dialog, null);
            final EditText editText = (EditText) editDialog.findViewById(R.id.editText);
            editText.setText(inventory.getName());
            dialogBuilder.setView(editDialog);
            dialogBuilder.setPositiveButton(adapter.activity.getString(R.string.update), new NameEditListener(this, editText));
            dialogBuilder.setNegativeButton(adapter.activity.getString(R.string.cancel), new CancelClickListener(this));
            dialogBuilder.show();
        } else if (view == subtractButton) {
            // Subtract one. Reaching 0 shows the out state, sets the expiry date to 0, which hides
            // the expiry label on the next bind, and hides the button. The inventory is saved
            // before the score computation is scheduled and observers are told.
            inventory.decrement();
            qtyText.setText(Long.toString(inventory.getQty()));
            if (inventory.getQty() == 0) {
                mainQtyText.setText(adapter.activity.getString(R.string.out));
                mainQtyText.setTextColor(adapter.activity.getResources().getColor(R.color.out_color));
                qtyCard.setCardBackgroundColor(adapter.activity.getResources().getColor(R.color.out_color));
                inventory.setExpirationDate(0);
                subtractButton.setVisibility(View.INVISIBLE);
            } else {
                subtractButton.setVisibility(View.VISIBLE);
            }
            inventory.save();
            QuasalorUtils.scheduleScoreComputation(adapter.activity);
            adapter.notifyDataChanged();
        } else if (view == addQtyButton) {
            // Saved first; the add button hides at 100 or more, e.g. going from 99 to 100. The
            // large quantity and card colour are reset in case the row was in the out state.
            inventory.increment();
            inventory.save();
            if(inventory.getQty() >= 100) {
                addQtyButton.setVisibility(View.INVISIBLE);
            } else {
                addQtyButton.setVisibility(View.VISIBLE);
            }
            qtyText.setText(Long.toString(inventory.getQty()));
            mainQtyText.setText(Long.toString(inventory.getQty()));
            mainQtyText.setTextColor(adapter.activity.getResources().getColor(R.color.abc_primary_text_material_light));
            qtyCard.setCardBackgroundColor(adapter.activity.getResources().getColor(R.color.material_blue_500));
            QuasalorUtils.scheduleScoreComputation(adapter.activity);
            adapter.notifyDataChanged();
        } else if (view == moreButton) {
            // The details screen gets the inventory id under "id"; request code 1 sends its result
            // back to the activity's onActivityResult.
            Intent i = new Intent(adapter.activity, ViewInventoryDetailsActivity.class);
            i.putExtra("id", inventory.getId());
            adapter.activity.startActivityForResult(i, 1);
        } else if (view == removeButton) {
            // Removal needs confirmation: UntrackClickListener starts the fade-out, and
            // DismissClickListener just closes the dialog.
            new AlertDialogWrapper.Builder(adapter.activity)
                    .setTitle(R.string.confirm_dialog)
                    .setMessage(R.string.confirm_untrack_item_text)
                    .setPositiveButton(R.string.confirm, new UntrackClickListener(this))
                    .setNegativeButton(R.string.cancel, new DismissClickListener(this))
                    .show();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Only the row body reacts; returning true consumes the long press so no click follows,
        // while any other view returns false.
        boolean rv = false;
        if (v == container) {
            Intent i = new Intent(adapter.activity, ViewInventoryDetailsActivity.class);
            i.putExtra("id", inventory.getId());
            adapter.activity.startActivityForResult(i, 1);
            rv = true;
        }
        return rv;
    }


}
