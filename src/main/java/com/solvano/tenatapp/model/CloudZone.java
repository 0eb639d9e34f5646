/*
 * Describes a zone by number and name, the warehouse it belongs to, and the owning and using
 * tenants, each as a number plus a name, along with an int sort value. Identity for equals and
 * hashCode rests on zoneNo and zoneName alone, so two instances that differ only in warehouse,
 * tenant or sort fields count as equal, for example when held in a HashSet or used as map keys.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

import java.util.Objects;

public class CloudZone extends QueryModel<CloudZone> {
    private String zoneNo;          //分区编号
    private String zoneName;          //分区名称
    private String warehouseNo;          //仓库编号
    private String warehouseName;          //仓库名称
    private String ownerTenantNo;          //所属租户编号
    private String ownerTenantName;          //所属租户名称
    private String useTenantNo;          //使用租户编号
    private String useTenantName;          //使用租户名称

    private int sort;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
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

    public String getOwnerTenantName() {
        return ownerTenantName;
    }

    public void setOwnerTenantName(String ownerTenantName) {
        this.ownerTenantName = ownerTenantName;
    }

    public String getUseTenantNo() {
        return useTenantNo;
    }

    public void setUseTenantNo(String useTenantNo) {
        this.useTenantNo = useTenantNo;
    }

    public String getUseTenantName() {
        return useTenantName;
    }

    public void setUseTenantName(String useTenantName) {
        this.useTenantName = useTenantName;
    }


    @Override
    public boolean equals(Object obj) {
        // A null argument fails the instanceof test and returns false, while a subclass instance
        // can pass it.
        if (!(obj instanceof CloudZone)) {
            return false;
        }
        CloudZone that = (CloudZone) obj;
        return Objects.equals(this.zoneNo, that.zoneNo) && Objects.equals(this.zoneName, that.zoneName);
    }

    @Override
    public int hashCode() {
        // String concatenation turns a null field into the text null rather than throwing, and
        // equal zoneNo and zoneName always build the same string, so this stays consistent with
        // equals; for example zoneNo Z01 and zoneName East hash as the string Z01East.
        return (this.zoneNo+this.zoneName).hashCode();
    }
}
