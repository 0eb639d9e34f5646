/*
 * Describes a cloud warehouse and also serves as its own query object, since it extends QueryModel
 * typed with itself. It holds identity and tenant fields, an int status and sort, and a
 * three-level address split into codes and names plus a detail line. It also holds the responsible
 * person's number, name and phone.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

/**
 * 云仓库实体类
 */
public class CloudWarehouse extends QueryModel<CloudWarehouse> {
    /**
     * A free String identifier that this class never checks for format or uniqueness.
     */
    private String warehouseNo;    //仓库编号
    private String warehouseName;    //仓库名称
    private String ownerTenantNo;    //所属租户编号
    private String useTenantNo;    //使用租户编号
    /**
     * A primitive int, so a newly built object reads 0, which the comment defines as stopped,
     * until it is set to 1. Other values are not rejected.
     */
    private int status;    //状态，0:停用，1:启用
    /**
     * Int sort position that is 0 when unset.
     */
    private int sort;    //排序
    /**
     * Each address level pairs a code with a name. The two are set separately and never
     * cross-checked.
     */
    private String provinceNo;    //省编号
    private String provinceName;    //省
    private String cityNo;    //市编号
    private String cityName;    //市
    private String countyNo;    //区编号
    private String countyName;    //区
    /**
     * Free-text part that completes the province, city and district fields above it.
     */
    private String detailAddress;    //详细地址
    /**
     * Name and phone are separate fields next to this number and are not derived from it.
     */
    private String principalNo;    //负责人编号
    private String principalName;    //负责人
    /**
     * Kept as a String, so characters such as leading zeros or a plus sign stay exactly as given.
     */
    private String principalMobile;    //负责人电话

    public String getWarehouseNo() {
        return warehouseNo;
    }

    public void setWarehouseNo(String warehouseNo) {
        this.warehouseNo = warehouseNo;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getOwnerTenantNo() {
        return ownerTenantNo;
    }

    public void setOwnerTenantNo(String ownerTenantNo) {
        this.ownerTenantNo = ownerTenantNo;
    }

    public String getUseTenantNo() {
        return useTenantNo;
    }

    public void setUseTenantNo(String useTenantNo) {
        this.useTenantNo = useTenantNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getProvinceNo() {
        return provinceNo;
    }

    public void setProvinceNo(String provinceNo) {
        this.provinceNo = provinceNo;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityNo() {
        return cityNo;
    }

    public void setCityNo(String cityNo) {
        this.cityNo = cityNo;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyNo() {
        return countyNo;
    }

    public void setCountyNo(String countyNo) {
        this.countyNo = countyNo;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getPrincipalNo() {
        return principalNo;
    }

    public void setPrincipalNo(String principalNo) {
        this.principalNo = principalNo;
    }

    public String getPrincipalName() {
        return principalName;
    }

    public void setPrincipalName(String principalName) {
        this.principalName = principalName;
    }

    public String getPrincipalMobile() {
        return principalMobile;
    }

    public void setPrincipalMobile(String principalMobile) {
        this.principalMobile = principalMobile;
    }
}
