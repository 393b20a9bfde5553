/*
 * Builds the rows of the fridge list from a list of Inventory records and reacts to taps on them.
 * getView sends each position either to getInventoryView or to getAddItemView. getInventoryView
 * reuses an ItemViewHolder per row and fills in quantity, name, image, storage location and an
 * expiry label; getAddItemView builds the footer. The holder and the small listener classes in
 * this package call back into the adapter to expand or collapse a row, show the quantity adjuster,
 * and notify the registered DataSetObservers. expandedStates keeps, per position, whether a row is
 * expanded, so recycled views are redrawn at the right height.
 */
package quasalor.com.quasalor.adapters;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.animation.ResizeAnimation;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.Inventory;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Adapter for the fridge list: one row per Inventory, plus an optional footer row at index
 * inventories.size() when the list is filtered.
 */
public class FridgeListAdapter implements ListAdapter {
    /**
     * Log tag, also used by ItemViewHolder.
     */
    static final String TAG = FridgeListAdapter.class.getName();
    /**
     * Host activity; package-private because the listeners use it for resources, dialogs,
     * inflation and starting activities.
     */
    Activity activity;
    /**
     * Backing list, kept by reference from the constructor rather than copied; its size also marks
     * the footer position.
     */
    ArrayList<Inventory> inventories = new ArrayList<>();
    /**
     * Observers registered by the list view; notifyDataChanged, refresh and notifyDataInvalidated
     * iterate over them.
     */
    ArrayList<DataSetObserver> observers = new ArrayList<>();
    /**
     * One flag per row position, true when that row is expanded; it is filled only in the
     * constructor, so it has as many entries as the inventory list had then.
     */
    ArrayList<Boolean> expandedStates = new ArrayList<>();
    /**
     * The device's locale date format, used only for expiry dates more than 15 days away.
     */
    private DateFormat dateFormat;
    /**
     * Whether the list shows a filtered subset; it decides whether the footer row exists and what
     * it offers.
     */
    private boolean filtered;

    public FridgeListAdapter(Activity activity, ArrayList<Inventory> inventories, boolean filtered) {
        this.activity = activity;
        // Obtained once from the activity's locale settings instead of on every bind.
        dateFormat = android.text.format.DateFormat.getDateFormat(activity);
        this.inventories = inventories;
        this.filtered = filtered;
        // Every row starts collapsed.
        for (int i = 0; i < inventories.size(); ++i) {
            expandedStates.add(false);
        }
    }

    private boolean isFiltered() {
        return filtered;
    }

    /**
     * No row is selectable as a list item; taps are handled by the listeners set on each row's
     * child views.
     */
    public boolean areAllItemsEnabled() {
        return false;
    }

