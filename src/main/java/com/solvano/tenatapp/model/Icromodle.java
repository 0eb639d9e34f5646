/*
 * Serializable menu entry pairing an int icon resource id with a label; the two-argument
 * constructor sets both, while the no-argument one leaves pic 0 and text null.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 应用菜单项：图标资源和名称
 */
public class Icromodle implements Serializable {
    private int pic;    //图标资源id
    private String text;    //名称

    public Icromodle() {
    }

    public Icromodle(int pic, String text) {
        this.pic = pic;
        this.text = text;
    }

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
