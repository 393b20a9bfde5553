package quasalor.com.quasalor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * View drawn over the camera preview: a frame around each code of the last scanned frame, labelled
 * with the item name once the lookup has found one. Results arrive on the camera thread and are
 * drawn on the UI thread.
 */
public class ScanOverlayView extends View {
    private final Paint paint = new Paint();
    private List<Pair<String, ScanResultItem>> results = new ArrayList<Pair<String, ScanResultItem>>();

    public ScanOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4);
        paint.setTextSize(32);
    }

    /**
     * Keeps the codes of the last frame for drawing and returns the one the scan settles on: the
     * first code seen.
     */
    synchronized String updateResults(ArrayList<Pair<String, ScanResultItem>> results) {
        this.results = results;
        return results.isEmpty() ? null : results.get(0).first;
    }

    synchronized void clearResults() {
        results = new ArrayList<Pair<String, ScanResultItem>>();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        for (Pair<String, ScanResultItem> result : results) {
            int[] bounds = result.second.getBounds();
            // only found items have a name
            String name = result.second.getName();
            paint.setColor(name != null ? Color.GREEN : Color.YELLOW);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(bounds[0], bounds[1], bounds[0] + bounds[2], bounds[1] + bounds[3], paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(name != null ? name : result.first, bounds[0], bounds[1] - 8, paint);
        }
    }
}
