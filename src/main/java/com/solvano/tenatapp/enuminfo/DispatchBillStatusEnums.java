package com.solvano.tenatapp.enuminfo;

/**
 * 发货单状态
 * Each value string equals its constant name, since callers resolve server values with valueOf.
 */
public enum DispatchBillStatusEnums {

    un_deliver("un_deliver","待发货"),
    under_stock("under_stock","缺货"),
    had_deliver("had_deliver","已发货"),
    refunded("refunded","已退款"),
    obsolete("obsolete","已作废")
    ;

    /**
     * 值
     */
    private String value;
    /**
     * 名称
     */
    private String name;

    DispatchBillStatusEnums(String value, String name) {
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
