package com.solvano.tenatapp.view;

import cn.hutool.core.util.NumberUtil;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Chart value labels rounded to two decimal places.
 */
public class MyValueFormatter implements IValueFormatter {
    /**
     * Called when a value (from labels inside the chart) is formatted
     * before being drawn.
     * <p>
     * For performance reasons, avoid excessive calculations and memory
     * allocations inside this method.
     *
     * @param value           The value to be formatted
     * @param entry           The entry the ValueFormatter is rendered for.
     * @param dataSetIndex    The index of the DataSet the entry in focus belongs to
     * @param viewPortHandler provides information about the current chart state (scale, translation,
     *                        ...)
     * @return The formatted label ready for being drawn
     */
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // The float is widened to double before rounding, so 3.14159 is drawn as 3.14.
        return NumberUtil.roundStr(value,2);
    }
}
