/*
 * Labels chart axis positions with strings from a list, using the axis value as the index.
 */
package com.solvano.tenatapp.view;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public class StringAxisValueFormatter implements IAxisValueFormatter {

    private List<String> mStrs;

    public StringAxisValueFormatter(List<String> strs) {
        this.mStrs = strs;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        // The float is truncated toward zero, so 2.7 selects index 2; a truncated index below zero
        // or at least the list size throws.
        return mStrs.get((int) value);
    }
}
