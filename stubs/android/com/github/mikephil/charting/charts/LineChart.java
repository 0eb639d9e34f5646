package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 3.0.x's LineChart, which no package registry here serves; a plain
 * drawing, not its renderer. Each data set is a line through its points, in its first colour.
 */
public class LineChart extends Chart {

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void drawDataSet(Canvas canvas, List<Entry> entries, int[] colors) {
        paint.setColor(colors[0]);
        paint.setStrokeWidth(2 * density);
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            if (i > 0) {
                Entry previous = entries.get(i - 1);
                canvas.drawLine(xPos(previous.getX()), yPos(previous.getY()), xPos(entry.getX()), yPos(entry.getY()), paint);
            }
            canvas.drawCircle(xPos(entry.getX()), yPos(entry.getY()), 3 * density, paint);
        }
    }
}
