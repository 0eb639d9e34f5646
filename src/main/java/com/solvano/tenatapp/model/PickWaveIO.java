/*
 * Represents a pick wave: a batch header with type, status, assigned picker, tenant and
 * timestamps, plus the list of DispatchBill objects it covers. It extends QueryModel typed to
 * itself, like the searchable bill classes here. The accessors copy nothing and check nothing. The
 * list is stored and returned by reference.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

import java.time.LocalDateTime;
import java.util.List;

/**
 * 拣货波次
 */
public class PickWaveIO extends QueryModel<PickWaveIO> {
    private String waveNo;    //波次编号
    private String waveType;    //波次类型
    private String pickStatus;    //拣货状态
    private String pickerNo;    //拣货人编号
    private String pickerName;    //拣货人
    private String tenantNo;    //商家编号
    private String tenantName;    //商家名称
    private String createrName;    //创建人
    private LocalDateTime createTime;    //创建时间
    /**
     * Unlike most classes here this carries an update time. Nothing in the class sets it, so it
     * stays null unless a caller fills it.
     */
    private LocalDateTime updateTime;    //更新时间
    /**
     * Holds DispatchBill objects directly, so readers of this list get that type.
     */
    private List<DispatchBill> dispatchBillIOList;    //发货单

    public String getWaveNo() {
        return waveNo;
    }

    public void setWaveNo(String waveNo) {
        this.waveNo = waveNo;
    }

    public String getWaveType() {
        return waveType;
    }

    public void setWaveType(String waveType) {
        this.waveType = waveType;
    }

    public String getPickStatus() {
        return pickStatus;
    }

    public void setPickStatus(String pickStatus) {
        this.pickStatus = pickStatus;
    }

    public String getPickerNo() {
        return pickerNo;
    }

    public void setPickerNo(String pickerNo) {
        this.pickerNo = pickerNo;
    }

    public String getPickerName() {
        return pickerName;
    }

    public void setPickerName(String pickerName) {
        this.pickerName = pickerName;
    }

    public String getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(String tenantNo) {
        this.tenantNo = tenantNo;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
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

    public LocalDateTime getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(LocalDateTime updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this wave.
     */
    public List<DispatchBill> getDispatchBillIOList() {
        return dispatchBillIOList;
    }

    /**
     * Keeps the caller's reference, so later changes to that list affect this wave.
     */
    public void setDispatchBillIOList(List<DispatchBill> dispatchBillIOList) {
        this.dispatchBillIOList = dispatchBillIOList;
    }
}
