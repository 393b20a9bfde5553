/*
 * Hand-written ListAdapter that shows recipes as cards, each bound to a RecipeViewHolder kept in
 * the row's tag. The holder also serves as the click listener for the card, edit and delete
 * buttons, and it is wired only when the adapter is editable. Each bind starts an
 * IngredientCountTask and fills servings, prep time, title, icon, cover or colour, and score.
 * Changes to the recipes list reach the list view only through notifyDataSetInvalidated, which
 * callers such as ConfirmRecipeDeleteListener invoke after removing an item.
 */
package quasalor.com.quasalor.adapters;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.models.Recipe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RecipeListAdapter implements ListAdapter {

    /**
     * When true, rows hide edit and delete and get no click listeners of their own, and isEnabled
     * reports them enabled, so taps go to the list view's item click handling.
     */
    final boolean readOnly;
    /**
     * Stored as given, not copied; ConfirmRecipeDeleteListener removes recipes from this same
     * list.
     */
    final List<Recipe> recipes;
    final Activity activity;
    /**
     * Observers registered by the list view; notifyDataSetInvalidated notifies each of them.
     */
    ArrayList<DataSetObserver> observers = new ArrayList<>();

    public RecipeListAdapter(Activity activity, List<Recipe> recipes, boolean readOnly) {
        this.recipes = recipes;
        this.activity = activity;
        this.readOnly = readOnly;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Reported false even when readOnly makes every row enabled, so the list view asks
        // isEnabled for each row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return readOnly;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Duplicate registrations are ignored, so each observer gets one callback per
        // notification.
        if (!observers.contains(observer))
            observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    @Override
    public int getCount() {
        return recipes.size();
    }

    @Override
    public Object getItem(int position) {
        return recipes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Database ids serve as item ids, which is why hasStableIds can return true: positions
        // shift when a recipe is removed, but ids do not.
        return recipes.get(position).getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RecipeViewHolder holder;
        if (convertView == null) {
            // With a null parent, the layout attributes on the row's root element are not applied.
            convertView = activity.getLayoutInflater().inflate(R.layout.recipe_item, null);
            holder = new RecipeViewHolder(this);

            holder.servingsContainer = convertView.findViewById(R.id.servingsContainer);
            holder.prepTimeContainer = convertView.findViewById(R.id.prepTimeContainer);
            holder.cardContainer = (CardView)convertView.findViewById(R.id.cardContainer);
            holder.title = (TextView) convertView.findViewById(R.id.recipeTitle);
            holder.coverImage = (ImageView)convertView.findViewById(R.id.coverImage);
            holder.deleteButton = (ImageButton)convertView.findViewById(R.id.deleteButton);
            holder.editButton = (ImageButton)convertView.findViewById(R.id.editButton);
            holder.servingsText = (TextView)convertView.findViewById(R.id.txtServingSize);
            holder.prepTimeText = (TextView)convertView.findViewById(R.id.txtPrepTime);
            holder.ingredientCountText = (TextView)convertView.findViewById(R.id.ingredent_count);

            // Listeners are attached only when a row is first created; readOnly is final, so
            // recycled rows always match this setting.
            if (!readOnly) {
                holder.editButton.setOnClickListener(holder);
                holder.deleteButton.setOnClickListener(holder);
                holder.cardContainer.setOnClickListener(holder);
            }

            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            // Tints the score bar's progress drawable opaque red.
            holder.progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);

            convertView.setTag(holder);
        } else {
            holder = (RecipeViewHolder)convertView.getTag();
        }

        // Buttons are only ever hidden here, never shown again; because readOnly is final, an
        // editable adapter's buttons stay visible.
        if(readOnly) {
            holder.deleteButton.setVisibility(View.INVISIBLE);
            holder.editButton.setVisibility(View.INVISIBLE);
        }

        final Recipe recipe = recipes.get(position);
        // The holder's recipe is replaced on each bind, so the click handlers act on the recipe
        // now shown in this row.
        holder.recipe = recipe;

        // The task holds the holder only weakly, so a pending count does not keep the row alive.
        // If the holder is collected, the result is dropped.
        // The thread pool executor lets several rows count at once instead of queuing on the
        // serial default executor.
        new IngredientCountTask(this, recipe, new WeakReference<>(holder))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // A serving size of 0 hides the whole container with GONE, so the row collapses instead of
        // leaving a gap; a size of 4 fills serves_n with 4.
        if (recipe.getServingSize() != 0) {
            holder.servingsText.setText(String.format(activity.getString(R.string.serves_n), recipe.getServingSize()));
            holder.servingsContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.servingsContainer.setVisibility(View.GONE);
        }

        // Same rule for prep time: 0 minutes removes the container, while 25 fills n_minutes with
        // 25.
        if (recipe.getPrepTimeMinutes() != 0) {
            holder.prepTimeText.setText(String.format(activity.getString(R.string.n_minutes), recipe.getPrepTimeMinutes()));
            holder.prepTimeContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.prepTimeContainer.setVisibility(View.GONE);
        }

        // capitalize upper-cases only the first character and leaves the rest as is; a null name
        // stays null.
        holder.title.setText(org.apache.commons.lang.StringUtils.capitalize(recipe.getName()));

        if (recipe.isUseLightIcons()) {
            holder.deleteButton.setImageResource(R.drawable.ic_delete_white_24dp);
        }
        else {
            holder.deleteButton.setImageResource(R.drawable.ic_delete_black_24dp);
        }

        // With a cover URL the image is shown; without one it is hidden, and the card takes the
        // recipe's background colour if one is set.
        if (recipe.getCoverUrl() != null)
        {
            recipe.updateImage(activity, holder.coverImage);
            holder.coverImage.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.coverImage.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(recipe.getBackgroundColor()))
            {
                holder.cardContainer.setCardBackgroundColor(recipe.getBackgroundColorInt());
            }
        }

        recipe.updateImage(activity, holder.coverImage);

        // setProgress clamps the score to the bar's range, so a value above the layout's max shows
        // as a full bar.
        holder.progressBar.setProgress(recipe.getScore());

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
        return false;
    }

    /**
     * Calls onInvalidated on every registered observer, and the list view then rebuilds its rows
     * from getCount and getView.
     */
    final void notifyDataSetInvalidated() {
        for (DataSetObserver observer: observers) {
            observer.onInvalidated();
        }
    }
}
