package com.gallabex.me.mpay.module;

import com.gallabex.me.mpay.module.ali.AliPay;
import com.gallabex.me.mpay.module.wx.WxPay;

/**
 * 支付工厂 按支付类型创建支付实现
 */
public class PaysFactory {

	public static IPay GetInstance(PayType type) {
		switch (type) {
		case AliPay:
			return new AliPay();
		case WeixinPay:
			return new WxPay();
		default:
			return null;
		}
	}

}
