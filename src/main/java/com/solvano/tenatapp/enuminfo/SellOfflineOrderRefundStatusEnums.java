/*
 * Lists the after-sale and refund states of offline sales orders, each a stored code with a
 * Chinese display name; with no lookup method here, callers compare getSysValue or use valueOf,
 * since each constant name equals its code.
 */
package com.solvano.tenatapp.enuminfo;

public enum SellOfflineOrderRefundStatusEnums {

    noAfterSale("noAfterSale","无售后或售后关闭"),
    afterSaleing("afterSaleing","售后处理中"),
    refunding("refunding","退款中"),
    /**
     * refundS and refunds share the same display name and their codes differ only in letter case,
     * so lookups must stay case-sensitive.
     */
    refundS("refundS","退款成功"),
    waitagree("waitagree","等待卖家同意"),
    waitmodify("waitmodify","待买家修改"),
    waitsend("waitsend","等待买家退货"),
    waitreceive("waitreceive","等待卖家确认收货"),
    refunds("refunds","退款成功"),
    refundclose("refundclose","退款失败"),
    exception("exception","异常"),



    ;

    /**
     * 编码
     */
    private String sysValue;
    /**
     * 名称
     */
    private String sysName;

    SellOfflineOrderRefundStatusEnums(String sysValue, String sysName) {
        this.sysValue = sysValue;
        this.sysName = sysName;
    }

    public String getSysValue() {
        return sysValue;
    }

    public void setSysValue(String sysValue) {
        this.sysValue = sysValue;
    }

    public String getSysName() {
        return sysName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }
}
