/*
 * Fetches share text templates from one config endpoint, chosen by the content type and share
 * target sent as the type and target params along with a share_id. The constant groups give the
 * type and target strings callers pass in. ShareTemplate holds the returned title, sub and
 * is_templete fields.
 */
package com.telrotro.jinghan.server.api3;

import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import rx.Observable;

/**
 * 分享
 */
public class ShareApi {
    private final static String SHARE_TEMPLATE = "config/share_letter";

    //sns_type
    public static final String TYPE_CARD_SECTION = "section";
    /**
     * TYPE_CARD_SECTION, TYPE_NO_CARD_SECTION and TYPE_SECTION all hold "section", so the server
     * receives the same type for each of them.
     */
    public static final String TYPE_NO_CARD_SECTION = "section";
    public static final String TYPE_COURSE = "course";
    public static final String TYPE_SECTION = "section";
    public static final String TYPE_CLOCK_OFF = "clock_off"; //下课
    public static final String TYPE_DUB = "dub";
    public static final String TYPE_EXPL = "expl";
    public static final String TYPE_MOFUN_STAR = "mofunstar";

    ///target
    public static final String TARGET_WECHAT_FRIEND = "weixin_friend";
    public static final String TARGET_WECHAT_FAV = "weixin_fav";
    public static final String TARGET_WECHAT_TIMELINE = "weixin_timeline";
    public static final String TARGET_QQ_FRIEND = "qq_friend";
    public static final String TARGET_QQ_ZONE = "qq_zone";
    public static final String TARGET_WEIBO = "weibo";
    public static final String TARGET_MOFUN_PRIMSG = "mofun_primsg";

    /**
     * 获取模板
     */
    public static Observable<ShareTemplate> getShareContent(String type, String target, String id) {
        // type is put as given, while target and id are concatenated with "", so a null target or
        // id is sent as the text "null".
        RequestParams requestParams = new RequestParams();
        requestParams.put("type",  type);
        requestParams.put("target", "" + target);
        requestParams.put("share_id", "" + id);
        return Api.createSimpleApi(ShareTemplate.class, SHARE_TEMPLATE, Api.ReqMethodType.GET, requestParams);

    }

    /**
     * Same request as the three-argument form, plus course_name and course_intro, which are put as
     * given with no null check.
     */
    public static Observable<ShareTemplate> getShareContent(String type, String target, String id, String course_name,  String course_intro) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("type",  type);
        requestParams.put("target", "" + target);
        requestParams.put("share_id", "" + id);
        requestParams.put("course_name", course_name);
        requestParams.put("course_intro", course_intro);
        return Api.createSimpleApi(ShareTemplate.class, SHARE_TEMPLATE, Api.ReqMethodType.GET, requestParams);

    }

    public class ShareTemplate {
        public String title;
        public  String sub;
        public boolean is_templete;
    }
}
