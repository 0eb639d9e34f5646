package com.solvano.tenatapp.enuminfo;

import cn.hutool.core.util.StrUtil;

/**
 * 出库类型
 * Each value string equals its constant name; outbound flows use the same values as flowType.
 */
public enum OutWarehouseBillTypeEnums {

    direct_out("direct_out","直接出库"),
    sell_order("sell_order","线上订单"),
    off_order("off_order","线下订单"),
    count_edit("count_edit","库存变更")
    ;

    /**
     * 来源表的值
     */
    private String value;
    /**
     * 描述
     */
    private String desc;

    OutWarehouseBillTypeEnums(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Null, empty or unknown values return null.
     */
    public static OutWarehouseBillTypeEnums match(String value) {
        if (StrUtil.isEmptyIfStr(value)) {
            return null;
        }
        for (OutWarehouseBillTypeEnums _enum : OutWarehouseBillTypeEnums.values()) {
            if (_enum.getValue().equals(value)) {
                return _enum;
            }
        }
        return null;
    }
}
