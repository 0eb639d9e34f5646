/*
 * Carries one dispatch bill: its keys and tenant, the customer and delivery address, receiver
 * fields in both encrypted and display forms, status and type codes, print bookkeeping, logistics
 * and warehouse data, picking wave and operator, its item list, and a success count with a failure
 * list. It extends QueryModel parameterized with its own type and holds no logic, so which codes
 * are valid, how fields get filled and how the items relate to the bill are not checked here.
 * Fields start as null or 0 until set.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

import java.util.List;

/**
 * 发货表实体类
 */
public class DispatchBill extends QueryModel<DispatchBill> {
    /**
     * Stored as a plain string with no format check, and this class declares no equals or hashCode
     * of its own.
     */
    private String dispatchNo;    //发货单号
    private String tenantNo;    //租户编号
    private String shopNo;    //店铺，租户自然人编号
    private String dispatchMobile;  //顾客手机号
    private String dispatchUserNo;    //子订单编号
    private String dispatchUserName;  //会员名

    /**
     * These dispatch address parts are kept apart from the receiver fields below, and nothing here
     * keeps the two sets in step.
     */
    private String dispatchProvince;  //收货地址,省格式
    private String dispatchCity;  //收货地址,市格式
    private String dispatchCounty;  //收货地址,区格式

    private String dispatchAddress;    //收货地址

    private String receiverProvince;    //收货人信息,发货信息中冗余的客户自定义字段
    private String receiverCity;    //收货人信息,发货信息中冗余的客户自定义字段
    private String receiverCounty;    //收货人信息,发货信息中冗余的客户自定义字段
    /**
     * This class stores these values exactly as given; it does no encryption, decryption or
     * masking itself, and the matching Show fields are set separately.
     */
    private String receiverNameEncrypt;    //收货人信息,发货信息中冗余的客户自定义字段
    private String receiverPhoneEncrypt;    //收货人信息,发货信息中冗余的客户自定义字段
    private String receiverAddressEncrypt;    //收货人信息,发货信息中冗余的客户自定义字段
    private String receiverNameShow;  //展示用，收货人姓名加密后的展示用信息
    private String receiverPhoneShow;  //展示用，收货人电话加密后的展示用信息
    private String receiverAddressShow;  //展示用，收货人地址加密后的展示用信息

    /**
     * Held as a string code, so comparisons must use equals on the text, such as the strings 85 or
     * 88 rather than numbers; the setter does not check the value against the listed codes.
     */
    private String status;    //发货单状态，00:初始（创建订单），68:子单拆分，10:初始退库，20:下发，30:捡货中，40:捡货完毕，50:复核中，60:称重，70:发货单打印中，80:发货中，82:发货失败，85:发货成功，星火出库，88:发货成功，星火签收，90:城运出库，95:城运签收
    /**
     * Also a text code, such as 00 or 20, stored unchecked.
     */
    private String billType;    //主订单类型，00:平台订单SaleBill，10:无订单退发SaleRetOut，20:补发订单ReissueBill
    /**
     * A free string with no check against the platforms named in the comment.
     */
    private String fromPlatform; //订单来源平台，taobao,jingdong
    /**
     * A boxed Integer, unlike printCount, so it is null until set and unboxing it into an int
     * throws NullPointerException.
     */
    private Integer printed;
    /**
     * A primitive int, so a new bill reads 0 until set.
     */
    private int merged;    //   0-普通订单1-明细合并后的订单
    /**
     * Waybill number and logistics name are separate strings with no check that they belong
     * together.
     */
    private String waybillNo;    //物流单号
    private String logisticsName;    //物流名称
    /**
     * Kept as text, so no date parsing or time zone applies here, and sorting by this field orders
     * strings, not times.
     */
    private String createTime;    //订单创建日期
    private String buyerRemark;    //买家留言
    private String sellerRemark;    //卖家客服备注
    /**
     * Nothing in this class increments it; setPrintCount replaces the value outright.
     */
    private int printCount;    //打印次数
    /**
     * Free text with no allowed values checked here.
     */
    private String dispatchMode;    //用于辨别用“发货单”还是“发货明细”打印
    /**
     * The warehouse number and name are set by separate setters, so nothing keeps them matched.
     */
    private String outWarehouseNo;    //出库仓库
    private String outWarehouseName;    //出库仓库
    /**
     * As a primitive int it starts at 0 and can't be empty, so an unset field reads the same as an
     * explicit 0.
     */
    private int allotWarehouse;    // 是否调配仓0 否，1或者空 是

    /**
     * The list is kept by reference: setDispatchBillItemIOList stores the caller's list and the
     * getter hands back that same list, so changes made through either side are seen by both, and
     * it may be null.
     */
    private List<DispatchBillItemIO> dispatchBillItemIOList;    //发货单列表
    /**
     * An int with no unit recorded here; it is not derived from the item list and changes only
     * through setSaleAmount.
     */
    private int saleAmount;    //金额
    /**
     * Wave and operator fields are independent strings, and setting one leaves the others
     * unchanged.
     */
    private String waveNo;    // 波次编号
    private String operatorNo;    //拣货人
    private String operatorName;    //拣货人
    /**
     * Not tied to failList in this class; for example a bill can hold successCount 3 and a
     * failList of 2 entries with nothing checking the total.
     */
    private int successCount;    // 成功数
    /**
     * Null until set, and stored and returned by reference like the item list.
     */
    private List<FailModel> failList;    // 失败列表

