package com.obmebex.sdkall.entity;

/**
 * The verified user that a login hands to the game.
 */
public class CallbackInfo {
	/**
	 * QYManager sets platformId on login success, after the channel fills the rest.
	 */
	public int statusCode;
	public String userId;
	public String platformUserId;
	/** The SDK's channel number. */
	public String platformId;
	public String timestamp;
	public String sign;
	public String desc;
}
