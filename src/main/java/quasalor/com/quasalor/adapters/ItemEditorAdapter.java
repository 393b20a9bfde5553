/*
 * Lists generic items by id for editing. Each bind loads the item from storage, draws either its
 * image or a colored name tile, and wires tap-to-edit plus a delete button. Recycled rows reuse
 * the ItemEditorViewHolder kept in their tag. Each bind therefore resets colors, image visibility
 * and the count badge before applying the item's own values. The count itself arrives later from a
 * per-bind InventoryCountTask.
 */
package quasalor.com.quasalor.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.models.GenericItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ItemEditorAdapter extends ArrayAdapter<Long>
{


    Activity activity;
    private final boolean editable;
    public ItemEditorAdapter(Activity context, ArrayList<Long> objects, boolean editable) {
        super(context, R.layout.generic_item, objects);
        this.activity = context;
        this.editable = editable;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemEditorViewHolder holder = null;

        // A new row inflates the layout and caches its subviews in a holder, while a recycled row
        // reuses the holder from its tag.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity)getContext()).getLayoutInflater();
            convertView = inflater.inflate(R.layout.generic_item_edit, null);
            holder = new ItemEditorViewHolder(this);
            holder.container = convertView.findViewById(R.id.genericItemContainer);
            holder.nameText =  (TextView) convertView.findViewById(R.id.itemName);
            holder.imageView =  (ImageView) convertView.findViewById(R.id.itemImage);
            holder.countContainer = convertView.findViewById(R.id.inventoryCountIndicatorContainer);
            holder.countText = (TextView) convertView.findViewById(R.id.inventoryCountIndicator);
            holder.deleteButton = convertView.findViewById(R.id.buttonDelete);
            convertView.setTag(holder);
        } else {
            holder = (ItemEditorViewHolder) convertView.getTag();
        }


        // The adapter holds only ids, so every bind queries storage for the item.
        GenericItem item = GenericItem.findById(GenericItem.class,getItem(position));

        holder.nameText.setText(org.apache.commons.lang3.StringUtils.capitalize(item.getName()));
        holder.imageView.setVisibility(View.GONE);
        // Lets InventoryCountTask and the delete dialog act on the item this row currently shows.
        holder.item = item;
        // Defaults are restored first so a recycled row does not keep the previous item's colors.
        holder.container.setBackgroundColor(activity.getResources().getColor(R.color.background_material_light));
        holder.nameText.setTextColor(activity.getResources().getColor(R.color.primary_text_color));
        // An image takes priority over colors. Web URLs load through Picasso, any other value goes
        // through the item's own image loader, and colors apply only when no image is set.
        if(item.getImageUrl() != null){
            if(QuasalorUtils.isUrl(item.getImageUrl())){

                Picasso.with(activity).load(item.getImageUrl()).into(holder.imageView);
            }
            else{
                item.updateImage(activity, holder.imageView);
            }

            holder.imageView.setVisibility(View.VISIBLE);
        }else if(!TextUtils.isEmpty(item.getBackgroundColor())){
            holder.container.setBackgroundColor(Color.parseColor(item.getBackgroundColor()));
            holder.nameText.setTextColor(Color.parseColor(item.getForeGroundColor()));
        }


            convertView.setOnClickListener(new EditItemClickListener(this,item));
            holder.deleteButton.setOnClickListener(holder);

        // Stays hidden unless the task later finds a positive count for this same item.
        holder.countContainer.setVisibility(View.GONE);
        new InventoryCountTask(this,item, new WeakReference<>(holder)).execute();



        return convertView;
    }



}
