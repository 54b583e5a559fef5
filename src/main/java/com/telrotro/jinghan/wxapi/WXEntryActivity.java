package com.telrotro.jinghan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gallabex.me.mpay.module.PayMessageEvent;
import com.gallabex.me.mpay.module.PayResultCode;
import com.gallabex.me.mpay.module.PayType;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * WeChat's callback screen. It reads the answer that WeChat hands back, posts it as an event and
 * closes at once: sign-in results go to getEventBus(), share results to getEventBusWXShare(), pay
 * results as a PayMessageEvent to the default bus, as AliPay does.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final EventBus sEventBus = EventBus.builder().build();
    private static final EventBus sEventBusWXShare = EventBus.builder().build();
    private static final EventBus sEventBusWBShare = EventBus.builder().build();

    private IWXAPI api;

    public static EventBus getEventBus() {
        return sEventBus;
    }

    public static EventBus getEventBusWXShare() {
        return sEventBusWXShare;
    }

    public static EventBus getEventBusWBShare() {
        return sEventBusWBShare;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                // Trading the code for WeChat's token and profile is WeChat's sign-in service,
                // which this build does not have, so only a cancel is told apart.
                if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    sEventBus.post(new WXRegisterCancel());
                } else {
                    sEventBus.post(new WXRegisterError());
                }
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    sEventBusWXShare.post(new WXShareComplete());
                }
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                PayMessageEvent event = new PayMessageEvent();
                event.type = PayType.WeixinPay;
                event.code = String.valueOf(resp.errCode);
                event.message = PayResultCode.getMessage(event.code);
                EventBus.getDefault().post(event);
                break;
            default:
                break;
        }
    }

    /** A WeChat share ended successfully. */
    public static class WXShareComplete {
    }

    /** A Weibo share ended successfully. */
    public static class WBShareComplete {
    }

    /** The WeChat identity of a finished sign-in: the token and the profile read with it. */
    public static class WXRegisterComplete {
        public WXGetTokenEntity wxGetTokenEntity;
        public WXGetUserInfoEntity wxGetUserInfoEntity;
    }

    public static class WXRegisterCancel {
    }

    public static class WXRegisterError {
    }

    public static class WXGetTokenEntity {
        private String access_token;

        public String getAccess_token() {
            return access_token;
        }
    }

    public static class WXGetUserInfoEntity {
        private String openid;
        private String nickname;
        private String headimgurl;
        private String unionid;

        public String getOpenid() {
            return openid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getUnionid() {
            return unionid;
        }
    }
}
