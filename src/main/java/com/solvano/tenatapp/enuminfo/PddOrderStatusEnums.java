/*
 * Maps PDD order states to system values, numeric PDD status codes and display names, and resolves
 * a constant from a system value.
 */
package com.solvano.tenatapp.enuminfo;

import cn.hutool.core.util.StrUtil;

/**
 * 拼多多订单状态
 */
public enum PddOrderStatusEnums {

    /**
     * all is declared first yet holds code 5, above the codes 0 to 3 of the other states, so
     * declaration order does not follow code order.
     */
    all("all",5,"全部"),
    exception("exception",0,"异常"),
    waitDelivery("waitDelivery",1,"待发货"),
    yetDelivery("yetDelivery",2,"已发货待签收"),
    signIn("signIn",3,"已签收")

    ;
    /**
     * 系统值
     */
    private String sysValue;

    /**
     * 拼多多订单状态的值
     */
    private Integer pddStatus;


    //对应在系统的值
    private String sysName;

    PddOrderStatusEnums(String sysValue, Integer pddStatus, String sysName) {
        this.sysValue = sysValue;
        this.pddStatus = pddStatus;
        this.sysName = sysName;
    }

    public String getSysValue() {
        return sysValue;
    }

    public void setSysValue(String sysValue) {
        this.sysValue = sysValue;
    }

    public Integer getPddStatus() {
        return pddStatus;
    }

    public void setPddStatus(Integer pddStatus) {
        this.pddStatus = pddStatus;
    }

    public String getSysName() {
        return sysName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    /**
     * return null说明未匹配到
     */
    public static PddOrderStatusEnums match(String sysValue){

        // Looks up by sysValue only; pddStatus is never compared, so match("waitDelivery") returns
        // waitDelivery but match("1") returns null.
        for(PddOrderStatusEnums item:PddOrderStatusEnums.values()){
            if(StrUtil.equals(item.getSysValue(),sysValue)){
                return item;
            }
        }
        return null;
    }

}
