/*
 * Alipay order fields; AliPay.buildOrderInfo joins the non-empty ones into a signed, quoted order
 * string.
 */
package com.gallabex.me.mpay.module.ali;

import com.gallabex.me.mpay.module.OrderInfo;

public class OrderInfoAli extends OrderInfo{
	public String partner ;
	public String sign;
	public boolean isSigned;
	public String seller_id;
	public String out_trade_no;
	public String subject;
	public String body;
	public String total_fee;
	public String notify_url;
	public String service;
	public String payment_type;
	public String _input_charset;
	public String it_b_pay;
	public String extern_token ;
	public String return_url;
	public String out_context ;
	public String good_type ;
	public String signtype;
	
	/**
	 * When non-empty, sent to PayTask unchanged in place of a string built from the fields above.
	 */
	public String security;
	public String rn_check;

}
