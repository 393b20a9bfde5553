/*
 * Vertical LinearLayout that measures its children against a height limit that is almost
 * unbounded. It then writes the measured height into its own layout params, so it takes the full
 * height of its content.
 */
package quasalor.com.quasalor.hacks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

// A linear layout that measures its full content height so it can sit inside a scrolling parent
public class NonScrollLinearLayout extends LinearLayout {

    public NonScrollLinearLayout(Context context) {
        super(context);
    }

    public NonScrollLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A MeasureSpec keeps its mode in the top two bits, so the size must fit in the remaining
        // 30 bits. Shifting MAX_VALUE right by 2 gives the largest size that fits, and AT_MOST
        // lets the content take as much height as it needs.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

        ViewGroup.LayoutParams params = getLayoutParams();
        // Writing the measured height back into the params lets later layout passes from the
        // parent see the full content height.
        params.height = getMeasuredHeight();
    }
}
