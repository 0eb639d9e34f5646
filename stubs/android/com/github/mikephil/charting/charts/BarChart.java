package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 3.0.x's BarChart, which no package registry here serves; a plain
 * drawing, not its renderer. Each entry is a bar in the middle of its slot, the data set's colours
 * taken in turn.
 */
public class BarChart extends Chart {

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void drawDataSet(Canvas canvas, List<Entry> entries, int[] colors) {
        float half = slotWidth() * 0.3f;
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            paint.setColor(colors[i % colors.length]);
            canvas.drawRect(xPos(entry.getX()) - half, yPos(entry.getY()), xPos(entry.getX()) + half, yPos(0), paint);
        }
    }
}
