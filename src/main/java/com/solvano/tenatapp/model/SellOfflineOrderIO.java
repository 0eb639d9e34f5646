/*
 * Carries one offline sales order between the service layers. It holds the customer, status,
 * money, receiver and dispatch address fields, plus the order's line items and waybills. It
 * extends QueryModel parameterized with its own type, and it keeps query conditions, such as the
 * creation time range, next to the record fields, so one instance can serve as both a record and a
 * filter. Each member is a plain field with a getter and setter that read or write it directly. No
 * member validates, derives or defaults anything beyond Java's own field defaults.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

/**
 * 线下销售单（含分销单），金额单位为分
 */
public class SellOfflineOrderIO extends QueryModel<SellOfflineOrderIO> {
    private String orderNo;    //订单号
    private String tenantNo;    //商家编号
    private String customerNo;    //客户编号
    private String customerName;    //客户名称
    private String fromPlatform;    //订单来源平台
    private String fromWay;    //下单方式
    /**
     * The status fields are free Strings, and each setter stores whatever text it receives. A
     * value outside the enum named alongside is kept unchanged, and a status that was never set
     * stays null.
     */
    private String orderStatus;    //发货状态，见SellOfflineOrderStatusEnums
    private String payStatus;    //付款状态，见SellOfflineOrderPayStatusEnums
    private String refundStatus;    //售后状态，见SellOfflineOrderRefundStatusEnums
    /**
     * Stored independently of orderStatus and of the line items, so nothing here keeps the
     * dispatch state in step with the shipping state.
     */
    private String dispatchStatus;    //发货单生成状态
    /**
     * verifyStatus, verifierName and verifyTime are three separate fields set one by one. Nothing
     * ties them together, so a status can be present while the verifier or the time is still null.
     */
    private String verifyStatus;    //审核状态
    private String verifierName;    //审核人
    private LocalDateTime verifyTime;    //审核时间
    /**
     * This is a primitive int, so an instance that never called setReturned reads 0, not null. A
     * caller cannot tell "not given" from an explicit 0, and any int is accepted, not only 0 or 1.
     */
    private int returned;    //是否有退货
    /**
     * Also a primitive int defaulting to 0, unlike the Integer count on each line item. It is not
     * summed from the items, so it matches them only if the caller sets it that way.
     */
    private int count;    //商品数量
    /**
     * The money fields are Integer counts of the smallest currency unit, so 12800 stands for
     * 128.00. They stay null until set, and the largest value they can hold is 2147483647, that is
     * 21,474,836.47.
     */
    private Integer totalProductAmount;    //商品金额
    private Integer discountAmount;    //优惠金额
    private Integer shippingAmount;    //运费
    /**
     * No arithmetic runs here. With product 10000, discount 500 and shipping 800, totalAmount
     * still reads whatever was last set, and it reads null if nothing was.
     */
    private Integer totalAmount;    //订单金额
    private Integer payAmount;    //已付金额
    /**
     * Not derived from totalAmount minus payAmount. With total 10300 and paid 3000, this field
     * reads 7300 only if a caller stored 7300.
     */
    private Integer remainPayAmount;    //未付金额
    private String receiverName;    //收货人
    private String receiverPhone;    //收货人电话
    /**
     * Each level of the receiver address is kept as both a name and a code. The pairs are set
     * separately, and nothing checks that a name matches its code.
     */
    private String receiverProvince;    //收货省
    private String receiverProvinceNo;    //收货省编号
    private String receiverCity;    //收货市
    private String receiverCityNo;    //收货市编号
    private String receiverCounty;    //收货区
    private String receiverCountyNo;    //收货区编号
    private String receiverAddress;    //收货详细地址
    /**
     * The dispatch side mirrors the receiver fields with the same name and code pairs, plus a user
     * number, name and mobile. These are also stored without any cross-check.
     */
    private String dispatchUserNo;    //发货人编号
    private String dispatchUserName;    //发货人
    private String dispatchMobile;    //发货人电话
    private String dispatchProvince;    //发货省
    private String dispatchProvinceNo;    //发货省编号
    private String dispatchCity;    //发货市
    private String dispatchCityNo;    //发货市编号
    private String dispatchCounty;    //发货区
    private String dispatchCountyNo;    //发货区编号
    private String dispatchAddress;    //发货详细地址
    private String buyerRemark;    //买家留言
    private String sellerRemark;    //卖家备注
    private String createrName;    //创建人
    /**
     * LocalDateTime carries no zone or offset, so the stored value is meaningful only in whatever
     * zone the writer assumed.
     */
    private LocalDateTime createTime;    //创建时间
    /**
     * createStartTime and createEndTime are stored as given. Either may be null, and nothing here
     * checks that the start is not after the end.
     */
    private LocalDateTime createStartTime;    //查询条件：创建开始时间
    private LocalDateTime createEndTime;    //查询条件：创建结束时间
    /**
     * Both lists are null until a setter is called, so readers must handle null as well as empty.
     */
    private List<SellOfflineOrderItemIO> sellOfflineOrderItemIOList;    //订单明细
    private List<OrderWaybillIO> orderWaybillIOList;    //物流单

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(String tenantNo) {
        this.tenantNo = tenantNo;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getFromPlatform() {
        return fromPlatform;
    }

    public void setFromPlatform(String fromPlatform) {
        this.fromPlatform = fromPlatform;
    }

    public String getFromWay() {
        return fromWay;
    }

    public void setFromWay(String fromWay) {
        this.fromWay = fromWay;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getDispatchStatus() {
        return dispatchStatus;
    }

    public void setDispatchStatus(String dispatchStatus) {
        this.dispatchStatus = dispatchStatus;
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

    public int getReturned() {
        return returned;
    }

    public void setReturned(int returned) {
        this.returned = returned;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Integer getTotalProductAmount() {
        return totalProductAmount;
    }

    public void setTotalProductAmount(Integer totalProductAmount) {
        this.totalProductAmount = totalProductAmount;
    }

    public Integer getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Integer discountAmount) {
        this.discountAmount = discountAmount;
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

    public Integer getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(Integer payAmount) {
        this.payAmount = payAmount;
    }

    public Integer getRemainPayAmount() {
        return remainPayAmount;
    }

    public void setRemainPayAmount(Integer remainPayAmount) {
        this.remainPayAmount = remainPayAmount;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getReceiverProvince() {
        return receiverProvince;
    }

    public void setReceiverProvince(String receiverProvince) {
        this.receiverProvince = receiverProvince;
    }

    public String getReceiverProvinceNo() {
        return receiverProvinceNo;
    }

    public void setReceiverProvinceNo(String receiverProvinceNo) {
        this.receiverProvinceNo = receiverProvinceNo;
    }

    public String getReceiverCity() {
        return receiverCity;
    }

    public void setReceiverCity(String receiverCity) {
        this.receiverCity = receiverCity;
    }

    public String getReceiverCityNo() {
        return receiverCityNo;
    }

    public void setReceiverCityNo(String receiverCityNo) {
        this.receiverCityNo = receiverCityNo;
    }

    public String getReceiverCounty() {
        return receiverCounty;
    }

    public void setReceiverCounty(String receiverCounty) {
        this.receiverCounty = receiverCounty;
    }

    public String getReceiverCountyNo() {
        return receiverCountyNo;
    }

    public void setReceiverCountyNo(String receiverCountyNo) {
        this.receiverCountyNo = receiverCountyNo;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getDispatchUserNo() {
        return dispatchUserNo;
    }

    public void setDispatchUserNo(String dispatchUserNo) {
        this.dispatchUserNo = dispatchUserNo;
    }

    public String getDispatchUserName() {
        return dispatchUserName;
    }

    public void setDispatchUserName(String dispatchUserName) {
        this.dispatchUserName = dispatchUserName;
    }

    public String getDispatchMobile() {
        return dispatchMobile;
    }

    public void setDispatchMobile(String dispatchMobile) {
        this.dispatchMobile = dispatchMobile;
    }

    public String getDispatchProvince() {
        return dispatchProvince;
    }

    public void setDispatchProvince(String dispatchProvince) {
        this.dispatchProvince = dispatchProvince;
    }

    public String getDispatchProvinceNo() {
        return dispatchProvinceNo;
    }

    public void setDispatchProvinceNo(String dispatchProvinceNo) {
        this.dispatchProvinceNo = dispatchProvinceNo;
    }

    public String getDispatchCity() {
        return dispatchCity;
    }

    public void setDispatchCity(String dispatchCity) {
        this.dispatchCity = dispatchCity;
    }

    public String getDispatchCityNo() {
        return dispatchCityNo;
    }

    public void setDispatchCityNo(String dispatchCityNo) {
        this.dispatchCityNo = dispatchCityNo;
    }

    public String getDispatchCounty() {
        return dispatchCounty;
    }

    public void setDispatchCounty(String dispatchCounty) {
        this.dispatchCounty = dispatchCounty;
    }

    public String getDispatchCountyNo() {
        return dispatchCountyNo;
    }

    public void setDispatchCountyNo(String dispatchCountyNo) {
        this.dispatchCountyNo = dispatchCountyNo;
    }

    public String getDispatchAddress() {
        return dispatchAddress;
    }

    public void setDispatchAddress(String dispatchAddress) {
        this.dispatchAddress = dispatchAddress;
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

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public LocalDateTime getCreateStartTime() {
        return createStartTime;
    }

    public void setCreateStartTime(LocalDateTime createStartTime) {
        this.createStartTime = createStartTime;
    }

    public LocalDateTime getCreateEndTime() {
        return createEndTime;
    }

    public void setCreateEndTime(LocalDateTime createEndTime) {
        this.createEndTime = createEndTime;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes items changes
     * this order's contents.
     */
    public List<SellOfflineOrderItemIO> getSellOfflineOrderItemIOList() {
        return sellOfflineOrderItemIOList;
    }

    /**
     * Keeps the caller's list reference. Later changes the caller makes to that list show up
     * through the getter.
     */
    public void setSellOfflineOrderItemIOList(List<SellOfflineOrderItemIO> sellOfflineOrderItemIOList) {
        this.sellOfflineOrderItemIOList = sellOfflineOrderItemIOList;
    }

    public List<OrderWaybillIO> getOrderWaybillIOList() {
        return orderWaybillIOList;
    }

    /**
     * Stores the reference as is, the same way as the item list setter.
     */
    public void setOrderWaybillIOList(List<OrderWaybillIO> orderWaybillIOList) {
        this.orderWaybillIOList = orderWaybillIOList;
    }

    /**
     * 订单的物流单：物流公司和物流单号
     */
    public static class OrderWaybillIO implements Serializable {
        /**
         * The nested class is static and Serializable, so a waybill can be built without an order
         * instance. Its two strings are independent, and either may be null.
         */
        private String logisticsName;    //物流公司
        private String waybillNo;    //物流单号

        public String getLogisticsName() {
            return logisticsName;
        }

        public void setLogisticsName(String logisticsName) {
            this.logisticsName = logisticsName;
        }

        public String getWaybillNo() {
            return waybillNo;
        }

        public void setWaybillNo(String waybillNo) {
            this.waybillNo = waybillNo;
        }
    }
}
