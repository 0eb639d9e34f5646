package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart 3.0.x, which no package registry here serves; a plain drawing, not
 * its renderer. What LineChart and BarChart share: they hold the data sets they are given and draw
 * them with a legend row on top, one x label per slot under the axis and, unless turned off, each
 * value over its point. The y axis runs from 0 to the largest value.
 */
abstract class Chart extends View {

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final ViewPortHandler viewPortHandler = new ViewPortHandler();
    final float density;
    private final List<List<Entry>> dataSets = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    private final List<int[]> colors = new ArrayList<>();
    private final AxisBase xAxis = new AxisBase();
    private IAxisValueFormatter xAxisValueFormatter;
    private IValueFormatter valueFormatter;
    private boolean drawValues = true;
    private float textSize;
    /** One slot per x label: the largest x of any entry, plus one. */
    private int xCount;
    private float maxY;

    Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setTextSize(10);
    }

    /**
     * Adds a data set. Its entries take the colours in turn; the legend shows the first.
     */
    public void addDataSet(List<Entry> entries, String label, int... colors) {
        dataSets.add(entries);
        labels.add(label);
        this.colors.add(colors);
        invalidate();
    }

    public void clear() {
        dataSets.clear();
        labels.clear();
        colors.clear();
        invalidate();
    }

    public void setXAxisValueFormatter(IAxisValueFormatter formatter) {
        xAxisValueFormatter = formatter;
        invalidate();
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
        invalidate();
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
        invalidate();
    }

    /**
     * Size of all the chart's text, in sp.
     */
    public void setTextSize(float sp) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        invalidate();
    }

    /** Middle of the slot of x. */
    float xPos(float x) {
        RectF content = viewPortHandler.getContentRect();
        return content.left + (x + 0.5f) * slotWidth();
    }

    float yPos(float y) {
        RectF content = viewPortHandler.getContentRect();
        return content.bottom - y / maxY * content.height();
    }

    float slotWidth() {
        return viewPortHandler.getContentRect().width() / xCount;
    }

    abstract void drawDataSet(Canvas canvas, List<Entry> entries, int[] colors);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        xCount = 1;
        maxY = 0;
        for (List<Entry> entries : dataSets) {
            for (Entry entry : entries) {
                xCount = Math.max(xCount, (int) entry.getX() + 1);
                maxY = Math.max(maxY, entry.getY());
            }
        }
        if (maxY <= 0) {
            maxY = 1;
        }
        float line = textSize * 1.5f;
        RectF content = viewPortHandler.getContentRect();
        // One line on top for the legend, one for the highest value's label, one at the bottom for
        // the x labels.
        content.set(getPaddingLeft(), getPaddingTop() + 2 * line,
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom() - line);
        paint.setTextSize(textSize);
        paint.setStrokeWidth(density);
        paint.setColor(Color.GRAY);
        canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xCount; i++) {
            String label = xAxisValueFormatter != null ? xAxisValueFormatter.getFormattedValue(i, xAxis) : String.valueOf(i);
            canvas.drawText(label, xPos(i), content.bottom + textSize * 1.2f, paint);
        }
        float legendX = content.left;
        float legendTop = getPaddingTop();
        for (int i = 0; i < dataSets.size(); i++) {
            drawDataSet(canvas, dataSets.get(i), colors.get(i));
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            if (drawValues) {
                for (Entry entry : dataSets.get(i)) {
                    String value = valueFormatter != null
                            ? valueFormatter.getFormattedValue(entry.getY(), entry, i, viewPortHandler)
                            : String.valueOf(entry.getY());
                    canvas.drawText(value, xPos(entry.getX()), yPos(entry.getY()) - textSize / 2, paint);
                }
            }
            paint.setColor(colors.get(i)[0]);
            canvas.drawRect(legendX, legendTop, legendX + textSize, legendTop + textSize, paint);
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(labels.get(i), legendX + textSize * 1.5f, legendTop + textSize, paint);
            legendX += textSize * 3 + paint.measureText(labels.get(i));
        }
    }
}
