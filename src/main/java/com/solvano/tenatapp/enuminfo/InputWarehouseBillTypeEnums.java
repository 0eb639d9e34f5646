/*
 * Enumerates the sources of inbound warehouse bills, each with the value stored on the source
 * table and a display name, and resolves a stored value to its constant.
 */
package com.solvano.tenatapp.enuminfo;

import cn.hutool.core.util.StrUtil;

public enum InputWarehouseBillTypeEnums {

    buy("buy","采购入库"),
    off_returns("sell_offline","线下订单退款退货入库"),
    sell_online("sell_online","线上订单退款退货入库"),
    count_edit("count_edit","库存变更"),
    direct("direct","直接入库")

    ;
    /**
     * 来源表的值
     */
    private String value;
    /**
     * 名称
     */
    private String name;
    InputWarehouseBillTypeEnums(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public static InputWarehouseBillTypeEnums match(String value) {
        if (StrUtil.isEmptyIfStr(value)) {
            return null;
        }
        for (InputWarehouseBillTypeEnums _enum : InputWarehouseBillTypeEnums.values()) {
            // The constant off_returns stores sell_offline, so match("sell_offline") returns
            // off_returns and match("off_returns") returns null.
            if (_enum.getValue().equals(value)) {
                return _enum;
            }
        }
        return null;
    }

}
