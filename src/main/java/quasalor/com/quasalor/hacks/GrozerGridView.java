package quasalor.com.quasalor.hacks;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * A GridView that keeps its own scroll listener on the superclass and forwards events to a
 * caller-set listener and an up/down detector.
 */
public class GrozerGridView extends GridView {

    AbsListView.OnScrollListener userScrollListener;
    OnDetectScrollListener scrollDetector;

    public GrozerGridView(Context context) {
        super(context);
        initialize(context, null, null);
    }

    public GrozerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, null);
    }

    public GrozerGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs, defStyle);
    }

    /**
     * Setup our special scroll listener
     */
    private void initialize(Context context, AttributeSet attrs, Integer defStyle) {
        attachScrollListener();
    }

    /**
     * Attach the scroll listener to the superclass's version, not ours. Ours just passes
     * through to whichever listener you set here
     */
    private void attachScrollListener() {
        super.setOnScrollListener(new ScrollDirectionListener(this));
    }

    /**
     * Stores the listener instead of replacing the internal one. Passing null only stops
     * forwarding; direction detection keeps working.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        userScrollListener = listener;
    }

    /**
     * This sets a listener that will respond to the scroll up and down events
     */
    public void setOnDetectScrollListener(OnDetectScrollListener scrollDetector) {
        // Null turns direction callbacks off.
        this.scrollDetector = scrollDetector;
    }
}
