/*
 * Pairs each Kuaishou refund state with a system value, the numeric code Kuaishou uses and a
 * display name, and resolves a constant from its system value.
 */
package com.solvano.tenatapp.enuminfo;

import cn.hutool.core.util.StrUtil;

/**
 * 快手退款状态
 */
public enum KuaiShouRefundStatusEnums {

    not_apply("not_apply",0,"未申请"),
    is_apply("is_apply",1,"已申请"),
    /**
     * In each refundsNN and updateNN constant the numeric suffix equals the code, e.g. refunds21
     * carries 21, so keep the two in step when adding states.
     */
    refunds10("refunds10",10,"买家仅退款申请"),
    refunds11("refunds11",11,"买家退货退款申请"),
    refunds20("refunds20",20,"平台介入-买家仅退款申请"),
    refunds21("refunds21",21,"平台介入-买家退货退款申请"),
    refunds22("refunds22",22,"平台介入-已确认退货退款"),
    update30("update30",30,"商品回寄信息待买家更新"),
    update40("update40",40,"商品回寄信息待卖家确认"),
    refunds50("refunds50",50,"退款执行中"),
    success("success",60,"退款成功"),
    /**
     * The trailing comma before the semicolon is legal Java, so further constants can be appended
     * after this one.
     */
    failed("failed",70,"退款失败"),

    ;

    /**
     * 系统值
     */
    private String value;
    /**
     * 快手退款状态的code
     */
    private int code;

    /**
     * 对应在系统的值
     */
    private String name;
    KuaiShouRefundStatusEnums(String value, int code, String name) {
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
    public static KuaiShouRefundStatusEnums match(String value){

        // Matches only on value, case-sensitively and null-tolerant through StrUtil.equals;
        // match("refunds50") returns refunds50, while a code-looking string such as "50" returns
        // null.
        for(KuaiShouRefundStatusEnums item: KuaiShouRefundStatusEnums.values()){
            if(StrUtil.equals(item.getValue(),value)){
                return item;
            }
        }
        return null;
    }

}
