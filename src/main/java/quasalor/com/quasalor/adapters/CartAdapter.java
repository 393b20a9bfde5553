/*
 * Backs the shopping-cart list with a hand-written ListAdapter whose rows live in cartItems. The
 * rows are filled by LoadCartItemsTask after the constructor starts a load, and are changed later
 * by upsertItem or by the delete, quantity and expiration listeners handed to each row. getView
 * recycles row views through a CartViewHolder stored as the view's tag, rebinds every field for
 * the row's CartItem, and attaches fresh listener objects carrying that item. Observers registered
 * by the list are kept in a plain list and told of changes through notifyChanged or
 * notifyInvalidated, which the load task and the listeners call after changing rows on the UI
 * thread.
 */
package quasalor.com.quasalor.adapters;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.CartItem;
import quasalor.com.quasalor.models.GenericItem;

import java.util.ArrayList;
import java.util.Date;

public class CartAdapter implements ListAdapter {
    final static String TAG = CartAdapter.class.getName();
    /**
     * Rows in display order, package-visible so the load task and the delete listener change it
     * directly; upserted new items go to index 0.
     */
    ArrayList<CartItem> cartItems = new ArrayList<CartItem>();
    /**
     * Observers are kept until unregistered; one added twice is notified twice.
     */
    ArrayList<DataSetObserver> observers = new ArrayList<DataSetObserver>();
    /**
     * Used to inflate rows and dialogs, read resources and strings, and reach the fragment
     * manager.
     */
    final Activity activity;
    public CartAdapter(Activity activity) {
        this.activity = activity;

        // The load runs asynchronously, so the adapter reports zero rows until the task's
        // onPostExecute fills the list.
        loadItems();
    }

    /**
     * Replaces the row whose id equals ci's id, with two null ids counting as equal, or inserts ci
     * at the top if none matches; either way observers get one onChanged. A null ci does nothing.
     * Example: rows with ids 5 and 7; upserting id 7 replaces index 1, upserting id 9 gives 9, 5,
     * 7.
     */
    public void upsertItem(CartItem ci) {
        if (ci != null) {
            for (int i = 0; i < cartItems.size(); i++) {
                Long id = cartItems.get(i).getId();
                if (id == null ? ci.getId() == null : id.equals(ci.getId())) {
                    cartItems.set(i, ci);
                    notifyChanged();
                    return;
                }
            }
            cartItems.add(0, ci);
            notifyChanged();
        }
    }

    /**
     * Each call starts a new background query that, when it finishes, replaces all rows and
     * invalidates the list.
     */
    public void loadItems() {
        new LoadCartItemsTask(this).execute();
    }

