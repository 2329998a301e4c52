/*
 * Holds the channel id and version that QuickRequest reports, plus the product code and key it
 * passes to Sdk.init.
 */
package com.obmebex.sdkall.sdk.request;

public class QuickConstants {

	/**
	 * 渠道号
	 */
	public static final String sdk_platform = "500005";

	/**
	 * 当前SDK版本号
	 */
	public static final String sdk_version = "2.7.1";

	public static String productCode = "YOUR_PRODUCT_CODE";
	public static String productKey = "YOUR_PRODUCT_KEY";

}
