/*
 * Holds the signed-in user's id and name, the tenant's number and name, and the features enabled
 * for that tenant. All of them are reached through plain getters and setters that do no checks.
 */
package com.solvano.tenatapp.tool.jwt;

/**
 * This is filled by TataJwt.extractS from the second token part: the signed-in user and tenant.
 */
public class S {

	private String id;    //用户编号
	private String name;    //用户姓名
	private String tenantNo;    //商家编号
	private String tenantName;    //商家名称
	/**
	 * This stays null until it is set, so callers reading isWarehouseSimple must allow for a
	 * missing ability object.
	 */
	private TenantAbility tenantAbility;    //商家开通的功能

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public TenantAbility getTenantAbility() {
		return tenantAbility;
	}

	public void setTenantAbility(TenantAbility tenantAbility) {
		this.tenantAbility = tenantAbility;
	}

	/**
	 * 商家开通的功能；warehouseSimple为简单仓库版
	 */
	public static class TenantAbility {
		/**
		 * As a primitive boolean this reads false unless it is set to true.
		 */
		private boolean warehouseSimple;    //是否简单仓库版

		public boolean isWarehouseSimple() {
			return warehouseSimple;
		}

		public void setWarehouseSimple(boolean warehouseSimple) {
			this.warehouseSimple = warehouseSimple;
		}
	}
}
