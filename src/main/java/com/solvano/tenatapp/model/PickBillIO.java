/*
 * Groups a picking task's header with three views of its work: the per-outbound-bill lines, the
 * lines merged by item, and the outbound bills themselves. It only implements Serializable.
 * Serializing it therefore also serializes the elements of its three lists, so those element types
 * must be serializable too. Accessors are plain field reads and writes. Nothing here derives the
 * merged list from the per-bill lines or checks that the two agree, so the code that builds a pick
 * bill sets each list itself.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

/**
 * 拣货单
 */
public class PickBillIO implements Serializable {
    private String pickNo;    //拣货单号
    private String pickName;    //拣货单名称
    private String pickStatus;    //拣货状态
    private String pickerNo;    //拣货人编号
    private String pickerName;    //拣货人
    private String tenantNo;    //商家编号
    private String tenantName;    //商家名称
    private String remark;    //备注
    private String createrName;    //创建人
    /**
     * Has no zone or offset, so it holds whatever local time the writer used.
     */
    private LocalDateTime createTime;    //创建时间
    /**
     * Per-outbound-bill lines. Each element carries its own outBillNo and pickStatus, so the same
     * item can appear several times, once per bill line.
     */
    private List<PickBillOutItemIO> pickBillOutItemIOList;    //出库明细
    /**
     * Totals by item. For example, two outbound lines of the same item with counts 3 and 2 would
     * fold into one element with count 5. This class does no folding itself.
     */
    private List<PickBillMergeItemIO> pickBillMergeItemIOList;    //合并后的拣货明细
    /**
     * Element type extends QueryModel rather than only implementing Serializable, so serializing a
     * pick bill with this list filled depends on that type being serializable.
     */
    private List<OutWarehouseBillIO> outWarehouseBillIOList;    //出库单

    public String getPickNo() {
        return pickNo;
    }

    public void setPickNo(String pickNo) {
        this.pickNo = pickNo;
    }

    public String getPickName() {
        return pickName;
    }

    public void setPickName(String pickName) {
        this.pickName = pickName;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public List<PickBillOutItemIO> getPickBillOutItemIOList() {
        return pickBillOutItemIOList;
    }

    /**
     * Stores the caller's list as is, with no copy. The same holds for the other two list setters.
     */
    public void setPickBillOutItemIOList(List<PickBillOutItemIO> pickBillOutItemIOList) {
        this.pickBillOutItemIOList = pickBillOutItemIOList;
    }

    public List<PickBillMergeItemIO> getPickBillMergeItemIOList() {
        return pickBillMergeItemIOList;
    }

    public void setPickBillMergeItemIOList(List<PickBillMergeItemIO> pickBillMergeItemIOList) {
        this.pickBillMergeItemIOList = pickBillMergeItemIOList;
    }

    public List<OutWarehouseBillIO> getOutWarehouseBillIOList() {
        return outWarehouseBillIOList;
    }

    public void setOutWarehouseBillIOList(List<OutWarehouseBillIO> outWarehouseBillIOList) {
        this.outWarehouseBillIOList = outWarehouseBillIOList;
    }
}
