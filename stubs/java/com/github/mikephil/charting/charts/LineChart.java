// Stand-in for MPAndroidChart (chart view library): a view that draws the data sets as lines (with fill and circles), the left axis grid and labels, and the x-axis limit lines; a tap shows the marker at the nearest point.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * The y range is the left axis minimum and maximum when set, else the data's; the x range is the
 * data's. animateY grows the lines from the bottom of the chart. The right axis, the legend and the
 * description are kept as set but not drawn.
 */
public class LineChart extends View {

    private static final float TEXT_SIZE_DP = 10f;
    private static final int FILL_ALPHA = 85;

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private LineData data;
    private IMarker marker;
    private Highlight highlight;
    /**
     * Starts true here, so the grey grid background shows unless it is turned off; the library's
     * default is false.
     */
    private boolean drawGridBackground = true;
    private boolean touchEnabled = true;
    private boolean scaleEnabled = true;
    private float phaseY = 1f;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** Kept for the caller; this stand-in never zooms. */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void animateY(int durationMillis) {
        // No interpolator is set, so Android's default accelerate-decelerate timing applies; the
        // library's animateY(int) runs linearly.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            phaseY = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            // The no-data text and colour are fixed here; the library shows "No chart data
            // available." by default and lets setNoDataText change it.
            canvas.drawText("Aucune donnée à afficher.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        RectF content = contentRect();
        float[] yRange = yRange();
        float[] xRange = xRange();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawLeftAxis(canvas, content, yRange);
        drawXAxisLine(canvas, content);
        for (LineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set, content, xRange, yRange);
        }
        // Only the x axis's limit lines are drawn; limit lines added to either y axis are kept but
        // never shown, while the library draws those as horizontal lines.
        drawLimitLines(canvas, content, xRange);
        drawHighlight(canvas, content, xRange, yRange);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasEntries()) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Highlight touched = nearest(event.getX(), event.getY());
            // touching the highlighted point again hides the marker
            if (highlight != null && touched != null && highlight.getX() == touched.getX()
                    && highlight.getDataSetIndex() == touched.getDataSetIndex()) {
                highlight = null;
            } else {
                highlight = touched;
            }
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private boolean hasEntries() {
        if (data == null) {
            return false;
        }
        for (LineDataSet set : data.getDataSets()) {
            if (!set.getEntries().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private RectF contentRect() {
        float margin = 15 * density;
        float left = margin;
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            paint.setTextSize(TEXT_SIZE_DP * density);
            left = margin + paint.measureText(label(yRange()[1])) + 5 * density;
        }
        float bottom = margin;
        // Height is kept for x-axis labels, yet no x label is ever drawn here; the library draws
        // the x values as labels.
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            bottom += TEXT_SIZE_DP * density;
        }
        return new RectF(left, margin, getWidth() - margin, getHeight() - bottom);
    }

    private float[] yRange() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                min = Math.min(min, e.getY());
                max = Math.max(max, e.getY());
            }
        }
        float space = (max - min) * 0.1f;
        if (axisLeft.getAxisMinimum() != null) {
            min = axisLeft.getAxisMinimum();
        } else {
            min -= space;
        }
        if (axisLeft.getAxisMaximum() != null) {
            max = axisLeft.getAxisMaximum();
        } else {
            max += space;
        }
        if (max <= min) {
            max = min + 1;
        }
        return new float[]{min, max};
    }

    private float[] xRange() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                min = Math.min(min, e.getX());
                max = Math.max(max, e.getX());
            }
        }
        if (max <= min) {
            // a single point stands in the middle
            return new float[]{min - 0.5f, max + 0.5f};
        }
        return new float[]{min, max};
    }

    private float px(float x, RectF content, float[] xRange) {
        return content.left + (x - xRange[0]) / (xRange[1] - xRange[0]) * content.width();
    }

    private float py(float y, RectF content, float[] yRange) {
        // Values are pulled toward the axis minimum by the phase, so lines rise from the bottom
        // edge; the library multiplies y by the phase, so lines grow from zero.
        float animated = yRange[0] + (y - yRange[0]) * phaseY;
        return content.bottom - (animated - yRange[0]) / (yRange[1] - yRange[0]) * content.height();
    }

    private void drawLeftAxis(Canvas canvas, RectF content, float[] yRange) {
        if (!axisLeft.isEnabled()) {
            return;
        }
        // Labels are always spread evenly from minimum to maximum, whatever the force flag;
        // unforced, the library rounds the step to a round interval and may show a different
        // number of labels.
        int count = axisLeft.getLabelCount();
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        paint.setTextSize(TEXT_SIZE_DP * density);
        for (int i = 0; i < count; i++) {
            float value = yRange[0] + (yRange[1] - yRange[0]) * i / (count - 1);
            float y = content.bottom - (value - yRange[0]) / (yRange[1] - yRange[0]) * content.height();
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(axisLeft.getGridColor());
                paint.setStrokeWidth(1 * density);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (axisLeft.isDrawLabelsEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(axisLeft.getTextColor());
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label(value), content.left - 5 * density, y + paint.getTextSize() / 3, paint);
                paint.setStyle(Paint.Style.STROKE);
            }
        }
        if (axisLeft.isDrawAxisLineEnabled()) {
            paint.setColor(axisLeft.getGridColor());
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
    }

    private void drawXAxisLine(Canvas canvas, RectF content) {
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(null);
            paint.setStrokeWidth(1 * density);
            paint.setColor(xAxis.getGridColor());
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, RectF content, float[] xRange, float[] yRange) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) {
            return;
        }
        Path line = new Path();
        Entry first = entries.get(0);
        line.moveTo(px(first.getX(), content, xRange), py(first.getY(), content, yRange));
        for (int i = 1; i < entries.size(); i++) {
            Entry prev = entries.get(i - 1);
            Entry cur = entries.get(i);
            float x0 = px(prev.getX(), content, xRange);
            float y0 = py(prev.getY(), content, yRange);
            float x1 = px(cur.getX(), content, xRange);
            float y1 = py(cur.getY(), content, yRange);
            if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float mid = (x0 + x1) / 2;
                line.cubicTo(mid, y0, mid, y1, x1, y1);
            } else {
                line.lineTo(x1, y1);
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            Entry last = entries.get(entries.size() - 1);
            // The fill always reaches the chart's bottom edge; the library's default fill stops at
            // zero when the data cross it.
            fill.lineTo(px(last.getX(), content, xRange), content.bottom);
            fill.lineTo(px(first.getX(), content, xRange), content.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);
            paint.setColor(set.getFillColor());
            paint.setAlpha(FILL_ALPHA);
            canvas.drawPath(fill, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setColor(set.getColor());
        canvas.drawPath(line, paint);

        paint.setStyle(Paint.Style.FILL);
        float radius = set.getCircleRadius() * density;
        for (Entry e : entries) {
            float x = px(e.getX(), content, xRange);
            float y = py(e.getY(), content, yRange);
            paint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, radius, paint);
            if (set.isDrawCircleHoleEnabled()) {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, radius / 2, paint);
            }
            if (set.isDrawValuesEnabled()) {
                paint.setColor(Color.BLACK);
                paint.setTextSize(9 * density);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(label(e.getY()), x, y - radius - 3 * density, paint);
            }
        }
    }

    private void drawLimitLines(Canvas canvas, RectF content, float[] xRange) {
        for (LimitLine limitLine : xAxis.getLimitLines()) {
            if (!limitLine.isEnabled()) {
                continue;
            }
            float x = px(limitLine.getLimit(), content, xRange);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(limitLine.getLineWidth() * density);
            paint.setColor(limitLine.getLineColor());
            paint.setPathEffect(limitLine.getDash() == null ? null
                    : new DashPathEffect(limitLine.getDash(), limitLine.getDashPhase()));
            canvas.drawLine(x, content.top, x, content.bottom, paint);
            paint.setPathEffect(null);
            String label = limitLine.getLabel();
            if (label != null && !label.isEmpty()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(limitLine.getTextColor());
                paint.setTextSize(TEXT_SIZE_DP * density);
                LimitLine.LimitLabelPosition position = limitLine.getLabelPosition();
                boolean right = position == LimitLine.LimitLabelPosition.RIGHT_TOP
                        || position == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
                boolean bottom = position == LimitLine.LimitLabelPosition.LEFT_BOTTOM
                        || position == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
                float offset = 4 * density + limitLine.getLineWidth() * density;
                paint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
                float textY = bottom ? content.bottom - offset : content.top + offset + paint.getTextSize();
                canvas.drawText(label, right ? x + offset : x - offset, textY, paint);
            }
        }
    }

    private void drawHighlight(Canvas canvas, RectF content, float[] xRange, float[] yRange) {
        if (highlight == null) {
            return;
        }
        float x = px(highlight.getX(), content, xRange);
        float y = py(highlight.getY(), content, yRange);
        LineDataSet set = data.getDataSets().get(highlight.getDataSetIndex());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.5f * density);
        paint.setColor(set.getHighLightColor());
        canvas.drawLine(x, content.top, x, content.bottom, paint);
        canvas.drawLine(content.left, y, content.right, y, paint);
        if (marker != null) {
            marker.draw(canvas, x, y);
        }
    }

    private Highlight nearest(float touchX, float touchY) {
        RectF content = contentRect();
        float[] xRange = xRange();
        float[] yRange = yRange();
        Highlight best = null;
        Entry bestEntry = null;
        float bestDistance = Float.MAX_VALUE;
        List<LineDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            for (Entry e : sets.get(s).getEntries()) {
                float dx = px(e.getX(), content, xRange) - touchX;
                float dy = py(e.getY(), content, yRange) - touchY;
                // The nearest point is chosen by squared pixel distance over all sets with no
                // limit, so any tap in the view selects one; the library first finds the closest x
                // value and ignores taps beyond its highlight distance.
                float distance = dx * dx + dy * dy;
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), s);
                    bestEntry = e;
                }
            }
        }
        if (best != null && marker != null) {
            marker.refreshContent(bestEntry, best);
        }
        return best;
    }

    private static String label(float value) {
        if (value == Math.rint(value)) {
            return String.valueOf((int) value);
        }
        return String.format(java.util.Locale.getDefault(), "%.1f", value);
    }
}
