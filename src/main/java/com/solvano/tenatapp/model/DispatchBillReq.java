/*
 * A request to create dispatch bills from orders, carrying an order type, a status and the order
 * numbers to use.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 按订单生成发货单的请求
 */
public class DispatchBillReq implements Serializable {
    private String billType;    //订单类型，sell_order/off_order
    private String status;    //状态
    private String[] orderNoList;    //订单号列表

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored array itself, so changing its elements also changes this request.
     */
    public String[] getOrderNoList() {
        return orderNoList;
    }

    public void setOrderNoList(String[] orderNoList) {
        this.orderNoList = orderNoList;
    }
}