    public String getDispatchMode() {
        return dispatchMode;
    }

    public void setDispatchMode(String dispatchMode) {
        this.dispatchMode = dispatchMode;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public List<FailModel> getFailList() {
        return failList;
    }

    public void setFailList(List<FailModel> failList) {
        this.failList = failList;
    }

    public int getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(int saleAmount) {
        this.saleAmount = saleAmount;
    }

    public String getWaveNo() {
        return waveNo;
    }

    public void setWaveNo(String waveNo) {
        this.waveNo = waveNo;
    }

    public String getOperatorNo() {
        return operatorNo;
    }

    public void setOperatorNo(String operatorNo) {
        this.operatorNo = operatorNo;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getOutWarehouseName() {
        return outWarehouseName;
    }

    public void setOutWarehouseName(String outWarehouseName) {
        this.outWarehouseName = outWarehouseName;
    }

    public List<DispatchBillItemIO> getDispatchBillItemIOList() {
        return dispatchBillItemIOList;
    }//List:发货单列表获取

    public int getAllotWarehouse() {
        return allotWarehouse;
    }

    public void setAllotWarehouse(int allotWarehouse) {
        this.allotWarehouse = allotWarehouse;
    }

    public void setDispatchBillItemIOList(List<DispatchBillItemIO> dispatchBillItemIOList) {
        this.dispatchBillItemIOList = dispatchBillItemIOList;
    }

    public Integer getPrinted() {
        return printed;
    }

    public void setPrinted(Integer printed) {
        this.printed = printed;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDispatchNo() {
        return dispatchNo;
    }

    public void setDispatchNo(String dispatchNo) {
        this.dispatchNo = dispatchNo;
    }

    public String getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(String tenantNo) {
        this.tenantNo = tenantNo;
    }

    public String getShopNo() {
        return shopNo;
    }

    public void setShopNo(String shopNo) {
        this.shopNo = shopNo;
    }

    public String getDispatchMobile() {
        return dispatchMobile;
    }

    public void setDispatchMobile(String dispatchMobile) {
        this.dispatchMobile = dispatchMobile;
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

    public String getDispatchProvince() {
        return dispatchProvince;
    }

    public void setDispatchProvince(String dispatchProvince) {
        this.dispatchProvince = dispatchProvince;
    }

    public String getDispatchCity() {
        return dispatchCity;
    }

    public void setDispatchCity(String dispatchCity) {
        this.dispatchCity = dispatchCity;
    }

    public String getDispatchCounty() {
        return dispatchCounty;
    }

    public void setDispatchCounty(String dispatchCounty) {
        this.dispatchCounty = dispatchCounty;
    }

    public String getDispatchAddress() {
        return dispatchAddress;
    }

    public void setDispatchAddress(String dispatchAddress) {
        this.dispatchAddress = dispatchAddress;
    }

    public String getReceiverProvince() {
        return receiverProvince;
    }

    public void setReceiverProvince(String receiverProvince) {
        this.receiverProvince = receiverProvince;
    }

    public String getReceiverCity() {
        return receiverCity;
    }

    public void setReceiverCity(String receiverCity) {
        this.receiverCity = receiverCity;
    }

    public String getReceiverCounty() {
        return receiverCounty;
    }

    public void setReceiverCounty(String receiverCounty) {
        this.receiverCounty = receiverCounty;
    }

    public String getReceiverNameEncrypt() {
        return receiverNameEncrypt;
    }

    public void setReceiverNameEncrypt(String receiverNameEncrypt) {
        this.receiverNameEncrypt = receiverNameEncrypt;
    }

    public String getReceiverPhoneEncrypt() {
        return receiverPhoneEncrypt;
    }

    public void setReceiverPhoneEncrypt(String receiverPhoneEncrypt) {
        this.receiverPhoneEncrypt = receiverPhoneEncrypt;
    }

    public String getReceiverAddressEncrypt() {
        return receiverAddressEncrypt;
    }

    public void setReceiverAddressEncrypt(String receiverAddressEncrypt) {
        this.receiverAddressEncrypt = receiverAddressEncrypt;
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

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getFromPlatform() {
        return fromPlatform;
    }

    public void setFromPlatform(String fromPlatform) {
        this.fromPlatform = fromPlatform;
    }

    public int getPrintCount() {
        return printCount;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public int getMerged() {
        return merged;
    }

    public void setMerged(int merged) {
        this.merged = merged;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public String getLogisticsName() {
        return logisticsName;
    }

    public void setLogisticsName(String logisticsName) {
        this.logisticsName = logisticsName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSellerRemark() {
        return sellerRemark;
    }

    public void setSellerRemark(String sellerRemark) {
        this.sellerRemark = sellerRemark;
    }

    public String getBuyerRemark() {
        return buyerRemark;
    }

    public void setBuyerRemark(String buyerRemark) {
        this.buyerRemark = buyerRemark;
    }

    public String getOutWarehouseNo() {
        return outWarehouseNo;
    }

    public void setOutWarehouseNo(String outWarehouseNo) {
        this.outWarehouseNo = outWarehouseNo;
    }
}
