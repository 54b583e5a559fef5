package com.gallabex.me.mpay.module;

import android.app.Activity;

/**
 * 支付接口 定义如下 支付订单 支付是否支持 版本
 */
public interface IPay {

	public void pay(Activity activity, OrderInfo orderInfo);

	public String getVersion();

	public boolean isPaySupport();

}
