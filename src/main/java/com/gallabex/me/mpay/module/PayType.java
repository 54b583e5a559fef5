/*
 * Tags which provider produced a PayMessageEvent; AliPay sets AliPay.
 */
package com.gallabex.me.mpay.module;

public enum PayType {
	AliPay,
	WeixinPay
}
