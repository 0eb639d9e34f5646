package com.solvano.tenatapp.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.solvano.tenatapp.view.MyValueFormatter;
import com.solvano.tenatapp.view.StringAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the charts: value i is drawn over the x label i, rounded to two decimals.
 */
public class MPChartHelper {

    /**
     * One bar per label, in the given colours (colour resource ids) in turn.
     *
     * @param title         the data set's name, shown in the legend
     * @param xAxisTextSize size of the chart's text, in sp
     */
    public static void setBarChart(BarChart barChart, List<String> xAxisValues, List<Float> yAxisValues, String title,
                                   float xAxisTextSize, int[] barColors, Context context) {
        int[] colors = new int[barColors.length];
        for (int i = 0; i < barColors.length; i++) {
            colors[i] = ContextCompat.getColor(context, barColors[i]);
        }
        barChart.clear();
        barChart.setTextSize(xAxisTextSize);
        barChart.setXAxisValueFormatter(new StringAxisValueFormatter(xAxisValues));
        barChart.setValueFormatter(new MyValueFormatter());
        barChart.addDataSet(toEntries(yAxisValues), title, colors);
    }

    /**
     * Two lines over the same labels: titles.get(0) names yAxisValues1, drawn in lineColors[0]
     * (an ARGB value), and titles.get(1) names yAxisValues2, in lineColors[1].
     *
     * @param showSetValues whether each value is written over its point
     */
    public static void setComLinesChart(LineChart lineChart, List<String> xAxisValues, List<Float> yAxisValues1,
                                        List<Float> yAxisValues2, List<String> titles, boolean showSetValues, int[] lineColors) {
        lineChart.clear();
        lineChart.setXAxisValueFormatter(new StringAxisValueFormatter(xAxisValues));
        lineChart.setValueFormatter(new MyValueFormatter());
        lineChart.setDrawValues(showSetValues);
        lineChart.addDataSet(toEntries(yAxisValues1), titles.get(0), lineColors[0]);
        lineChart.addDataSet(toEntries(yAxisValues2), titles.get(1), lineColors[1]);
    }

    private static List<Entry> toEntries(List<Float> values) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            entries.add(new Entry(i, values.get(i)));
        }
        return entries;
    }
}
