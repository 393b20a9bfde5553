/*
 * Animates a view's layout width and height from a start size to an end size by rewriting its
 * LayoutParams on every animation frame.
 */
package quasalor.com.quasalor.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Handles resizing Views dynamically.
 */
public class ResizeAnimation extends Animation {
    /**
     * Width and height are pixels. Each run lasts 200 ms.
     */
    private float toHeight;
    private float toWidth;
    private float fromHeight;
    private float fromWidth;
    private View view;

    public ResizeAnimation(View view, float fromWidth, float fromHeight, float toWidth, float toHeight) {
        this.toHeight = toHeight;
        this.toWidth = toWidth;
        this.fromHeight = fromHeight;
        this.fromWidth = fromWidth;

        this.view = view;

        setDuration(200);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear step between start and end. For example, going from 100 to 300 at
        // interpolatedTime 0.5 gives 200. The cast to int truncates, so 150.7 becomes 150.
        float height =
                (toHeight - fromHeight) * interpolatedTime + fromHeight;
        float width = (toWidth - fromWidth) * interpolatedTime + fromWidth;

        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = (int) height;
        params.width = (int) width;

        // Changing the params fields in place does not lay the view out again, so this request is
        // what makes the new size appear.
        view.requestLayout();
    }

}
