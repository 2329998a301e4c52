package com.obmebex.sdkall.entity;

/**
 * The sign-in check's arguments, as the server sends them back.
 */
public class UserInfos {
	/**
	 * Gson fills these from the answer's data.args, so the names must match the server's keys.
	 */
	private String uid;
	private String quickId;
	private String token;
}
