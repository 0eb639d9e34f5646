/*
 * Maps each Alibaba order status string to a system value and a Chinese display name, and finds a
 * constant from a system value. Lookup goes through sysValue only, so a caller holding an Alibaba
 * status string has to compare it against getAlibabaStatus itself.
 */
package com.solvano.tenatapp.enuminfo;

import cn.hutool.core.util.StrUtil;

/**
 * @description:阿里巴巴订单状态
 */
public enum AlibabaOrderStatusEnums {

    all("all","all","全部"),
    waitpay("waitpay","waitbuyerpay","等待买家付款"),
    waitsend("waitsend","waitsellersend","等待卖家发货"),
    /**
     * The system value here is waitlogistic, not the constant name, so match("waitlogistics")
     * returns null while match("waitlogistic") returns this constant.
     */
    waitlogistics("waitlogistic","waitlogisticstakein","等待物流公司揽件"),
    waitreceive("waitreceive","waitbuyerreceive","等待买家收货"),
    waitsign("waitsign","waitbuyersign","等待买家签收"),
    signsuccess("signsuccess","signinsuccess","买家已签收"),
    confirm("confirm","confirm_goods","已收货"),
    success("success","success","交易成功"),
    cancel("cancel","cancel","交易取消"),
    terminated("terminated","terminated","交易终止")
    ;

    /**
     * 系统值
     */
    private String sysValue;

    /**
     * 阿里巴巴订单的值
     */
    private String alibabaStatus;


    //对应在系统的值
    private String sysName;

    public String getSysValue() {
        return sysValue;
    }

    public void setSysValue(String sysValue) {
        this.sysValue = sysValue;
    }

    public String getAlibabaStatus() {
        return alibabaStatus;
    }

    public void setAlibabaStatus(String alibabaStatus) {
        this.alibabaStatus = alibabaStatus;
    }

    public String getSysName() {
        return sysName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    AlibabaOrderStatusEnums(String sysValue, String alibabaStatus, String sysName) {
        this.sysValue = sysValue;
        this.alibabaStatus = alibabaStatus;
        this.sysName = sysName;
    }

    /**
     * return null说明未匹配到
     */
    public static AlibabaOrderStatusEnums match(String sysValue){

        // Scans values() in declaration order and returns the first constant whose sysValue equals
        // the argument, case-sensitively; StrUtil.equals tolerates null, and with these values a
        // null argument falls through to the final null.
        for(AlibabaOrderStatusEnums item:AlibabaOrderStatusEnums.values()){
            if(StrUtil.equals(item.getSysValue(),sysValue)){
                return item;
            }
        }
        return null;
    }


}
