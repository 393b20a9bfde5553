/*
 * Binds recipe pages to card rows in the order of the pages list and numbers them from 1. Each
 * bind attaches a new RemovePageListener and EditPageListener, with the page stored in the button
 * tags. Both a drag drop and a delete end with notifyDataSetInvalidated, so observers redraw in
 * the new order.
 */
package quasalor.com.quasalor.adapters;

import android.app.Activity;
import android.database.DataSetObserver;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.models.RecipePage;

import java.util.ArrayList;

/**
 * Adapter over an ordered list of recipe pages. drop reorders pages in place.
 */
public class RecipePageAdapter implements ListAdapter, com.mobeta.android.dslv.DragSortListView.DropListener {
    final Activity activity;
    /**
     * Log tag, also read by EditPageListener.
     */
    static final String TAG = RecipePageAdapter.class.getName();
    /**
     * Not copied, so drop and RemovePageListener edit the caller's list in place.
     */
    ArrayList<RecipePage> pages;
    ArrayList<DataSetObserver> observers = new ArrayList<>();

    public RecipePageAdapter(Activity activity, ArrayList<RecipePage> pages) {
        this.pages = pages;
        this.activity = activity;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object getItem(int position) {
        return pages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when pages are reordered or removed, which is why
        // hasStableIds returns false.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PageViewHolder holder;
        if (convertView == null) {
            final LayoutInflater layoutInflater = activity.getLayoutInflater();
            // Inflating against the parent with attach set to false applies the row's layout
            // params without adding the view to the parent.
            convertView = layoutInflater.inflate(R.layout.recipe_page_item, parent, false);
            holder = new PageViewHolder(this);
            holder.cardContainer = (CardView) convertView.findViewById(R.id.recipePageContainer);
            holder.backgroundImage = (ImageView) convertView.findViewById(R.id.pageBackgroundImageView);
            holder.excerptText = (TextView) convertView.findViewById(R.id.txtViewExcerpt);
            holder.pageNumber = (TextView) convertView.findViewById(R.id.pageNumber);
            holder.deleteButton = convertView.findViewById(R.id.deleteButton);
            holder.editButton = convertView.findViewById(R.id.editButton);

            convertView.setTag(holder);
        } else {
            holder = (PageViewHolder) convertView.getTag();
        }

        final RecipePage recipePage = pages.get(position);

        final String excerpt = recipePage.getDescription();
        // An empty or null description clears the text, so a recycled row does not keep another
        // page's excerpt.
        if (!TextUtils.isEmpty(excerpt)) {
            holder.excerptText.setText(excerpt);
        } else {
            holder.excerptText.setText("");
        }

        // The delete button carries its page in the tag, and RemovePageListener reads it from
        // there at click time, so it needs no position.
        holder.deleteButton.setTag(recipePage);
        holder.deleteButton.setOnClickListener(new RemovePageListener(this));
        holder.editButton.setTag(recipePage);
        holder.editButton.setOnClickListener(new EditPageListener(this, position, recipePage));

        // An image URL wins over the background colour. The colour applies only when no URL is
        // set; with neither, a recycled row's image is hidden.
        if (recipePage.getImageUrl() != null)
        {
            recipePage.updateImage(activity, holder.backgroundImage);
            holder.backgroundImage.setVisibility(View.VISIBLE);
        }
        else if (!TextUtils.isEmpty(recipePage.getBackgroundColor()))
        {
            holder.cardContainer.setCardBackgroundColor(recipePage.getBackgroundColorInt());

            holder.backgroundImage.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.backgroundImage.setVisibility(View.INVISIBLE);
        }

        // Arithmetic runs before the string concatenation, so position 2 shows "3.".
        holder.pageNumber.setText(position + 1 + ".");

        return convertView;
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
    public boolean isEmpty() {
        // True only when there are no pages, so the list view can show its empty view if it has
        // one.
        return pages.size() == 0;
    }

    /**
     * Moves the page at position `from` to position `to`. Since `to` indexes the list after
     * removal, [A,B,C] with from=0, to=2 becomes [B,C,A].
     */
    @Override
    public void drop(int from, int to) {
        final RecipePage item = pages.remove(from);
        // add shifts the later pages right; to must be between 0 and the size after removal, or
        // add throws IndexOutOfBoundsException.
        pages.add(to, item);

        // Invalidation makes the list redraw, so the page numbers follow the new order.
        notifyDataSetInvalidated();
    }

    /**
     * Package-private so that RemovePageListener can call it after removing a page.
     */
    final void notifyDataSetInvalidated() {
        for (DataSetObserver observer: observers)
        {
            observer.onInvalidated();
        }
    }
}
