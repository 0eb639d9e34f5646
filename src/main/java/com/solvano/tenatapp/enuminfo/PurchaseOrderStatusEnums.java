/*
 * Return status of a purchase order. match turns a server value into a constant.
 */
package com.solvano.tenatapp.enuminfo;

import cn.hutool.core.util.StrUtil;

/**
 * 采购单退货状态
 * Each value string equals its constant name.
 */
public enum PurchaseOrderStatusEnums {

    not_returns("not_returns","未退货"),
    audit_return("audit_return","退货待审核"),
    is_returns("is_returns","已退货")
    ;

    /**
     * 值
     */
    private String value;
    /**
     * 名称
     */
    private String name;

    PurchaseOrderStatusEnums(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * Unlike valueOf, this returns null instead of throwing for unknown text.
     */
    public static PurchaseOrderStatusEnums match(String value) {
        // Null or empty input returns null.
        if (StrUtil.isEmptyIfStr(value)) {
            return null;
        }
        // The match is exact and case-sensitive against each value string.
        for (PurchaseOrderStatusEnums _enum : PurchaseOrderStatusEnums.values()) {
            if (_enum.getValue().equals(value)) {
                return _enum;
            }
        }
        // An unknown value also gives null, so callers must check for null.
        return null;
    }
}
