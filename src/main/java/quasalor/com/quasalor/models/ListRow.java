package quasalor.com.quasalor.models;

import android.view.View;

/**
 * Holds the state of one list row: its icon, label, selection flag and a click listener kept
 * with the row.
 */
public class ListRow {
    int iconId;
    String label;
    boolean selected;
    private View.OnClickListener clickListener;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
