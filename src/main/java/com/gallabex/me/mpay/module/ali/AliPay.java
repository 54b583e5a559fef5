/*
 * Runs an Alipay payment on a new thread and reports the outcome through the default EventBus. pay
 * sends either the order's prebuilt security string or a quoted, signed key=value string from
 * buildOrderInfo to PayTask. The parsed result status becomes a PayMessageEvent whose message
 * comes from PayResultCode.
 */
package com.gallabex.me.mpay.module.ali;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.gallabex.me.mpay.module.IPay;
import com.gallabex.me.mpay.module.KeyLibs;
import com.gallabex.me.mpay.module.OrderInfo;
import com.gallabex.me.mpay.module.PayMessageEvent;
import com.gallabex.me.mpay.module.PayResultCode;
import com.gallabex.me.mpay.module.PayType;

import de.greenrobot.event.EventBus;

public class AliPay implements IPay {
	/**
	 * Created inside the payment thread, so getVersion returns null until some pay call's thread
	 * has reached that point.
	 */
	private PayTask mPayTask;
	private String MARK = "\"";
	
	@Override
	public void pay(final Activity activity, final OrderInfo orderInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				mPayTask = new PayTask(activity);
				String result = null;
				if(orderInfo!=null){
					// orderInfo must be an OrderInfoAli, otherwise the cast throws
					// ClassCastException on the payment thread.
					OrderInfoAli  payResult = (OrderInfoAli)orderInfo;
					// A non-empty security string is sent as-is and skips building and signing.
					String payOrder = TextUtils.isEmpty(payResult.security)?buildOrderInfo((OrderInfoAli)orderInfo):payResult.security;
					result = mPayTask.pay(payOrder, true);
				}				    
				if(!TextUtils.isEmpty(result)){
					PayResult payResult = new PayResult(result);
					PayMessageEvent event = new PayMessageEvent();
					if(!(payResult==null || TextUtils.isEmpty(payResult.getResultStatus()))){
						// Trimmed so the status matches PayResultCode constants such as "9000".
						event.code  = payResult.getResultStatus().trim();
						event.message = PayResultCode.getMessage(event.code);
						event.type = PayType.AliPay;
						EventBus.getDefault().post(event);
					}
				}
				

			}
		};

		// pay returns at once; the outcome arrives only as the EventBus post.
		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

	/**
	 * 构造商户订单信息，参数信息包括：商户号、订单号、金额信息、服务器异步通知页面路径等
	 * 
	 */
	public String buildOrderInfo(OrderInfoAli info) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + MARK + KeyLibs.ali_partner + MARK;

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + MARK + info.seller_id + MARK;

		// 商户网站唯一订单号
		if(!TextUtils.isEmpty(info.out_trade_no)){
			// Each optional field is appended only when non-empty, as &name="value" with MARK
			// quotes; for example subject T adds &subject="T".
			orderInfo += "&out_trade_no=" + MARK + info.out_trade_no + MARK;
		}
		

		// 商品名称
		if(!TextUtils.isEmpty(info.subject)){
			orderInfo += "&subject=" + MARK + info.subject + MARK;
		}
		

		// 商品详情
		if(!TextUtils.isEmpty(info.body)){
			orderInfo += "&body=" + MARK + info.body + MARK;
		}
		

		// 商品金额
		if(!TextUtils.isEmpty(info.total_fee)){
			orderInfo += "&total_fee=" + MARK + info.total_fee + MARK;
		}
		

		// 服务器异步通知页面路径
		if(!TextUtils.isEmpty(info.notify_url)){
			orderInfo += "&notify_url=" + MARK + info.notify_url + MARK;
		}
		

		// 服务接口名称
		if(!TextUtils.isEmpty(info.service)){
			orderInfo += "&service=" + MARK + info.service + MARK;
		}
		

		// 支付类型
		if(!TextUtils.isEmpty(info.payment_type)){
			orderInfo += "&payment_type=" + MARK + info.payment_type + MARK;
		}
		

		// 参数编码
		if(!TextUtils.isEmpty(info._input_charset)){
			orderInfo += "&_input_charset=" + MARK + info._input_charset + MARK;
		}
		

		// 设置未付款交易的超时时间
		if(!TextUtils.isEmpty(info.it_b_pay)){
			orderInfo += "&it_b_pay=" + MARK + info.it_b_pay + MARK;
		}
		

		if(!TextUtils.isEmpty(info.extern_token)){
			orderInfo += "&extern_token=" + MARK + info.extern_token + MARK;
		}
		
		if(!TextUtils.isEmpty(info.out_context)){
			orderInfo += "&out_context=" + MARK + info.out_context + MARK;
		}
		if(!TextUtils.isEmpty(info.good_type)){
			orderInfo += "&good_type=" + MARK + info.good_type + MARK;
		}

		// The signature covers every field appended so far, so a new field must be added above
		// this point to be signed.
		String sign = SignUtils.sign(orderInfo);


		// Sign and sign type are appended after signing and are not part of the signed text.
		orderInfo += "&sign=" + "\"" + sign + "\"" + "&"
				+ SignUtils.getSignType();

		return orderInfo;
	}

	@Override
	public String getVersion() {
		return mPayTask == null ? null : mPayTask.getVersion();
	}
	
	@Override
	public boolean isPaySupport() {
		// Always reports support; no device check is made.
		return true;
	}
}
