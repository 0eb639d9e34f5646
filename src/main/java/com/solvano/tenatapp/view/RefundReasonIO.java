package com.solvano.tenatapp.view;

import java.io.Serializable;

/**
 * 退货原因
 */
public class RefundReasonIO implements Serializable {
    private String reasonNo;    //原因编号
    private String reasonName;    //原因名称
    private String tenantNo;    //商家编号

    public String getReasonNo() {
        return reasonNo;
    }

    public void setReasonNo(String reasonNo) {
        this.reasonNo = reasonNo;
    }

    public String getReasonName() {
        return reasonName;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }

    public String getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(String tenantNo) {
        this.tenantNo = tenantNo;
    }
}
