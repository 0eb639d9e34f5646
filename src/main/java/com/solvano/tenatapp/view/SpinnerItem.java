/*
 * Pairs an integer id with display text for list or spinner entries; toString returns only the
 * text, which is what adapters relying on toString will show.
 */
package com.solvano.tenatapp.view;

public class SpinnerItem {
    private int ID = 0;
    private String Value = "";

    public SpinnerItem() {
        this.ID = 0;
        this.Value = "";
    }

    public SpinnerItem(int id, String value) {
        this.ID = id;
        this.Value = value;
    }

    @Override
    public String toString() {
        return this.Value;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }
}
