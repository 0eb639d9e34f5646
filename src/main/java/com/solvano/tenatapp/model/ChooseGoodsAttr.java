/*
 * Pairs a GoodsAttribute with a boolean check flag; the no-argument constructor leaves the flag
 * false and the attribute null, while the two-argument one sets both.
 */
package com.solvano.tenatapp.model;

public class ChooseGoodsAttr {
    private boolean check;
    private GoodsAttribute goodsAttribute;

    public ChooseGoodsAttr() {
    }

    public ChooseGoodsAttr(boolean check, GoodsAttribute goodsAttribute) {
        this.check = check;
        this.goodsAttribute = goodsAttribute;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public GoodsAttribute getGoodsAttribute() {
        return goodsAttribute;
    }

    public void setGoodsAttribute(GoodsAttribute goodsAttribute) {
        this.goodsAttribute = goodsAttribute;
    }
}
