/*
 * Lists the cash-flow entry kinds, each with the value stored in the source table and a Chinese
 * name, and resolves a stored value back to its constant.
 */
package com.solvano.tenatapp.enuminfo;

import cn.hutool.core.util.StrUtil;

public enum CashFlowFlowType {

    purchase_out("purchase_out","采购支出"),
    pu_return_in("pu_return_in","采购退货收入"),

    raw_in("raw_in","手工记账单收入"),
    raw_out("raw_out","手工记账支出"),
    daily_in("daily_in","日常收入"),
    daily_out("daily_out","日常支出"),
    shift_in("shift_in","资金互转转入"),
    shift_out("shift_out","资金互转转出"),
    revoke_out("revoke_out","销售单撤销发货支出"),
    sell_in("sell_in","销售收入"),
    sell_out("sell_out","销售退货支出"),
    off_out("off_out","线下退款单支出")
    ;


    CashFlowFlowType( String value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * 来源表的值
     */
    private String value;
    /**
     * 名称
     */
    private String name;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static CashFlowFlowType match(String value) {
        // Null and empty input return null at once, without scanning the constants.
        if (StrUtil.isEmptyIfStr(value)) {
            return null;
        }
        // Compares case-sensitively in declaration order, so match("sell_in") returns sell_in
        // while match("Sell_in") returns null, as does any value no constant carries.
        for (CashFlowFlowType _enum : CashFlowFlowType.values()) {
            if (_enum.getValue().equals(value)) {
                return _enum;
            }
        }
        return null;
    }
}
