/*
 * Caches the views of one drawer row so DrawerAdapter can rebind a recycled row without calling
 * findViewById again.
 */
package quasalor.com.quasalor.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class DrawerItemHolder {
    public View activeIndicator;
    public ImageView icon;
    public TextView label;
    final DrawerAdapter adapter;

    DrawerItemHolder(DrawerAdapter adapter)
    {
        this.adapter = adapter;
    }
}
