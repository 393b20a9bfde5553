/*
 * Holds the views of one recipe page row so RecipePageAdapter can rebind recycled rows; the
 * adapter fills these fields once, when it inflates the row.
 */
package quasalor.com.quasalor.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class PageViewHolder {
    public CardView cardContainer;
    public ImageView backgroundImage;
    public View deleteButton;
    public TextView excerptText;
    public TextView pageNumber;
    public View editButton;
    final RecipePageAdapter adapter;

    PageViewHolder(RecipePageAdapter adapter) {
        this.adapter = adapter;
    }
}
