/*
 * Hand-written ListAdapter for a shopping list that shows one checkbox row per entry, followed by
 * a single add row. Position items.size() is always the add row, so the count, item, id and
 * view-type methods all branch on that index. Observers are kept in a local list and only ever
 * told of invalidation. DeleteItemClickListener triggers that after removing an entry.
 */
package quasalor.com.quasalor.adapters;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.models.ShoppingListItem;

import java.util.ArrayList;
import java.util.List;

public class ShoppingListItemAdapter implements ListAdapter {

    final Activity activity;
    List<ShoppingListItem> items;
    /**
     * Filled through register and unregister, and walked by notifyDataInvalidated.
     */
    ArrayList<DataSetObserver> observers = new ArrayList<>();

    public ShoppingListItemAdapter(Activity activity, List<ShoppingListItem> items){
        this.activity = activity;
        this.items = items;
    }
    @Override
    public boolean areAllItemsEnabled() {
        // Rows report disabled, so the list never treats a row as clickable, and taps reach the
        // checkbox and buttons only through their own listeners.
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

    public void notifyDataInvalidated(){

        for(DataSetObserver observer:observers){
            observer.onInvalidated();
        }
    }

    @Override
    public int getCount() {
        // One extra for the add row, so an empty list still gives a count of 1.
        return items.size()+1;
    }

    @Override
    public Object getItem(int position) {

        if(position < items.size()){
            return items.get(position);
        }else{
            // The add row has no entry, so a new plain Object is returned.
            return new Object();
        }
    }

    @Override
    public long getItemId(int position) {


        if(position < items.size()){
            return items.get(position).getId();

        }

        // The add row reports id 0.
        return 0L;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(getItemViewType(position) == 0){
            ShoppingItemViewHolder viewHolder = null;
           if(convertView == null){
               convertView = activity.getLayoutInflater().inflate(R.layout.shopping_list_item,parent,false);
               viewHolder = new ShoppingItemViewHolder(this);
               viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
               viewHolder.deleteButton = convertView.findViewById(R.id.delete_button);
               convertView.setTag(viewHolder);
           }else{
               viewHolder = (ShoppingItemViewHolder) convertView.getTag();
           }
            final ShoppingListItem item = (ShoppingListItem) getItem(position);
            viewHolder.checkBox.setText(item.getDescriptionLine());
            // Cleared before setChecked so restoring a recycled row's state does not fire
            // ItemCheckedListener and add the item to the cart again.
            viewHolder.checkBox.setOnCheckedChangeListener(null);
            viewHolder.checkBox.setChecked(item.isChecked());
            viewHolder.deleteButton.setOnClickListener(new DeleteItemClickListener(this,item));

            viewHolder.checkBox.setOnCheckedChangeListener(new ItemCheckedListener(this,item));

            }else{
            AddItemViewHolder viewHolder;
            if(convertView == null){
                convertView = activity.getLayoutInflater().inflate(R.layout.shopping_list_item_add,parent,false);
                viewHolder = new AddItemViewHolder(this);
                viewHolder.view = convertView.findViewById(R.id.shopping_list_item_add_button);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (AddItemViewHolder) convertView.getTag();
            }

            // A new listener is attached on every bind, even for a reused row.
            viewHolder.view.setOnClickListener(new AddItemClickListener(this));


        }



        return convertView;
    }

    @Override
    public int getItemViewType(int position) {

        // the row after the last item is the "add item" row
        return position == items.size() ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEmpty() {
        // Always non-empty, because the add row exists even with no entries.
        return false;
    }
}
