/*
 * Carries one online sales order taken from a shop platform: its local and platform numbers,
 * source flags, order, refund and audit states, key times, receiver display fields, remarks, money
 * totals and line items. It extends QueryModel parameterized with its own type, and it holds an
 * order-time range as filter fields next to the record fields. Each accessor reads or writes a
 * single field directly, and the line items are a list of SellOrderItemIO kept by reference.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

import java.time.LocalDateTime;
import java.util.List;

/**
 * 线上销售单，金额单位为分
 */
public class SellOrderIO extends QueryModel<SellOrderIO> {
    private String orderNo;    //订单号
    private String outOrderNo;    //平台订单号
    private String shopName;    //店铺名称
    private String fromPlatform;    //来源平台
    /**
     * A primitive int, so it reads 0 when never set, and any int is accepted as the flag.
     */
    private int fromStall;    //是否档口订单
    private String orderStatus;    //订单状态
    private String refundStatus;    //售后状态
    /**
     * A free String stored as given, separate from orderStatus.
     */
    private String deliveryType;    //发货方式
    /**
     * Also a primitive int defaulting to 0. It is not derived from orderStatus or deliveryType.
     */
    private int dispatched;    //是否已生成发货单
    /**
     * The audit status, verifier and time are stored independently, so any of them may be null
     * while the others are set.
     */
    private String verifyStatus;    //审核状态
    private String verifierName;    //审核人
    private LocalDateTime verifyTime;    //审核时间
    /**
     * payTime and orderCreateTime are LocalDateTime values with no zone, and both may be null.
     */
    private LocalDateTime payTime;    //付款时间
    private LocalDateTime orderCreateTime;    //下单时间
    /**
     * The filter bounds are stored as given. Nothing here checks their order or requires both to
     * be present.
     */
    private LocalDateTime orderCreateStartTime;    //查询条件：下单开始时间
    private LocalDateTime orderCreateEndTime;    //查询条件：下单结束时间
    /**
     * Only these display strings are held for the receiver, and this class has no plain name,
     * phone or address fields. What goes into them is decided by whoever calls the setters.
     */
    private String receiverNameShow;    //收货人（展示用）
    private String receiverPhoneShow;    //收货人电话（展示用）
    private String receiverAddressShow;    //收货地址（展示用）
    /**
     * Province, city and county are names only. Unlike SellOfflineOrderIO, no region code fields
     * sit beside them.
     */
    private String province;    //省
    private String city;    //市
    private String county;    //区
    private String buyerRemark;    //买家留言
    private String sellerRemark;    //卖家备注
    /**
     * These are Integers in the smallest currency unit that stay null until set. No discount field
     * exists here, and totalAmount is not computed. With product 15000 and shipping 1000,
     * totalAmount reads 16000 only if a caller sets it.
     */
    private Integer totalProductAmount;    //商品金额
    private Integer shippingAmount;    //运费
    private Integer totalAmount;    //订单金额
    /**
     * null until set. The accessors below share this reference rather than copying it.
     */
    private List<SellOrderItemIO> sellOrderItemIOList;    //订单明细

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOutOrderNo() {
        return outOrderNo;
    }

    public void setOutOrderNo(String outOrderNo) {
        this.outOrderNo = outOrderNo;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getFromPlatform() {
        return fromPlatform;
    }

    public void setFromPlatform(String fromPlatform) {
        this.fromPlatform = fromPlatform;
    }

    public int getFromStall() {
        return fromStall;
    }

    public void setFromStall(int fromStall) {
        this.fromStall = fromStall;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public int getDispatched() {
        return dispatched;
    }

    public void setDispatched(int dispatched) {
        this.dispatched = dispatched;
    }

    public String getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(String verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public String getVerifierName() {
        return verifierName;
    }

    public void setVerifierName(String verifierName) {
        this.verifierName = verifierName;
    }

    public LocalDateTime getVerifyTime() {
        return verifyTime;
    }

    public void setVerifyTime(LocalDateTime verifyTime) {
        this.verifyTime = verifyTime;
    }

    public LocalDateTime getPayTime() {
        return payTime;
    }

    public void setPayTime(LocalDateTime payTime) {
        this.payTime = payTime;
    }

    public LocalDateTime getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(LocalDateTime orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public LocalDateTime getOrderCreateStartTime() {
        return orderCreateStartTime;
    }

    public void setOrderCreateStartTime(LocalDateTime orderCreateStartTime) {
        this.orderCreateStartTime = orderCreateStartTime;
    }

    public LocalDateTime getOrderCreateEndTime() {
        return orderCreateEndTime;
    }

    public void setOrderCreateEndTime(LocalDateTime orderCreateEndTime) {
        this.orderCreateEndTime = orderCreateEndTime;
    }

    public String getReceiverNameShow() {
        return receiverNameShow;
    }

    public void setReceiverNameShow(String receiverNameShow) {
        this.receiverNameShow = receiverNameShow;
    }

    public String getReceiverPhoneShow() {
        return receiverPhoneShow;
    }

    public void setReceiverPhoneShow(String receiverPhoneShow) {
        this.receiverPhoneShow = receiverPhoneShow;
    }

    public String getReceiverAddressShow() {
        return receiverAddressShow;
    }

    public void setReceiverAddressShow(String receiverAddressShow) {
        this.receiverAddressShow = receiverAddressShow;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getBuyerRemark() {
        return buyerRemark;
    }

    public void setBuyerRemark(String buyerRemark) {
        this.buyerRemark = buyerRemark;
    }

    public String getSellerRemark() {
        return sellerRemark;
    }

    public void setSellerRemark(String sellerRemark) {
        this.sellerRemark = sellerRemark;
    }

    public Integer getTotalProductAmount() {
        return totalProductAmount;
    }

    public void setTotalProductAmount(Integer totalProductAmount) {
        this.totalProductAmount = totalProductAmount;
    }

    public Integer getShippingAmount() {
        return shippingAmount;
    }

    public void setShippingAmount(Integer shippingAmount) {
        this.shippingAmount = shippingAmount;
    }

    public Integer getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Integer totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this order's items.
     */
    public List<SellOrderItemIO> getSellOrderItemIOList() {
        return sellOrderItemIOList;
    }

    /**
     * Stores the caller's list reference directly.
     */
    public void setSellOrderItemIOList(List<SellOrderItemIO> sellOrderItemIOList) {
        this.sellOrderItemIOList = sellOrderItemIOList;
    }
}
