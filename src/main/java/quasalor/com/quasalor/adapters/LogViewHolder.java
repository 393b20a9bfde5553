/*
 * Holds the child views of one item log row, looked up once by ItemLogAdapter and stored as the
 * row's tag.
 */
package quasalor.com.quasalor.adapters;

import android.view.View;
import android.widget.TextView;

class LogViewHolder {
    public TextView logDate;
    public TextView logDescription;
    public TextView logTotalQty;
    public TextView logQty;
    public View dateHeaderContainer;
    public TextView dateHeader;
    public TextView dayOfWeekText;
    final ItemLogAdapter adapter;

    LogViewHolder(ItemLogAdapter adapter) {
        this.adapter = adapter;
    }
}
