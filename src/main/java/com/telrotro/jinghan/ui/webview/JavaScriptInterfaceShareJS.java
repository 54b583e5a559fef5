/*
 * Bridges a web page's JavaScript to native sharing. The page calls getInfo with its share fields,
 * which are copied into the CommonShareParamsEx given at construction, and the listener is then
 * handed that same object. menuCheck is exposed to scripts but does nothing.
 */
package com.telrotro.jinghan.ui.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.telrotro.jinghan.ui.share.CommonShareParamsEx;

public class JavaScriptInterfaceShareJS {
    Context context;
    CommonShareParamsEx shareInfo;
    ShareListener shareListener;

    public JavaScriptInterfaceShareJS(CommonShareParamsEx shareInfo, Context context, ShareListener shareListener) {
        this.shareInfo = shareInfo;
        this.context = context;
        this.shareListener = shareListener;
    }

    @JavascriptInterface
    public void getInfo(String app_title, String app_desc, String app_desc_weibo, String app_link, String app_share_type, String app_img_url, String app_big_img_url) {
        shareInfo.setTitle(app_title);
        shareInfo.setDescription(app_desc);
        // app_img_url is not used; the big image URL becomes the thumbnail.
        shareInfo.setThumb_url(app_big_img_url);
        // Turns HTML-escaped ampersands in the link back into plain ones. A null link throws here,
        // before the listener is called.
        shareInfo.setShare_url(app_link.replace("&amp;", "&"));
        shareInfo.share_weibo_content = app_desc_weibo;
        shareInfo.app_share_type = app_share_type;
        shareListener.onShare(shareInfo);
    }

    @JavascriptInterface
    public void menuCheck(String title) {

    }

    public interface ShareListener {
        public void onShare(CommonShareParamsEx shareInfo);
    }
}
