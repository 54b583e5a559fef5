/*
 * Starts a WeChat payment by registering the app id from KeyLibs, turning an OrderInfoWx into a
 * PayReq and sending it through IWXAPI; pay itself returns no result. The api field is set only by
 * registerApp, so isPaySupport needs pay or registerApp to have run first.
 */
package com.gallabex.me.mpay.module.wx;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.gallabex.me.mpay.module.IPay;
import com.gallabex.me.mpay.module.KeyLibs;
import com.gallabex.me.mpay.module.OrderInfo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WxPay implements IPay {
	
	private IWXAPI api;

	@Override
	public void pay(Activity activity, OrderInfo orderInfo) {
		 // Must come before sendReq, since it creates the api instance; each pay call replaces it.
		 registerApp(activity,KeyLibs.weixin_appId);
		 // orderInfo must be an OrderInfoWx or the cast throws ClassCastException.
		 PayReq req =  buildOrderInfo((OrderInfoWx)orderInfo);
		 api.sendReq(req);

	}

	/**
	 * 构造商户订单信息
	 */
	public PayReq buildOrderInfo(OrderInfoWx wxOrder) {

        // Empty order fields are skipped and leave the PayReq field at its default.
        PayReq req = new PayReq();
        if(!TextUtils.isEmpty(wxOrder.appid)){
        	req.appId = wxOrder.appid;
        }	
        if(!TextUtils.isEmpty(wxOrder.partnerid)){
        	 req.partnerId = wxOrder.partnerid;
        }        
        if(!TextUtils.isEmpty(wxOrder.prepayid)){
        	req.prepayId = wxOrder.prepayid;
        }        	       	
			if(!TextUtils.isEmpty(wxOrder.noncestr)){
				req.nonceStr = wxOrder.noncestr;
			}
			if(!TextUtils.isEmpty(wxOrder.timestamp)){
				req.timeStamp = wxOrder.timestamp; 
			}
			if(!TextUtils.isEmpty(wxOrder.packagevalue)){
				req.packageValue = wxOrder.packagevalue; 
			}
		if(!TextUtils.isEmpty(wxOrder.sign)){
			req.sign =  wxOrder.sign; 
		}
        
        return req;
	}
	
	public void registerApp(Context context, String appId){
		api = WXAPIFactory.createWXAPI(context, appId,false);
        api.registerApp(appId);       
		
}

	@Override
	public String getVersion() {
		  api.getWXAppSupportAPI();
		return null ;

		
	}
	
	
	@Override
	public boolean isPaySupport() {
		// minimum WeChat API level that supports payment
		return api.getWXAppSupportAPI() >= 570425345;
	}
	

}
