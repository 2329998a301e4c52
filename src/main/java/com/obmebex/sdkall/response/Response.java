package com.obmebex.sdkall.response;

/**
 * The server's answer: a code and a message.
 */
public class Response {
	private int code;
	private String message;

	/**
	 * Gson builds answers through this no-argument constructor.
	 */
	public Response() {
	}

	public Response(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
