/*
 * Describes one shelving rack by its number and name, the zone it sits in, its warehouse number,
 * its owning and using tenants, and a sort position.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 云仓货架
 */
public class CloudRack implements Serializable {
    private String rackNo;    //货架编号
    private String rackName;    //货架名称
    private String zoneNo;    //分区编号
    private String zoneName;    //分区名称
    /**
     * Only the warehouse number is kept here, with no warehouse name, unlike the box record that
     * carries both.
     */
    private String warehouseNo;    //仓库编号
    /**
     * Owner and user tenant are independent free-form Strings and may differ.
     */
    private String ownerTenantNo;    //所属租户编号
    private String useTenantNo;    //使用租户编号
    /**
     * Int sort position that is 0 when never set.
     */
    private int sort;    //排序

    public String getRackNo() {
        return rackNo;
    }

    public void setRackNo(String rackNo) {
        this.rackNo = rackNo;
    }

    public String getRackName() {
        return rackName;
    }

    public void setRackName(String rackName) {
        this.rackName = rackName;
    }

    public String getZoneNo() {
        return zoneNo;
    }

    public void setZoneNo(String zoneNo) {
        this.zoneNo = zoneNo;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getWarehouseNo() {
        return warehouseNo;
    }

    public void setWarehouseNo(String warehouseNo) {
        this.warehouseNo = warehouseNo;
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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