    public boolean isEnabled(int position) {
        return false;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    /**
     * The footer adds one row; for example, 3 inventories in a filtered list give 4 rows.
     */
    public int getCount() {
        return isFiltered() ? inventories.size() + 1 : inventories.size();
    }

    /**
     * The footer position maps to null, so callers must check before casting to Inventory.
     */
    public Object getItem(int position) {
        return position == inventories.size() ? null : inventories.get(position);
    }

    public long getItemId(int position) {
        // The footer's id is 0; other rows use the inventory's own id.
        return position == inventories.size() ? 0 : inventories.get(position).getId();
    }

    /**
     * Declares ids stable; they come from getItemId, i.e. the inventory ids.
     */
    public boolean hasStableIds() {
        return true;
    }

    public View getView(int position, View view, ViewGroup parent) {
        View rv = null;
        // the row after the last inventory is the footer row
        if (position == inventories.size()) {
            rv = getAddItemView(view);
        } else {
            rv = getInventoryView(position, view);
        }
        return rv;
    }

    /**
     * Binds one inventory row. A new view is inflated and wired once, while a recycled view brings
     * its holder in its tag. Everything that depends on the item is set on every call, because the
     * same views are reused for other inventories.
     */
    private View getInventoryView(final int position, View view) {
        ItemViewHolder holder;
        if (view == null) {
            holder = new ItemViewHolder(this);
            view = activity.getLayoutInflater().inflate(R.layout.fridge_item_layout, null);
            holder.imageView = (ImageView) view.findViewById(R.id.itemImage);
            holder.nameText = (TextView) view.findViewById(R.id.textViewItemName);
            holder.subtitleText = (TextView) view.findViewById(R.id.itemName2);
            holder.container = (ViewGroup) view.findViewById(R.id.itemContainer);
            holder.removeButton = (ImageButton) view.findViewById(R.id.buttonRemove);
            holder.subtractButton = view.findViewById(R.id.subtractQtyBtn);
            holder.expirationText = (TextView) view.findViewById(R.id.expirationDayIndicator);
            holder.addQtyButton = view.findViewById(R.id.addQtyBtn);
            holder.calendarButton = (ImageButton) view.findViewById(R.id.addAlarm);
            holder.qtyText = (TextView) view.findViewById(R.id.qtyIndicator);
            holder.mainQtyText = (TextView) view.findViewById(R.id.mainQtyIndicator);
            holder.qtyCard = (CardView) view.findViewById(R.id.qtyAdjuster);
            holder.moreButton = (ImageButton) view.findViewById(R.id.buttonMore);
            holder.wrapper = view.findViewById(R.id.wrapper);
            holder.storageLocationText = (TextView) view.findViewById(R.id.storage_location);
            holder.storageContainer = view.findViewById(R.id.itemStorageContainer);

            // The holder itself is the click listener for these child views and tells them apart
            // by identity in ItemViewHolder.onClick.
            holder.qtyText.setOnClickListener(holder);
            holder.subtitleText.setOnClickListener(holder);
            holder.subtractButton.setOnClickListener(holder);
            holder.addQtyButton.setOnClickListener(holder);
            holder.removeButton.setOnClickListener(holder);
            holder.container.setOnClickListener(holder);
            holder.container.setOnLongClickListener(holder);
            holder.moreButton.setOnClickListener(holder);

            // Stored in the tag so a recycled view gives back the same holder.
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }

        Inventory inventory = inventories.get(position);
        // The holder's listeners act on whatever inventory and position were bound last.
        holder.inventory = inventory;
        holder.position = position;
        holder.qtyText.setText(Long.toString(inventory.getQty()));
        // Text and background colours are reset here because a previous item may have applied its
        // own colours further down.
        holder.nameText.setTextColor(activity.getResources().getColor(R.color.primary_text_color));
        holder.container.setBackgroundColor(activity.getResources().getColor(R.color.background_material_light));

        GenericItem item = inventory.getGenericItem();

        bindStorage(position, holder, inventory);

        // Long-shelf-life items show neither the calendar button nor the expiry label.
        if (item.isLongShelfLife()) {
            holder.calendarButton.setVisibility(View.GONE);
            holder.expirationText.setVisibility(View.GONE);
        } else {
            holder.calendarButton.setVisibility(View.VISIBLE);
            holder.expirationText.setVisibility(View.VISIBLE);
        }

        applyLayoutState(holder);
        setIcons(holder);

        // Attaching a do-nothing listener makes the wrapper clickable, so taps on it are consumed
        // there.
        holder.wrapper.setOnClickListener(new NoOpClickListener(this));
        // Both title views show the name with each word capitalised; for example, "greek yogurt"
        // becomes "Greek Yogurt".
        holder.nameText.setText(org.apache.commons.lang.WordUtils.capitalize(inventory.getName()));
        holder.subtitleText.setText(org.apache.commons.lang.WordUtils.capitalize(inventory.getName()));

        String imgUrl = item.getImageUrl();
        Log.d(TAG, "....... " + item.getImageUrl());
        // With an image URL, web addresses load through Picasso and anything else goes to the
        // item's updateImage. Without one, the item's background and text colours are applied when
        // a background colour is set, and the image slot stays invisible but keeps its space.
        if (imgUrl != null) {
            Log.d(TAG, "setting image for " + imgUrl);
            if (QuasalorUtils.isUrl(item.getImageUrl())) {
                Picasso.with(activity).load(item.getImageUrl()).into(holder.imageView);
            } else {
                item.updateImage(activity, holder.imageView);
            }
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(item.getBackgroundColor())) {
                Log.d(TAG, "setting color " + item.getBackgroundColor());
                holder.container.setBackgroundColor(Color.parseColor(item.getBackgroundColor()));
                holder.nameText.setTextColor(Color.parseColor(item.getForeGroundColor()));
            }
            holder.imageView.setVisibility(View.INVISIBLE);
        }
        // Reset because the expiry branches below may make the label bold.
        holder.expirationText.setTypeface(null, Typeface.NORMAL);

        // One listener serves both the expiry label and the calendar button; each view gets the
        // inventory as its tag, which the listener reads.
        DateClickListener dateClickListener = new DateClickListener(this);

        // The expiry label is hidden for long-shelf-life items, for a quantity of 0 or less, and
        // when the expiry date is 0 or Long.MAX_VALUE; the calendar button is then dimmed to half
        // opacity.
        if (item.isLongShelfLife() || (inventory.getQty() <= 0) || (inventory.getExpirationDate() == Long.MAX_VALUE || inventory.getExpirationDate() == 0)) {
            holder.expirationText.setVisibility(View.GONE);
            holder.calendarButton.setAlpha(0.5f);

        } else {
            // With an expiry date to show, the calendar button is hidden unless the date is more
            // than 15 days away.
            holder.calendarButton.setVisibility(View.GONE);
            holder.expirationText.setVisibility(View.VISIBLE);
            holder.expirationText.setTag(inventory);
            holder.expirationText.setOnClickListener(dateClickListener);
            holder.expirationText.setTextColor(activity.getResources().getColor(R.color.primary_text_default_material_light));
            // Milliseconds left until expiry; zero or less falls to the expired branch.
            long timeTill = inventory.getExpirationDate() - System.currentTimeMillis();

            if (timeTill > 0) {
                // Both counts truncate: 40 hours left gives days = 1 and hours = 40.
                long days = timeTill / DateUtils.DAY_IN_MILLIS;
                long hours = timeTill / DateUtils.HOUR_IN_MILLIS;

                // Worked cases: 20 days left shows the formatted date and the calendar button. 20
                // hours left shows the in_x_hours text with 20, in bold and the expired colour. 30
                // hours left, ending before 23:59:59 of the day after tomorrow, shows the one-day
                // label in the almost-expired colour. 5 days left shows 5 followed by the
                // days_from_now text.
                if (days > 15) {
                    holder.calendarButton.setVisibility(View.VISIBLE);
                    holder.expirationText.setText(dateFormat.format(new Date(inventory.getExpirationDate())));
                } else {
                    if (hours < 24) {
                        holder.expirationText.setText(String.format(activity.getString(R.string.in_x_hours), hours));
                        holder.expirationText.setTypeface(null, Typeface.BOLD);
                        holder.expirationText.setTextColor(activity.getResources().getColor(R.color.expired_color));

                    } else {
                        // The day after tomorrow at its last second, so anything expiring by then
                        // counts as almost expired.
                        Date endOfDayAfterTomorrow = parseEndOfDay("day after tomorrow");
                        if (inventory.getExpirationDate() <= endOfDayAfterTomorrow.getTime()) {
                            holder.expirationText.setTypeface(null, Typeface.BOLD);
                            holder.expirationText.setTextColor(activity.getResources().getColor(R.color.almost_expired));
                            holder.expirationText.setText(activity.getString(R.string.one_day_from_now));
                        } else {
                            holder.expirationText.setText(days + " " + activity.getString(R.string.days_from_now));
                        }
                    }
                }
            } else {
                // Zero or less time left: labelled expired in the expired colour.
                holder.expirationText.setText(activity.getResources().getString(R.string.expired));
                holder.expirationText.setTextColor(activity.getResources().getColor(R.color.expired_color));
                //expired
            }
        }

        // Both quantity buttons are made visible first and then hidden by the rules below, so a
        // recycled row never keeps a button hidden for another item.
        holder.subtractButton.setVisibility(View.VISIBLE);
        holder.addQtyButton.setVisibility(View.VISIBLE);
        holder.mainQtyText.setText(Long.toString(inventory.getQty()));
        holder.mainQtyText.setTextColor(activity.getResources().getColor(R.color.abc_primary_text_material_light));
        holder.qtyCard.setCardBackgroundColor(activity.getResources().getColor(R.color.material_blue_500));

        // Quantity 0 shows the out text, colours the card and hides subtract; 100 or more hides
        // add, e.g. 99 keeps both buttons and 100 hides add.
        if (inventory.getQty() == 0) {
            holder.subtractButton.setVisibility(View.INVISIBLE);
            holder.mainQtyText.setText(activity.getString(R.string.out));
            holder.mainQtyText.setTextColor(activity.getResources().getColor(R.color.out_color));
            holder.qtyCard.setCardBackgroundColor(activity.getResources().getColor(R.color.out_color));
        } else if (inventory.getQty() >= 100) {
            holder.addQtyButton.setVisibility(View.INVISIBLE);
        }

        holder.calendarButton.setTag(inventory);
        holder.calendarButton.setOnClickListener(dateClickListener);
        return view;
    }

