/*
 * A merchant's name and the time its account expires, as two plain fields with accessors.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 商家主体信息
 */
public class TenantSubject implements Serializable {
    private String tenantName;    //商家名称
    /**
     * LocalDateTime has no zone or offset, so the expiry is a local wall-clock time.
     */
    private LocalDateTime expiresTime;    //到期时间

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public LocalDateTime getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(LocalDateTime expiresTime) {
        this.expiresTime = expiresTime;
    }
}
