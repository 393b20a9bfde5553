/*
 * Lists shopping lists as rows bound to ShoppingListViewHolder, which handles both row clicks and
 * delete clicks. With a LongCallback set, the adapter acts as a picker: delete buttons are hidden,
 * and a row tap delivers the list id instead of opening the list. Each bind starts a
 * ChecklistStatusTask to fill the status line. List changes reach the view through
 * notifyDataSetInvalidated or notifyDataSetChanged.
 */
package quasalor.com.quasalor.adapters;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.callbacks.LongCallback;
import quasalor.com.quasalor.models.ShoppingList;

import java.util.ArrayList;

public class ShoppingListAdapter implements ListAdapter {
    final Activity activity;
    ArrayList<DataSetObserver> observers = new ArrayList<>();
    /**
     * Not final: setLists swaps in a new list, but setLists itself notifies no observers.
     */
    ArrayList<ShoppingList> lists;
    /**
     * Null unless the three-argument constructor is used; null means a row tap opens the list
     * screen.
     */
    LongCallback callback;

    public void setLists(ArrayList<ShoppingList> lists) {
        this.lists = lists;
    }

    public ShoppingListAdapter(Activity activity, ArrayList<ShoppingList> lists) {
        this.activity = activity;
        this.lists = lists;
    }

    public ShoppingListAdapter(Activity activity, ArrayList<ShoppingList> lists, LongCallback callback) {
        this.activity = activity;
        this.lists = lists;
        this.callback = callback;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows report disabled, so taps are handled by the holder's listener on the row container,
        // not by the list view's item click.
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (!observers.contains(observer))
            observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    public void notifyDataSetInvalidated() {
        for (DataSetObserver observer : observers) {
            observer.onInvalidated();
        }
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Database ids serve as item ids, which keeps them stable when lists are removed.
        return lists.get(position).getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShoppingListViewHolder holder;
        if (convertView == null) {
            final LayoutInflater layoutInflater = activity.getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.shopping_list, parent, false);

            holder = new ShoppingListViewHolder(this);
            holder.container = convertView.findViewById(R.id.shopping_list_container);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.deleteButton = convertView.findViewById(R.id.delete_button);
            holder.statusText = (TextView)convertView.findViewById(R.id.checklist_status);

            convertView.setTag(holder);
        } else {
            holder = (ShoppingListViewHolder) convertView.getTag();
        }

        // The button is only hidden here, never made visible again; callback is set only in a
        // constructor, so every row of an adapter matches.
        if (callback != null)
            holder.deleteButton.setVisibility(View.GONE);

        final ShoppingList list = (ShoppingList) getItem(position);
        // Updated on each bind, because clicks and the discard task read the list from the holder
        // at the time they run.
        holder.list = list;
        holder.name.setText(list.getName());

        holder.container.setOnClickListener(holder);
        holder.deleteButton.setOnClickListener(holder);

        // Runs on the shared pool so that one slow status does not hold up the other rows.
        new ChecklistStatusTask(this, holder, list).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return convertView;
    }

    @Override
    public int getItemViewType(int i) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return lists.size() == 0;
    }

    /**
     * onChanged tells observers the data is still valid and should be re-read, whereas
     * onInvalidated marks it as no longer valid.
     */
    public void notifyDataSetChanged() {
        for (DataSetObserver observer : observers) {
            observer.onChanged();
        }
    }
}