    /**
     * Wires the storage area to the location picker for this row and starts loading the location
     * name only when the inventory's location id is non-zero.
     */
    private void bindStorage(final int position, final ItemViewHolder holder, final Inventory inventory) {
        holder.storageContainer.setOnClickListener(new StorageClickListener(this, position, inventory));
        // Cleared first so a recycled row does not show another item's location, neither while
        // the lookup runs nor when there is none.
        holder.storageLocationText.setText("");
        if (inventory.getLocationId() != 0) {
            // THREAD_POOL_EXECUTOR lets lookups for several rows run in parallel instead of one
            // after another on AsyncTask's serial executor.
            new LoadLocationTask(this, inventory, holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    /**
     * Puts the black and grey icon set on the three row buttons.
     */
    private void setIcons(ItemViewHolder holder) {
        holder.moreButton.setImageResource(R.drawable.ic_information_outline_black_24dp);
        holder.calendarButton.setImageResource(R.drawable.ic_calendar_grey600_24dp);
        holder.removeButton.setImageResource(R.drawable.ic_delete_black_24dp);
    }

    /**
     * Parses the phrase with the natty parser, takes the first date of the first match, and
     * returns it at 23:59:59 of that day; milliseconds stay as parsed.
     */
    private Date parseEndOfDay(String date) {
        com.joestelmach.natty.DateGroup dateGroup = new com.joestelmach.natty.Parser().parse(date).get(0);
        Calendar c = Calendar.getInstance();
        c.setTime(dateGroup.getDates().get(0));
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        return c.getTime();
    }

    /**
     * Toggles the row at holder.position. A collapsed row switches to the expanded layout and
     * resizes from its current height to the expanded height, and ExpandAnimationListener finishes
     * it; an expanded row gets the collapse animation. The flag is flipped before animating, so a
     * rebind during the animation already uses the new state.
     */
    final void animateExpand(ItemViewHolder holder) {
        ResizeAnimation animation;
        if (!expandedStates.get(holder.position)) {
            expandedStates.set(holder.position, true);
            showExpandedLayout(holder);
            animation = new ResizeAnimation(
                    holder.container,
                    holder.container.getWidth(),
                    holder.container.getHeight(),
                    holder.container.getWidth(),
                    activity.getResources().getDimension(R.dimen.fridge_item_expanded_height)
            );

            animation.setAnimationListener(new ExpandAnimationListener(this, holder));
            holder.container.startAnimation(animation);
        } else {
            animation = collapseAnimation(holder);
        }
        holder.container.startAnimation(animation);
    }

    /**
     * Sets the row's layout and height straight from expandedStates, with no animation, so a
     * recycled row matches the state stored for its position.
     */
    private void applyLayoutState(ItemViewHolder holder) {
        if (expandedStates.get(holder.position)) {
            showExpandedLayout(holder);
            QuasalorUtils.setViewHeight(holder.container, activity.getResources().getDimension(R.dimen.fridge_item_expanded_height));
        } else {
            showTileLayout(holder);
            QuasalorUtils.setViewHeight(holder.container, activity.getResources().getDimension(R.dimen.fridge_item_tile_height));

        }
    }

    /**
     * Compact look: name and large quantity shown, more button and storage area gone, image at
     * half opacity, quantity adjuster hidden and default icons restored.
     */
    private void showTileLayout(ItemViewHolder holder) {
        holder.nameText.setVisibility(View.VISIBLE);
        holder.mainQtyText.setVisibility(View.VISIBLE);
        holder.moreButton.setVisibility(View.GONE);
        holder.storageContainer.setVisibility(View.GONE);
        holder.imageView.setAlpha(0.5f);
        hideQtyAdjuster(holder);
        setIcons(holder);
    }

    /**
     * Detail look, the reverse of showTileLayout; items that use light icons also get the white
     * icon set and white name text.
     */
    private void showExpandedLayout(ItemViewHolder holder) {
        holder.nameText.setVisibility(View.GONE);
        holder.mainQtyText.setVisibility(View.GONE);
        holder.moreButton.setVisibility(View.VISIBLE);
        holder.storageContainer.setVisibility(View.VISIBLE);
        holder.imageView.setAlpha(1f);
        if (holder.inventory.getGenericItem().isUseLightIcons()) {
            holder.moreButton.setImageResource(R.drawable.ic_information_outline_white_24dp);
            holder.calendarButton.setImageResource(R.drawable.ic_calendar_white_24dp);
            holder.removeButton.setImageResource(R.drawable.ic_delete_white_24dp);
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.white));
        }
        showQtyAdjuster(holder);
    }

    /**
     * Clears the flag and switches to the tile layout at once, then builds, without starting, a
     * resize from the current height to the tile height; the caller starts it.
     */
    private ResizeAnimation collapseAnimation(ItemViewHolder holder) {
        expandedStates.set(holder.position, false);
        showTileLayout(holder);
        ResizeAnimation resizeAnimation = new ResizeAnimation(
                holder.container,
                holder.container.getWidth(),
                holder.container.getHeight(),
                holder.container.getWidth(),
                activity.getResources().getDimension(R.dimen.fridge_item_tile_height)
        );
        resizeAnimation.setAnimationListener(new CollapseAnimationListener(this, holder));
        return resizeAnimation;
    }

    private void hideQtyAdjuster(ItemViewHolder holder) {
        holder.qtyCard.setVisibility(View.GONE);
    }

    /**
     * Package-private because ExpandAnimationListener calls it when the expand finishes.
     */
    final void showQtyAdjuster(ItemViewHolder holder) {
        holder.qtyCard.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the footer. Its view type differs from inventory rows, so a recycled view passed in
     * here came from add_item_layout and holds a footer holder.
     */
    private View getAddItemView(View view) {
        ItemViewHolder holder;
        if (view == null) {
            holder = new ItemViewHolder(this);
            view = activity.getLayoutInflater().inflate(R.layout.add_item_layout, null);
            holder.addItemContainer = view.findViewById(R.id.addItemContainer);
            holder.clearFiltersContainer = view.findViewById(R.id.clearFiltersContainer);
            holder.clearFiltersButton = view.findViewById(R.id.clearFilters);
            holder.addButton = (Button) view.findViewById(R.id.addButton);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        // Listeners are set on every bind; FridgeAddItemClickListener handles the add button.
        holder.addButton.setOnClickListener(new FridgeAddItemClickListener(this));
        holder.clearFiltersButton.setOnClickListener(new ClearFiltersClickListener(this));
        // A filtered list's footer offers clearing filters; otherwise the footer offers adding an
        // item.
        if (isFiltered()) {
            holder.addItemContainer.setVisibility(View.GONE);
            holder.clearFiltersContainer.setVisibility(View.VISIBLE);
        } else {
            holder.addItemContainer.setVisibility(View.VISIBLE);
            holder.clearFiltersContainer.setVisibility(View.GONE);
        }
        return view;
    }


    /**
     * Calls onInvalidated on each observer; DateSelectCallback uses this after a date change.
     */
    final void notifyDataInvalidated() {
        for (DataSetObserver observer : observers) {
            observer.onInvalidated();
        }
    }

    /**
     * Calls onChanged on each observer; used after quantity, name and quantity-dialog changes.
     */
    final void notifyDataChanged() {
        for (DataSetObserver observer : observers) {
            observer.onChanged();
        }
    }

    /**
     * Type 1 is the footer and type 0 an inventory row, so the list hands a recycled view only to
     * the same kind of row.
     */
    public int getItemViewType(int position) {
        return position == inventories.size() ? 1 : 0;
    }

    /**
     * Two kinds: inventory rows and the footer.
     */
    public int getViewTypeCount() {
        return 2;
    }

    public boolean isEmpty() {
        // Ignores the footer: with no inventories this is true even when a filtered list's
        // getCount returns 1.
        return inventories.isEmpty();
    }

    /**
     * Public counterpart of notifyDataChanged; it calls onChanged on each observer.
     */
    public void refresh() {
        for (DataSetObserver observer : observers) {
            observer.onChanged();
        }
    }
}
