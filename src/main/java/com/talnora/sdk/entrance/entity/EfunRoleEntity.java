/*
 * Role fields shared by pay and float-button requests; efunPay passes userId, creditId,
 * serverCode, roleLevel, roleName and remark to the purchase plug-in, while efunPlatformByStatu
 * reads none of them.
 */
package com.talnora.sdk.entrance.entity;

/**
 * 角色信息, 储值和悬浮窗共用
 */
public abstract class EfunRoleEntity {

	private String userId;
	private String creditId;
	private String serverCode;
	private String roleId;
	private String roleName;
	private String roleLevel;
	/**
	 * All fields start null, and efunPay forwards unset ones as null.
	 */
	private String remark;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCreditId() {
		return creditId;
	}

	public void setCreditId(String creditId) {
		this.creditId = creditId;
	}

	public String getServerCode() {
		return serverCode;
	}

	public void setServerCode(String serverCode) {
		this.serverCode = serverCode;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
