package com.solvano.tenatapp.enuminfo;

/**
 * 出库单状态
 * Each value string equals its constant name, since callers resolve server values with valueOf.
 */
public enum OutWarehouseBillStatusEnums {

    un_out("un_out","待出库"),
    pick_out("pick_out","拣货出库"),
    had_out("had_out","已出库")
    ;

    /**
     * 值
     */
    private String value;
    /**
     * 描述
     */
    private String desc;

    OutWarehouseBillStatusEnums(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
