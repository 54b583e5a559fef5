// Stand-in for the share kit's entry point (QQ, WeChat and Weibo sharing are not rebuilt).
package com.sharekit.smartkit.tools;

import android.app.Activity;

import com.sharekit.smartkit.core.QQ;
import com.sharekit.smartkit.core.SinaWeibo;
import com.sharekit.smartkit.core.WeChat;

public class ShareTool {

    public static QQ getQQShareApi(Activity activity, String appId, String appName) {
        return new QQ(activity, appId, appName);
    }

    public static WeChat getWeChatShareApi(Activity activity, String appId) {
        return new WeChat(activity, appId);
    }

    public static SinaWeibo getSinaWeiboShareApi(Activity activity, String appKey) {
        return new SinaWeibo(activity, appKey);
    }
}
