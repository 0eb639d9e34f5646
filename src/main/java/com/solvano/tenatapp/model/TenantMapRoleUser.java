/*
 * One role held by a user, reduced to the role's name; TenantUser keeps a list of these.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 用户的角色
 */
public class TenantMapRoleUser implements Serializable {
    private String roleName;    //角色名称

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
