package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart 3.0.x, which no package registry here serves: one point of a chart,
 * x being the index of its label.
 */
public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
