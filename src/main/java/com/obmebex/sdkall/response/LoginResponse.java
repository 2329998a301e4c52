package com.obmebex.sdkall.response;

/**
 * The sign-in check's answer; data is missing when the server sent none.
 */
public class LoginResponse extends Response {
	/**
	 * A null data sends the answer to loadEmptyData2, not loadData2.
	 */
	private ActionsResponse data;

	public ActionsResponse getData() {
		return data;
	}
}
