package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 3.0.x, which no package registry here serves: the axis a label is
 * formatted for. The app's formatters only take it as a parameter.
 */
public class AxisBase {
}
