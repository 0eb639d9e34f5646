/*
 * Records one follow-up with a customer: which customer, the maturity level, the follow-up status,
 * a reserved time, the follow-up text, who created it and when it was last updated.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 客户跟进记录
 */
public class CustomerTrace implements Serializable {
    private String recordNo;    //跟进记录编号
    /**
     * The customer is held as both a number and a name, and the two are set independently.
     */
    private String customerNo;    //客户编号
    private String customerName;    //客户名称
    /**
     * Maturity likewise pairs a number with a display name, and neither is checked against the
     * other.
     */
    private String maturityNo;    //客户成熟度编号
    private String maturityName;    //客户成熟度
    /**
     * Status is a free String, not checked against any fixed set here.
     */
    private String processStatus;    //跟进状态
    /**
     * LocalDateTime carries no time zone, so the appointment is in whatever local time the
     * producer used. It stays null until set.
     */
    private LocalDateTime reserveTime;    //预约时间
    private String remark;    //跟进内容
    private String createrName;    //创建人
    /**
     * Only an update time is kept; there is no separate creation time in this record.
     */
    private LocalDateTime updateTime;    //更新时间

    public String getRecordNo() {
        return recordNo;
    }

    public void setRecordNo(String recordNo) {
        this.recordNo = recordNo;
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

    public String getMaturityNo() {
        return maturityNo;
    }

    public void setMaturityNo(String maturityNo) {
        this.maturityNo = maturityNo;
    }

    public String getMaturityName() {
        return maturityName;
    }

    public void setMaturityName(String maturityName) {
        this.maturityName = maturityName;
    }

    public String getProcessStatus() {
        return processStatus;
    }

    public void setProcessStatus(String processStatus) {
        this.processStatus = processStatus;
    }

    public LocalDateTime getReserveTime() {
        return reserveTime;
    }

    public void setReserveTime(LocalDateTime reserveTime) {
        this.reserveTime = reserveTime;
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

    public LocalDateTime getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(LocalDateTime updateTime) {
        this.updateTime = updateTime;
    }
}
