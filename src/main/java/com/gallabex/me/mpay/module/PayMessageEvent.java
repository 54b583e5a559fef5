/*
 * Result event AliPay posts on EventBus: provider, raw status code, readable message.
 */
package com.gallabex.me.mpay.module;

public class PayMessageEvent {
	
	public PayType type;
	public String code;
	public String message;

}
