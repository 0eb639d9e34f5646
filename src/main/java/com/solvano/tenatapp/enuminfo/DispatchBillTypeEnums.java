package com.solvano.tenatapp.enuminfo;

/**
 * 发货单来源订单类型
 * Each value string equals its constant name, since callers resolve server values with valueOf.
 */
public enum DispatchBillTypeEnums {

    sell_order("sell_order","线上订单"),
    off_order("off_order","线下订单")
    ;

    /**
     * 值
     */
    private String value;
    /**
     * 名称
     */
    private String name;

    DispatchBillTypeEnums(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
