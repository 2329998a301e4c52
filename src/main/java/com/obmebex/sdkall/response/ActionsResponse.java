/*
 * The data of a sign-in check answer, holding the returned arguments.
 */
package com.obmebex.sdkall.response;

import com.obmebex.sdkall.entity.UserInfos;

public class ActionsResponse {
	private UserInfos args;

	public UserInfos getArgs() {
		return args;
	}
}
