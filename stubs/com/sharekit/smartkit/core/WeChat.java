// Stand-in for the share kit's WeChat share (WeChat sharing is not rebuilt): builds the share
// request and sends it through the WeChat SDK stand-in, whose answer reaches the app's
// WXEntryActivity.
package com.sharekit.smartkit.core;

import android.app.Activity;

import com.sharekit.smartkit.params.WeChatParams;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChat {
    public static final int TYPE_WEB_PAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private final IWXAPI mWeChatApi;

    public WeChat(Activity activity, String appId) {
        mWeChatApi = WXAPIFactory.createWXAPI(activity, appId, false);
        mWeChatApi.registerApp(appId);
    }

    public IWXAPI getmWeChatApi() {
        return mWeChatApi;
    }

    public void shareWeChatSession(WeChatParams params, int type) {
        share(params, SendMessageToWX.Req.WXSceneSession);
    }

    public void shareWeChatTimeline(WeChatParams params, int type) {
        share(params, SendMessageToWX.Req.WXSceneTimeline);
    }

    public void shareWeChatFavourite(WeChatParams params, int type) {
        share(params, SendMessageToWX.Req.WXSceneFavorite);
    }

    private void share(WeChatParams params, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = scene;
        req.title = params.getTitle();
        req.description = params.getDescription();
        req.webpageUrl = params.getShareUrl();
        mWeChatApi.sendReq(req);
    }
}
