package com.obmebex.sdkall.entity;

/**
 * The JSON body of a request to the server.
 */
public class Args {
	/**
	 * Already serialized JSON; checkTokenByServer posts it unchanged.
	 */
	public String args;
}