    public void refresh() {
        loadItems();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // No row is selectable as a list item; all interaction goes through the listeners set on
        // child views in getView.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    @Override
    public int getCount() {
        return cartItems.size();
    }

    @Override
    public Object getItem(int position) {
        return cartItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return cartItems.get(position).getId();
    }

    @Override
    public boolean hasStableIds() {
        // A reload changes the rows before the list is told, so the list must not look up the
        // old rows' ids then.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CartViewHolder holder;
        final CartItem cartItem = cartItems.get(position);

        // A new row is inflated and its child views are looked up once; the holder kept as the
        // view's tag lets recycled rows skip the lookups.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.cart_item, parent, false);

            holder = new CartViewHolder(this);
            holder.itemName = (TextView) convertView.findViewById(R.id.textViewItemName);
            holder.storageLocationText = (TextView) convertView.findViewById(R.id.storage_location);
            holder.itemNameActionBar = (TextView) convertView.findViewById(R.id.textViewItemNameActionBar);
            holder.productNameActionBar = (TextView) convertView.findViewById(R.id.textViewProductNameActionBar);
            holder.actionBarContainer = convertView.findViewById(R.id.itemActionBarContainer);
            holder.productName = (TextView) convertView.findViewById(R.id.textViewProductName);
            holder.card = (CardView) convertView.findViewById(R.id.itemContainer);
            holder.removeButton = (ImageButton) convertView.findViewById(R.id.buttonRemoveFromCart);
            holder.cartBody = convertView.findViewById(R.id.cartBodyContainer);
            holder.image = (ImageView) convertView.findViewById(R.id.cartItemImage);
            holder.qtyIndicatorContainer = convertView.findViewById(R.id.qtyIndicatorContainer);
            holder.qtyIndicator = (TextView) convertView.findViewById(R.id.itemQtyIndicatorTextView);
            holder.expiresIcon = convertView.findViewById(R.id.imageViewSetExpires);
            holder.mergeCheckBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            holder.createNewIndicator = convertView.findViewById(R.id.createNewEntryIndicator);
            holder.expiresDaysText = (TextView) convertView.findViewById(R.id.expiresDaysDescription);
            holder.qtyInInventoryContainer = convertView.findViewById(R.id.qtyInInventoryContainer);
            holder.qtyInInventory = (TextView)convertView.findViewById(R.id.qtyInInventory);
            // Set once per holder; the listener writes to holder.item, so it always acts on
            // whichever item was bound last.
            holder.mergeCheckBox.setOnCheckedChangeListener(holder);

            convertView.setTag(holder);
        }else{
            holder = (CartViewHolder)convertView.getTag();
        }

        GenericItem gitem = cartItem.getItem();

        // This inventory total is used now by collapseRow and is also captured by the expand
        // listener for later collapses.
        final long numItemsInInventory = QuasalorUtils.sumQtyForItem(gitem.getId());

        // Every bind starts collapsed, so a recycled row never keeps the expanded state of the
        // item it showed before.
        collapseRow(holder, numItemsInInventory);

        // holder.item must be set before setChecked, because setChecked can fire the holder's
        // listener, which saves to holder.item; in the other order a recycled row would write this
        // state onto the previous item.
        holder.item = cartItem;
        holder.mergeCheckBox.setChecked(cartItem.isMergeItem());

        holder.card.setCardElevation(QuasalorUtils.dpToPx(activity, 2));
        holder.card.setMaxCardElevation(QuasalorUtils.dpToPx(activity, 6));

        // The default prompt is set first; if the item has a location, the text is cleared and
        // filled in later by the task, which checks that the holder still shows this item.
        holder.storageLocationText.setText(activity.getString(R.string.set_storage_location));
        holder.storageLocationText.setOnClickListener(new StorageLocationClickListener(this, position, cartItem));

        if (cartItem.getLocationId() != 0) {
            holder.storageLocationText.setText("");
            // Runs on the thread pool so location lookups don't wait behind other AsyncTasks on
            // the serial executor.
            new LoadStorageLocationTask(this, cartItem, holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // A product name becomes the title and the generic item's name becomes the subtitle;
        // without a product name the generic name is the title and the subtitle is hidden.
        if (!TextUtils.isEmpty(cartItem.getProductName())) {
            holder.itemName.setText(org.apache.commons.lang3.StringUtils.capitalize(cartItem.getProductName()));
            holder.itemNameActionBar.setText(org.apache.commons.lang3.StringUtils.capitalize(cartItem.getProductName()));
        } else {
            holder.itemName.setText(org.apache.commons.lang3.StringUtils.capitalize(gitem.getName()));
            holder.itemNameActionBar.setText(org.apache.commons.lang3.StringUtils.capitalize(gitem.getName()));
        }

        // Items already in inventory offer the merge checkbox, and the others show the create-new
        // indicator instead.
        if (QuasalorUtils.hasInventoryForItem(cartItem.getItem().getId())) {
            holder.mergeCheckBox.setVisibility(View.VISIBLE);
            holder.createNewIndicator.setVisibility(View.GONE);
        }else{
            holder.mergeCheckBox.setVisibility(View.GONE);
            holder.createNewIndicator.setVisibility(View.VISIBLE);
        }

        holder.cartBody.setOnClickListener(new ExpandRowClickListener(this, holder, numItemsInInventory));

        if (!TextUtils.isEmpty(cartItem.getProductName())) {
            holder.productName.setText(org.apache.commons.lang3.StringUtils.capitalize(gitem.getName()));
            holder.productNameActionBar.setText(org.apache.commons.lang3.StringUtils.capitalize(gitem.getName()));
            holder.productName.setVisibility(View.VISIBLE);
            holder.productNameActionBar.setVisibility(View.VISIBLE);
        } else {
            holder.productName.setVisibility(View.GONE);
            holder.productNameActionBar.setVisibility(View.GONE);
        }
        // Background and text colour are reset on every bind because the no-image branch below may
        // have recoloured this recycled card for another item.
        holder.card.setCardBackgroundColor(
                activity.getResources().getColor(R.color.background_material_light));
        holder.image.setVisibility(View.VISIBLE);


        holder.itemName.setTextColor(activity.getResources().getColor(R.color.primary_text_color));
        // A URL is loaded with Picasso, and any other non-null value is handed to the item's own
        // updateImage.
        if (cartItem.getItem().getImageUrl() != null) {
            if (QuasalorUtils.isUrl(gitem.getImageUrl())) {
                Picasso.with(activity)
                        .load(gitem.getImageUrl())
                        .into(holder.image);
            } else {
                cartItem.getItem().updateImage(
                        activity, holder.image);
            }
        } else {
            // INVISIBLE keeps the image's space; the card then takes the item's own colours when a
            // background colour is set.
            holder.image.setVisibility(View.INVISIBLE);
            // use the item's background and foreground colors if set
            if (!TextUtils.isEmpty(gitem.getBackgroundColor())) {
                holder.card.setCardBackgroundColor(Color.parseColor(gitem.getBackgroundColor()));
                holder.itemName.setTextColor(Color.parseColor(gitem.getForeGroundColor()));
            }
        }

        // The delete animation listener reads this id back from the tag to find both the row and
        // the stored record.
        holder.removeButton.setTag(cartItem.getId());

        holder.qtyIndicator.setText(Integer.toString(cartItem.getQty()));

        // Long-shelf-life items hide both expiration views and get no expiration listeners.
        if (cartItem.getItem().isLongShelfLife()) {
            holder.expiresIcon.setVisibility(View.GONE);
            holder.expiresDaysText.setVisibility(View.GONE);
        } else {
            View.OnClickListener expiresListener = new ExpirationDialogClickListener(this, cartItem, holder);
            holder.expiresDaysText.setOnClickListener(expiresListener);
            holder.expiresIcon.setOnClickListener(expiresListener);
            bindExpiration(cartItem, holder);
        }

        holder.qtyIndicatorContainer.setOnClickListener(new QtyDialogClickListener(this, cartItem));

        holder.removeButton.setOnClickListener(new DeleteClickListener(this, holder));
        return convertView;
    }

    /**
     * Shows the set-expiration icon when days and date are both 0, and otherwise a text in which
     * days take precedence over the date. Example: 1 day gives the one-day string, 3 gives
     * in_y_days formatted with 3, and days 0 with a date gives that date in the device's date
     * format. The dialog listeners call this after saving, so the row updates without a full
     * rebind.
     */
    void bindExpiration(CartItem cartItem, CartViewHolder holder) {
        long expirationTimestamp = cartItem.getExpirationDate();

        if (cartItem.getExpirationDays() == 0 && expirationTimestamp == 0) {
            holder.expiresDaysText.setVisibility(View.GONE);
            holder.expiresIcon.setVisibility(View.VISIBLE);
        } else {
            String expMessage;

            if (cartItem.getExpirationDays() != 0) {
                if (cartItem.getExpirationDays() == 1) {
                    expMessage =
                            activity.getResources().getString(R.string.in_1_day);
                } else {
                    expMessage = String.format(
                            activity.getResources().getString(R.string.in_y_days), cartItem.getExpirationDays());
                }
            } else {
                java.text.DateFormat format = DateFormat.getDateFormat(activity);
                expMessage = format.format(new Date(cartItem.getExpirationDate()));
            }

            holder.expiresDaysText.setVisibility(View.VISIBLE);
            holder.expiresIcon.setVisibility(View.GONE);
            holder.expiresDaysText.setText(expMessage);
        }
    }

    /**
     * A zero count uses INVISIBLE rather than GONE, so the row keeps its height either way; the
     * formatted string goes through Html.fromHtml, so it may carry markup.
     */
    private void bindInventory(CartViewHolder holder, long numItemsInInventory) {
        if (numItemsInInventory > 0) {
            holder.qtyInInventoryContainer.setVisibility(View.VISIBLE);
            holder.qtyInInventory.setText(Html.fromHtml(
                    String.format(activity.getString(R.string.qty_in_inventory),
                            numItemsInInventory)));
        }else{
            holder.qtyInInventoryContainer.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Linear search for the position of the row with this id, used by the delete listener before
     * removing it.
     */
    int indexOfItem(long id) {
        int pos = 0;
        for (CartItem ci : cartItems) {
           if (ci.getId() == id) {
               return pos;
           }
            pos++;
        }

        return 0;
    }

    /**
     * Used after a full reload and after a delete, while edits to a single row use notifyChanged.
     */
    final void notifyInvalidated() {
        for (DataSetObserver observer : observers) {
            observer.onInvalidated();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty()
    {
        return cartItems.isEmpty();
    }

    public void notifyChanged() {
        for (DataSetObserver observer : observers) {
            observer.onChanged();
        }
    }

    /**
     * Called by the row body's click listener; collapsing redisplays the inventory count captured
     * when the row was bound.
     */
    final void toggleRow(CartViewHolder holder, long numItemsInInventory) {
        if (!holder.expanded) {
            expandRow(holder);
        } else {
            collapseRow(holder, numItemsInInventory);
        }
    }

    /**
     * Show the action bar
     */
    private void expandRow(CartViewHolder holder) {
        holder.expanded = true;
        holder.actionBarContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hide the action bar and show the quantity in inventory
     */
    private void collapseRow(CartViewHolder holder, long numItemsInInventory) {
        holder.expanded = false;
        holder.actionBarContainer.setVisibility(View.GONE);
        bindInventory(holder, numItemsInInventory);
    }
}
