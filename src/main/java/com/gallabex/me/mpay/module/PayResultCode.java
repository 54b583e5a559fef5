/*
 * Pairs each Alipay and WeChat result code with a Chinese message. AliPay passes the trimmed
 * result status to getMessage to fill PayMessageEvent.message.
 */
package com.gallabex.me.mpay.module;

public class PayResultCode {

	public static final String ALI_SUCCESS = "9000";
	public static final String ALI_PROCESSING = "8000";
	public static final String ALI_FAILED = "4000";
	public static final String ALI_CANCEL = "6001";
	public static final String ALI_NETERROR = "6002";
	/**
	 * The WeChat codes -1, 0 and -2 share no value with the Alipay codes, so one switch serves
	 * both providers.
	 */
	public static final String WX_ERROR = "-1";
	public static final String WX_SUCCESS = "0";
	public static final String WX_CANCEL = "-2";

	public static final String ALI_SUCCESS_MESSAGE = "订单支付成功";
	public static final String ALI_PROCESSING_MESSAGE = "正在处理中";
	public static final String ALI_FAILED_MESSAGE = "订单支付失败";
	public static final String ALI_CANCEL_MESSAGE = "用户中途取消";
	public static final String ALI_NETERROR_MESSAGE = "网络连接出错";
	public static final String WX_SUCCESS_MESSAGE = "成功";
	public static final String WX_CANCEL_MESSAGE = "用户取消";
	public static final String WX_ERROR_MESSAGE = "错误";

	/**
	 * Matches the code by string equality, so "9000" gives ALI_SUCCESS_MESSAGE; any unlisted code
	 * returns the empty string, and a null code throws NullPointerException from the String
	 * switch.
	 */
	public static String getMessage(String code) {
		String message = "";
		switch (code) {
		case ALI_SUCCESS:
			message = ALI_SUCCESS_MESSAGE;
			break;
		case ALI_PROCESSING:
			message = ALI_PROCESSING_MESSAGE;
			break;
		case ALI_FAILED:
			message = ALI_FAILED_MESSAGE;
			break;
		case ALI_CANCEL:
			message = ALI_CANCEL_MESSAGE;
			break;
		case ALI_NETERROR:
			message = ALI_NETERROR_MESSAGE;
			break;
		case WX_ERROR:
			message = WX_ERROR_MESSAGE;
			break;
		case WX_SUCCESS:
			message = WX_SUCCESS_MESSAGE;
			break;
		case WX_CANCEL:
			message = WX_CANCEL_MESSAGE;
			break;
		default:
			break;
		}

		return message;
	}

}
