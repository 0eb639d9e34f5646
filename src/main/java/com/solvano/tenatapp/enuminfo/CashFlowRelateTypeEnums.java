/*
 * Maps the stored party kind of a cash flow entry to its Chinese label and badge style, and match
 * turns a stored string back into its constant.
 */
package com.solvano.tenatapp.enuminfo;

import cn.hutool.core.util.StrUtil;

import com.solvano.tenatapp.R;

/**
 * Party kinds of a cash flow entry. Each value string equals its constant name; drawable and color
 * style the badge that shows the name.
 */
public enum CashFlowRelateTypeEnums {

    customer("customer","客户",R.drawable.green_edit_shape,"#52c41a"),
    supplier("supplier","供应商",R.drawable.blue_edit_shape,"#48a4cb"),
    /**
     * distributor reuses supplier's badge and colour, so only the name tells the two apart.
     */
    distributor("distributor","分销商",R.drawable.blue_edit_shape,"#48a4cb"),
    other("other","其他",R.drawable.gray_bg_shapemin,"#ffffff")
    ;

    /**
     * 来源表的值
     */
    private String value;
    /**
     * 名称
     */
    private String name;
    /**
     * 标签背景
     */
    private int drawable;
    /**
     * 标签文字颜色
     */
    private String color;

    CashFlowRelateTypeEnums(String value, String name, int drawable, String color) {
        this.value = value;
        this.name = name;
        this.drawable = drawable;
        this.color = color;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getColor() {
        return color;
    }

    /**
     * The comparison is case-sensitive: "customer" finds customer, but "Customer" or any unknown
     * value returns null.
     */
    public static CashFlowRelateTypeEnums match(String value) {
        // Both null and "" stop here with null; a blank " " reaches the loop and matches nothing.
        if (StrUtil.isEmptyIfStr(value)) {
            return null;
        }
        for (CashFlowRelateTypeEnums _enum : CashFlowRelateTypeEnums.values()) {
            if (_enum.getValue().equals(value)) {
                return _enum;
            }
        }
        return null;
    }
}
