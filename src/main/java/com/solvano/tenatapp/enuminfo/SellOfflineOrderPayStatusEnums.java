package com.solvano.tenatapp.enuminfo;

/**
 * 线下销售单付款状态
 * Each value string equals its constant name, since callers resolve server values with valueOf.
 */
public enum SellOfflineOrderPayStatusEnums {

    all_pay("all_pay","已付款"),
    part_pay("part_pay","部分付款"),
    not_pay("not_pay","未付款")
    ;

    /**
     * 值
     */
    private String value;
    /**
     * 名称
     */
    private String name;

    SellOfflineOrderPayStatusEnums(String value, String name) {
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
