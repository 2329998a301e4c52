package com.obmebex.sdkall.entity;

/**
 * The order that a payment is made for.
 */
public class ChargeResult {
	/**
	 * QYManager fills all three from the game's QYPayInfo before paying.
	 */
	public String orderId;
	/** Game currency per unit of money. */
	public int rate;
	public String goodsDesc;
}
