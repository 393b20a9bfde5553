/*
 * Shows a list of ItemLog entries, each row giving its time, weekday, description, quantity and
 * running total. A date header appears above the first entry of each calendar day. Rows reuse
 * their views through a LogViewHolder kept in the view's tag. A header is chosen by comparing an
 * entry's formatted date with that of the entry before it, so headers group days only when the
 * entries arrive in date order.
 */
package quasalor.com.quasalor.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import quasalor.com.quasalor.R;
import quasalor.com.quasalor.models.ItemLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ItemLogAdapter  extends ArrayAdapter<ItemLog> {
    /**
     * Both formatters use the default locale and time zone, and the date format's output decides
     * where one day ends and the next begins.
     */
    SimpleDateFormat dayOfWeekFormat = new SimpleDateFormat("EEE");
    DateFormat dateFormat = DateFormat.getDateInstance();
    private final List<ItemLog> items;
    private final Activity activity;
    public ItemLogAdapter(Activity activity, List<ItemLog> items) {

        super(activity, R.layout.item_log, items);
        this.items = items;
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        LogViewHolder holder;
        ItemLog log = items.get(position);

        if (rowView == null) {
            LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
            // Inflated with no parent, so the layout parameters of the layout's root aren't
            // applied.
            rowView = inflater.inflate(R.layout.item_log, null);
            // configure view holder
            holder = new LogViewHolder(this);
            holder.logDate = (TextView) rowView.findViewById(R.id.logDate);
            holder.logDescription = (TextView) rowView.findViewById(R.id.logDescription);
            holder.logQty = (TextView) rowView.findViewById(R.id.logQty);
            holder.logTotalQty = (TextView) rowView.findViewById(R.id.logTotalQty);
            holder.dateHeaderContainer = rowView.findViewById(R.id.dateHeaderContainer);
            holder.dayOfWeekText = (TextView) rowView.findViewById(R.id.dayOfWeekText);
            holder.dateHeader = (TextView) rowView
                    .findViewById(R.id.dateHeader);
            rowView.setTag(holder);
        }else {
            holder = (LogViewHolder) rowView.getTag();
        }

        // Example: entries at 9:00 and 17:00 on one day and at 8:00 on the next day give headers
        // on rows 0 and 2 only.
        if (position == 0 || isNewDay(position)) {
            holder.dateHeaderContainer.setVisibility(View.VISIBLE);
            holder.dateHeader.setText(dateFormat.format(new Date(log.getTimestamp())));

        } else {
            holder.dateHeaderContainer.setVisibility(View.GONE);
        }

        Date transactionDate = new Date(log.getTimestamp());
        holder.dayOfWeekText.setText(dayOfWeekFormat.format(transactionDate));
        holder.logDate.setText(
                DateFormat.getTimeInstance().format(transactionDate));

        holder.logDescription.setText(log.getDescription(activity));
        // Logs of type 2 show their quantity in blue; every other type shows it in red.
        if (log.getType() == 2) {
            holder.logQty.setTextColor(activity.getResources().getColor(
                    R.color.material_blue_500));
        }else{
            holder.logQty.setTextColor(activity.getResources().getColor(R.color.red));
        }
        holder.logQty.setText(String.valueOf(log.getQty()));
        holder.logTotalQty.setText(String.valueOf(log.getTotalQty()));


        return rowView;
    }

    /**
     * Two timestamps count as the same day when the default date format prints them identically.
     */
    private boolean isNewDay(int position) {
        if (position > 0) {
            ItemLog current = items.get(position);
            ItemLog previous = items.get(position - 1);

            return (dateFormat.format(new Date(current.getTimestamp()))
                    .equals(dateFormat.format(new Date(previous.getTimestamp())))) == false;
        }

        return false;
    }
}
