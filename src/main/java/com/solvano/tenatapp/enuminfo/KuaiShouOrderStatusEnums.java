/*
 * Pairs each Kuaishou order status with a system value, a numeric Kuaishou code and a display
 * name, and finds a constant from its system value.
 */
package com.solvano.tenatapp.enuminfo;

import cn.hutool.core.util.StrUtil;

/**
 * @description:快手订单状态
 */
public enum KuaiShouOrderStatusEnums {

    /**
     * match does not consult the code, so a caller holding a Kuaishou code such as 30 has to
     * compare it against getCode itself.
     */
    unknown("unknown",0,"未知状态"),
    waitpay("waitpay",10,"等待买家付款"),
    ispay("ispay",30,"已付款"),
    yetDelivery("yetDelivery",40,"已发货"),

    signIn("signIn",50,"已签收"),
    success("success",70,"订单成功"),
    fail("fail",80,"订单失败")

    ;

    /**
     * 系统值
     */
    private String value;
    /**
     * 快手订单的code
     */
    private int code;

    /**
     * 对应在系统的值
     */
    private String name;

    KuaiShouOrderStatusEnums(String value, int code, String name) {
        this.value = value;
        this.code = code;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * return null说明未匹配到
     */
    public static KuaiShouOrderStatusEnums match(String value){

        // Returns the first constant, in declaration order, whose value equals the argument;
        // unknown is returned only for the string "unknown", and an unmatched string yields null.
        for(KuaiShouOrderStatusEnums item: KuaiShouOrderStatusEnums.values()){
            if(StrUtil.equals(item.getValue(),value)){
                return item;
            }
        }
        return null;
    }


}
