package com.solvano.tenatapp.enuminfo;

import cn.hutool.core.util.StrUtil;

/**
 * 线下销售单发货状态
 * Each sysValue equals its constant name, so a value that match finds also works with valueOf.
 */
public enum SellOfflineOrderStatusEnums {

    waitDelivery("waitDelivery","待发货"),
    partDelivery("partDelivery","部分发货"),
    yetDelivery("yetDelivery","已发货"),
    signIn("signIn","已签收")
    ;

    /**
     * 系统值
     */
    private String sysValue;
    /**
     * 名称
     */
    private String sysName;

    SellOfflineOrderStatusEnums(String sysValue, String sysName) {
        this.sysValue = sysValue;
        this.sysName = sysName;
    }

    public String getSysValue() {
        return sysValue;
    }

    public String getSysName() {
        return sysName;
    }

    /**
     * return null说明未匹配到
     */
    public static SellOfflineOrderStatusEnums match(String sysValue){

        for(SellOfflineOrderStatusEnums item:SellOfflineOrderStatusEnums.values()){
            if(StrUtil.equals(item.getSysValue(),sysValue)){
                return item;
            }
        }
        return null;
    }
}
