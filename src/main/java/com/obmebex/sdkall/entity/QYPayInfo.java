/*
 * Carries one payment as the game asks for it, filled through setters before QYManager.pay hands
 * it to the channel request together with a ChargeResult. pay copies cpOrderId, rate and
 * productName into that ChargeResult; every other field reaches the channel only inside this
 * object. money is an int in whole units and rate is game currency per unit, so money 6 at rate 10
 * buys 60 game units.
 */
package com.obmebex.sdkall.entity;

/**
 * A payment as the game asks for it.
 */
public class QYPayInfo {
	private String cpOrderId;
	private String roleId;
	private String roleName;
	private String callBackStr;
	private String productId;
	private int money;
	private String noticeUrl;
	private int payType;
	private int moreCharge;
	private String productName;
	private int rate;
	private String gameGold;
	private String exStr;

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getCallBackStr() {
		return callBackStr;
	}

	public void setCallBackStr(String callBackStr) {
		this.callBackStr = callBackStr;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setNoticeUrl(String noticeUrl) {
		this.noticeUrl = noticeUrl;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setMoreCharge(int moreCharge) {
		this.moreCharge = moreCharge;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public String getGameGold() {
		return gameGold;
	}

	public void setGameGold(String gameGold) {
		this.gameGold = gameGold;
	}

	public void setExStr(String exStr) {
		this.exStr = exStr;
	}
}
