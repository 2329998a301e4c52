/*
 * Carries one role report from the game to the channel through QYManager.sdkRoleInfo, which passes
 * it on unchanged. infoType picks the kind of report and is 0 unless set, so a report whose type
 * was never set reads as a role creation. Level, ids, balance and times are Strings passed through
 * as given, with no parsing or checking here, so an empty or non-numeric level goes through as it
 * is.
 */
package com.obmebex.sdkall.entity;

/**
 * A role as the game reports it. infoType: 0 created, 1 logged in, 2 levelled up.
 */
public class RoleInfos {
	private int infoType;
	private String roleId;
	private String roleLevel;
	private String serverId;
	private String roleName;
	private String serverName;
	private String createRoleTime;
	private String balance;
	private String partyName;
	private String roleUpLevelTime;
	private int vip;

	public int getInfoType() {
		return infoType;
	}

	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getCreateRoleTime() {
		return createRoleTime;
	}

	public void setCreateRoleTime(String createRoleTime) {
		this.createRoleTime = createRoleTime;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public void setRoleUpLevelTime(String roleUpLevelTime) {
		this.roleUpLevelTime = roleUpLevelTime;
	}

	public int getVip() {
		return vip;
	}
}
