/*
 * Records how far dispatch bills have been generated (none, part or all), and resolves a constant
 * either from its stored value or from its Chinese display name.
 */
package com.solvano.tenatapp.enuminfo;

import cn.hutool.core.util.StrUtil;

public enum DispatchBillCreateStatusEnums {

    not("not","未生成发货单"),
    part("part","部分生成发货单"),
    all("all","全部生成发货单")
    ;

    /**
     * 值
     */
    private String value;
    /**
     * 名称
     */
    private String name;
    DispatchBillCreateStatusEnums(String value, String name) {
        this.value = value;
        this.name = name;
    }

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

    /**
     * Returns null for null or empty input, otherwise the constant whose value equals the argument
     * exactly, e.g. part for "part".
     */
    public static DispatchBillCreateStatusEnums match(String value) {
        if (StrUtil.isEmptyIfStr(value)) {
            return null;
        }
        for (DispatchBillCreateStatusEnums _enum : DispatchBillCreateStatusEnums.values()) {
            if (_enum.getValue().equals(value)) {
                return _enum;
            }
        }
        return null;
    }
    /**
     * Same scan as match but compares against the display name, so the argument must be the full
     * Chinese text; a code value such as "all" returns null here.
     */
    public static DispatchBillCreateStatusEnums matchName(String value) {
        if (StrUtil.isEmptyIfStr(value)) {
            return null;
        }
        for (DispatchBillCreateStatusEnums _enum : DispatchBillCreateStatusEnums.values()) {
            if (_enum.getName().equals(value)) {
                return _enum;
            }
        }
        return null;
    }
}
