/*
 * Routes one share request, described by a CommonShareParamsEx and its content_type code, to an
 * in-app message screen, Sina Weibo, QQ, QQ Zone, or WeChat favourites, timeline or chat. Most
 * routes first ask ShareApi for a title/sub text template for the content kind and channel,
 * observe the reply on the Android main thread, fill the placeholders with getContentFromTemplate
 * or getCourseTemplate, and then pass the filled params to the ShareTool SDK wrapper. The optional
 * OnShareListener gets onShareStart before any work, and complete or cancel only from QQ and Weibo
 * SDK callbacks. A completed QQ or QQ Zone share also calls shareAddScore. The caller's params
 * object is read inside the async callbacks, and shareInnerMessage writes to it.
 */
package com.telrotro.jinghan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.ShareApi;
import com.telrotro.jinghan.ui.share.CommonShareParamsEx;
import com.telrotro.jinghan.ui.share.ShareFriendActivity;
import com.sharekit.smartkit.core.BaseIUListener;
import com.sharekit.smartkit.core.SinaWeibo;
import com.sharekit.smartkit.core.WeChat;
import com.sharekit.smartkit.params.QQParams;
import com.sharekit.smartkit.params.SinaWeiboParams;
import com.sharekit.smartkit.params.WeChatParams;
import com.sharekit.smartkit.tools.ShareTool;
import com.tencent.tauth.UiError;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * Static-only helper: every member is static, and the only fields are the compile-time constants
 * for content types and template placeholders. Each share call keeps its Activity and params alive
 * in anonymous callbacks until the template request and the SDK callback finish.
 */
public class ShareContentRouter {
    /**
     * Codes matched against CommonShareParamsEx.content_type. The kind string sent to ShareApi
     * follows from the code: 1 sends "dub", 2 sends "expl", 3 and 7 both send "section", and 8
     * sends "course".
     */
    public final static int SHARE_CONTENT_TYPE_DUB = 1;
    public final static int SHARE_CONTENT_TYPE_EXPL = 2;
    public final static int SHARE_CONTENT_TYPE_SECTION = 3;
    /**
     * Codes 4, 5 and 6 appear only in getWBShareContent, where they yield an empty string. No
     * share method has a branch for them, so a request with one of these codes only fires
     * onShareStart.
     */
    public final static int SHARE_CONTENT_TYPE_WEB = 4;
    public final static int SHARE_CONTENT_TYPE_IMAGE = 5;
    public final static int SHARE_CONTENT_TYPE_TEXT = 6;
    public final static int SHARE_CONTENT_TYPE_NO_CARD = 7;//同section分享，只是标题的内容改了
    /**
     * Course shares fill their text from course_id, course_name and course_intro through
     * getCourseTemplate, except on the WeChat timeline, which uses the general template filler.
     */
    public final static int SHARE_CONTENT_TYPE_COURSE = 8;

    /**
     * Opens ShareFriendActivity so the content can be sent as an in-app message. For expl, dub and
     * section it fetches the "mofun_primsg" template, writes the filled title and description back
     * into commonShareParams, and passes the whole object as JSON. Any other content_type does
     * nothing. The listener parameter is not called on any path.
     */
    public static void shareInnerMessage(final CommonShareParamsEx commonShareParams, final Activity activity, final OnShareListener listener) {
        // Each of the three branches differs only in the kind string sent to ShareApi. The filled
        // text and the launch steps are the same.
        if (commonShareParams.content_type == SHARE_CONTENT_TYPE_EXPL) {
            // The server template is keyed by content kind, channel and the message id. msg_id is
            // turned into its decimal string by concatenation, so 42 becomes "42".
            ShareApi.getShareContent("expl", "mofun_primsg", commonShareParams.msg_id + "")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                        }

                        @Override
                        public void doOnNext(ShareApi.ShareTemplate item) {
                            // The base SubscriberBase handling runs first, then the template
                            // fields are used. item.sub gives the description and item.title gives
                            // the title.
                            super.doOnNext(item);
                            // The description comes from the template's sub line. Score is passed
                            // as 0, so any {#score#} becomes "0", and starName is "", so
                            // {#star_name#} is removed. Because the third argument is an int, the
                            // int-id overload runs.
                            commonShareParams.app_inner_share_des = getContentFromTemplate(item.sub,
                                    commonShareParams.msg_id,
                                    0, commonShareParams.getTitle(),
                                    commonShareParams.section_name,
                                    commonShareParams.user_name,
                                    commonShareParams.getDescription(),
                                    "",
                                    commonShareParams.video_name
                            );
                            // The title is filled with the same values as the description but from
                            // item.title. Both strings are stored on the shared params object
                            // before it is serialized.
                            commonShareParams.app_inner_share_title = getContentFromTemplate(item.title,
                                    commonShareParams.msg_id,
                                    0, commonShareParams.getTitle(),
                                    commonShareParams.section_name,
                                    commonShareParams.user_name,
                                    commonShareParams.getDescription(),
                                    "",
                                    commonShareParams.video_name);
                            // An explicit Intent for ShareFriendActivity. The action set below
                            // travels with it as extra data on the same Intent.
                            final Intent intent = new Intent(activity, ShareFriendActivity.class);
                            // The inner share type must be set before toJson on the next lines, or
                            // the serialized payload would not carry it.
                            commonShareParams.app_inner_share_type = ShareFriendActivity.INNER_SHARE_TYPE_SHARE;
                            // The full params object, including the two filled inner-share fields,
                            // goes into the "MESSAGE_SHARE_CONTENT" extra as a Gson JSON string.
                            // The receiving screen must parse it with a compatible Gson setup.
                            intent.putExtra("MESSAGE_SHARE_CONTENT", Api.apiGson().toJson(commonShareParams));
                            intent.setAction("com.gallabex.me.MESSAGE_SHARE_ACTION");
                            // Started for a result, so the outcome comes back to this Activity's
                            // onActivityResult under MESSAGE_SHARE_REQUEST_CODE. It is not
                            // reported through OnShareListener.
                            activity.startActivityForResult(intent, ShareFriendActivity.MESSAGE_SHARE_REQUEST_CODE);
                            // overridePendingTransition has to follow startActivityForResult to
                            // replace the default transition with the zoom in/out pair.
                            activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                        }
                    });
        } else if (commonShareParams.content_type == SHARE_CONTENT_TYPE_DUB) {
            // Dub content uses the same flow as expl, with "dub" as the template kind.
            ShareApi.getShareContent("dub", "mofun_primsg", commonShareParams.msg_id + "")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                        }

                        @Override
                        public void doOnNext(ShareApi.ShareTemplate item) {
                            super.doOnNext(item);

                            // The description comes from the dub template's sub line, with the
                            // same fixed 0 score and empty star name as the expl branch.
                            commonShareParams.app_inner_share_des = getContentFromTemplate(item.sub, commonShareParams.msg_id,
                                                                                                0, commonShareParams.getTitle(),
                                                                                                commonShareParams.section_name,
                                                                                                commonShareParams.user_name,
                                                                                                commonShareParams.getDescription(),
                                                                                                "",
                                                                                                commonShareParams.video_name
                                                                                                );
                            // The title comes from the template's title line. It is written into
                            // app_inner_share_title before serialization.
                            commonShareParams.app_inner_share_title = getContentFromTemplate(item.title, commonShareParams.msg_id,
                                                                                                0, commonShareParams.getTitle(),
                                                                                                commonShareParams.section_name,
                                                                                                commonShareParams.user_name,
                                                                                                commonShareParams.getDescription(),
                                                                                                "",
                                                                                                commonShareParams.video_name);
                            final Intent intent = new Intent(activity, ShareFriendActivity.class);
                            // As in the expl branch, the type is set before the JSON is built so
                            // the receiver sees it.
                            commonShareParams.app_inner_share_type = ShareFriendActivity.INNER_SHARE_TYPE_SHARE;

                            intent.putExtra("MESSAGE_SHARE_CONTENT", Api.apiGson().toJson(commonShareParams));
                            intent.setAction("com.gallabex.me.MESSAGE_SHARE_ACTION");
                            // The request code is shared by all three branches, so the result
                            // handler cannot tell the content kinds apart by code alone.
                            activity.startActivityForResult(intent, ShareFriendActivity.MESSAGE_SHARE_REQUEST_CODE);
                            activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                        }
                    });
        } else if (commonShareParams.content_type == SHARE_CONTENT_TYPE_SECTION) {
            // Section content, the third and last kind handled here. NO_CARD (7) is not routed to
            // this branch, so it produces no in-app share.
            ShareApi.getShareContent("section", "mofun_primsg", commonShareParams.msg_id + "")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                        }

                        @Override
                        public void doOnNext(ShareApi.ShareTemplate item) {
                            super.doOnNext(item);
                            // The section description is filled from item.sub. section_name and
                            // video_name are the values section templates are most likely to
                            // reference, but every placeholder is substituted.
                            commonShareParams.app_inner_share_des = getContentFromTemplate(item.sub,
                                    commonShareParams.msg_id,
                                    0, commonShareParams.getTitle(),
                                    commonShareParams.section_name,
                                    commonShareParams.user_name,
                                    commonShareParams.getDescription(),
                                    "",
                                    commonShareParams.video_name
                            );
                            // The title is built with the same argument list, so both strings
                            // reflect the same params snapshot taken when the reply arrives.
                            commonShareParams.app_inner_share_title = getContentFromTemplate(item.title,
                                    commonShareParams.msg_id,
                                    0, commonShareParams.getTitle(),
                                    commonShareParams.section_name,
                                    commonShareParams.user_name,
                                    commonShareParams.getDescription(),
                                    "",
                                    commonShareParams.video_name);
                            final Intent intent = new Intent(activity, ShareFriendActivity.class);
                            commonShareParams.app_inner_share_type = ShareFriendActivity.INNER_SHARE_TYPE_SHARE;

                            // Serialization happens inside the callback, after both template
                            // fields are set. Moving it before the fetch would send empty
                            // inner-share text.
                            intent.putExtra("MESSAGE_SHARE_CONTENT", Api.apiGson().toJson(commonShareParams));
                            intent.setAction("com.gallabex.me.MESSAGE_SHARE_ACTION");
                            activity.startActivityForResult(intent, ShareFriendActivity.MESSAGE_SHARE_REQUEST_CODE);
                            activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                        }
                    });
        }
    }

    /**
     * Shares to Sina Weibo. It builds SinaWeiboParams with the plain title, then for expl, dub,
     * section or course fetches the "weibo" template, uses its title line as the post body, and
     * sends through the Weibo SDK wrapper. SDK completion and cancel are forwarded to the
     * listener. Other content types stop after onShareStart.
     */
    public static void shareWeibo(final CommonShareParamsEx commonShareParams, final Activity activity, final OnShareListener listener) {
        // onShareStart fires before the content type is checked, so it is sent even when no branch
        // below matches.
        if (listener != null) {
            listener.onShareStart();
        }
        // The params object is created outside the async callback and captured as final. Fields
        // set now, such as title and thumbnail, are still in place when the callback adds the
        // content.
        final SinaWeiboParams sinaWeiboParams = new SinaWeiboParams();
        // The title is the same for every content type. Later steps only set content, thumbnail,
        // action URL and data URL.
        sinaWeiboParams.setTitle(commonShareParams.getTitle());

        if (commonShareParams.content_type == SHARE_CONTENT_TYPE_EXPL) {
            // Expl shares use the fixed image from AppConfig, not the item's thumb_url.
            sinaWeiboParams.setThumbUrl(AppConfig.getShareExplWBImage());
            // Requests the "weibo" template for explanations. Nothing is posted until this reply
            // arrives.
            ShareApi.getShareContent("expl", "weibo", commonShareParams.msg_id + "")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                        }

                        @Override
                        public void doOnNext(ShareApi.ShareTemplate item) {
                            super.doOnNext(item);
                            // Weibo gets only one text field, so the template's title line becomes
                            // the post content and item.sub is not used.
                            sinaWeiboParams.setContent(getContentFromTemplate(item.title,
                                                                                commonShareParams.msg_id, 0,
                                                                                commonShareParams.getTitle(),
                                                                                commonShareParams.section_name,
                                                                                commonShareParams.user_name,
                                                                                commonShareParams.getDescription(),
                                                                                "",
                                                                                commonShareParams.video_name
                                                                            ));
                            // The action URL is the share link that the post opens.
                            sinaWeiboParams.setActionUrl(commonShareParams.getShare_url());
                            // The data URL is set only when audio_url is non-null. An empty string
                            // still passes this check and is set.
                            if (commonShareParams.getAudio_url() != null) {
                                sinaWeiboParams.setDataUrl(commonShareParams.getAudio_url());
                            }
                            // The Weibo API object is obtained per share from ShareTool with the
                            // app key string, inside the callback on the main thread.
                            final SinaWeibo sinaweibo = ShareTool.getSinaWeiboShareApi(activity, "YOUR_WEIBO_APP_KEY");
                            // Sends the post. The listener given here receives the SDK result,
                            // which is mapped to OnShareListener below. The literal 5 is passed
                            // straight to the SDK.
                            sinaweibo.shareSinaWeibo(sinaWeiboParams, 5, new BaseIUListener() {
                                @Override
                                public void onComplete(Object o) {
                                    // The caller is notified before the base listener's own
                                    // completion handling runs.
                                    if (listener != null) {
                                        listener.onShareComplete();
                                    }
                                    super.onComplete(o);
                                }

                                @Override
                                public void onError(UiError uiError) {
                                    // Errors go only to the base listener. OnShareListener gets no
                                    // cancel or complete here, so the caller's last event stays
                                    // onShareStart.
                                    super.onError(uiError);
                                }

                                @Override
                                public void onCancel() {
                                    // A user cancel is forwarded as onShareCancel before the base
                                    // handling.
                                    if (listener != null) {
                                        listener.onShareCancel();
                                    }
                                    super.onCancel();
                                }
                            });
                            // Right after the share call, the Activity's current Intent is passed
                            // to the Weibo object's onNewIntent.
                            sinaweibo.onNewIntent(activity.getIntent());
                        }
                    });
        } else if (commonShareParams.content_type == SHARE_CONTENT_TYPE_DUB) {
            // Dub shares use the item's own thumbnail URL instead of a fixed image.
            sinaWeiboParams.setThumbUrl(commonShareParams.getThumb_url());
            // Same flow as the expl branch, with the "dub" template kind.
            ShareApi.getShareContent("dub", "weibo", commonShareParams.msg_id + "")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                        }

                        @Override
                        public void doOnNext(ShareApi.ShareTemplate item) {
                            super.doOnNext(item);
                            // As with expl, the body comes from the template's title line with a 0
                            // score and no star name.
                            sinaWeiboParams.setContent(getContentFromTemplate(item.title,
                                                                                commonShareParams.msg_id, 0,
                                                                                commonShareParams.getTitle(),
                                                                                commonShareParams.section_name,
                                                                                commonShareParams.user_name,
                                                                                commonShareParams.getDescription(),
                                                                                "",
                                                                                commonShareParams.video_name
                                                                            ));
                            sinaWeiboParams.setActionUrl(commonShareParams.getShare_url());
                            // The audio URL usually matters for dub content. It is attached only
                            // when non-null.
                            if (commonShareParams.getAudio_url() != null) {
                                sinaWeiboParams.setDataUrl(commonShareParams.getAudio_url());
                            }
                            final SinaWeibo sinaweibo = ShareTool.getSinaWeiboShareApi(activity, "YOUR_WEIBO_APP_KEY");
                            // Same SDK call and callback mapping as the expl branch.
                            sinaweibo.shareSinaWeibo(sinaWeiboParams, 5, new BaseIUListener() {
                                @Override
                                public void onComplete(Object o) {
                                    if (listener != null) {
                                        listener.onShareComplete();
                                    }
                                    super.onComplete(o);
                                }

                                @Override
                                public void onError(UiError uiError) {
                                    super.onError(uiError);
                                }

                                @Override
                                public void onCancel() {
                                    if (listener != null) {
                                        listener.onShareCancel();
                                    }
                                    super.onCancel();
                                }
                            });
                            sinaweibo.onNewIntent(activity.getIntent());
                        }
                    });
        } else if (commonShareParams.content_type == SHARE_CONTENT_TYPE_SECTION) {
            // Section shares also take their thumbnail from thumb_url.
            sinaWeiboParams.setThumbUrl(commonShareParams.getThumb_url());
            // Fetches the "section" template for the Weibo channel.
            ShareApi.getShareContent("section", "weibo", commonShareParams.msg_id + "")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                        }

                        @Override
                        public void doOnNext(ShareApi.ShareTemplate item) {
                            super.doOnNext(item);
                            // The section post body is the filled title template. {#section_name#}
                            // and {#video_name#} are replaced from the params.
                            sinaWeiboParams.setContent(getContentFromTemplate(item.title,
                                    commonShareParams.msg_id, 0,
                                    commonShareParams.getTitle(),
                                    commonShareParams.section_name,
                                    commonShareParams.user_name,
                                    commonShareParams.getDescription(),
                                    "",
                                    commonShareParams.video_name
                            ));
                            sinaWeiboParams.setActionUrl(commonShareParams.getShare_url());
                            if (commonShareParams.getAudio_url() != null) {
                                sinaWeiboParams.setDataUrl(commonShareParams.getAudio_url());
                            }
                            final SinaWeibo sinaweibo = ShareTool.getSinaWeiboShareApi(activity, "YOUR_WEIBO_APP_KEY");
                            // Completion and cancel are forwarded as in the other Weibo branches.
                            // Errors are not.
                            sinaweibo.shareSinaWeibo(sinaWeiboParams, 5, new BaseIUListener() {
                                @Override
                                public void onComplete(Object o) {
                                    if (listener != null) {
                                        listener.onShareComplete();
                                    }
                                    super.onComplete(o);
                                }

                                @Override
                                public void onError(UiError uiError) {
                                    super.onError(uiError);
                                }

                                @Override
                                public void onCancel() {
                                    if (listener != null) {
                                        listener.onShareCancel();
                                    }
                                    super.onCancel();
                                }
                            });
                            sinaweibo.onNewIntent(activity.getIntent());
                        }
                    });
        } else if (commonShareParams.content_type == SHARE_CONTENT_TYPE_DUB) {
            sinaWeiboParams.setThumbUrl(commonShareParams.getThumb_url());
            ShareApi.getShareContent("dub", "weibo", commonShareParams.msg_id + "")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                        }

                        @Override
                        public void doOnNext(ShareApi.ShareTemplate item) {
                            super.doOnNext(item);
                            sinaWeiboParams.setContent(getWBShareContent(commonShareParams, activity));
                            sinaWeiboParams.setActionUrl(commonShareParams.getShare_url());
                            if (commonShareParams.getAudio_url() != null) {
                                sinaWeiboParams.setDataUrl(commonShareParams.getAudio_url());
                            }
                            final SinaWeibo sinaweibo = ShareTool.getSinaWeiboShareApi(activity, "YOUR_WEIBO_APP_KEY");
                            sinaweibo.shareSinaWeibo(sinaWeiboParams, 5, new BaseIUListener() {
                                @Override
                                public void onComplete(Object o) {
                                    if (listener != null) {
                                        listener.onShareComplete();
                                    }
                                    super.onComplete(o);
                                }

                                @Override
                                public void onError(UiError uiError) {
                                    super.onError(uiError);
                                }

                                @Override
                                public void onCancel() {
                                    if (listener != null) {
                                        listener.onShareCancel();
                                    }
                                    super.onCancel();
                                }
                            });
                            sinaweibo.onNewIntent(activity.getIntent());
                        }
                    });
        }else if (commonShareParams.content_type == SHARE_CONTENT_TYPE_COURSE) {
            // Course shares use the item's thumb_url, unlike QQ and WeChat course shares, which
            // use the fixed AppConfig image.
            sinaWeiboParams.setThumbUrl(commonShareParams.getThumb_url());
            // The course template request is keyed by msg_id. The text below is filled from the
            // course fields.
            ShareApi.getShareContent("course", "weibo", commonShareParams.msg_id + "")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                        }

                        @Override
                        public void doOnNext(ShareApi.ShareTemplate item) {
                            super.doOnNext(item);
                            // Course text is filled by getCourseTemplate, which replaces only the
                            // id, version, course name and course intro placeholders. Others such
                            // as {#user_name#} stay as literal text.
                            sinaWeiboParams.setContent(getCourseTemplate(item.title,
                                    commonShareParams.course_id,
                                    commonShareParams.course_name,
                                    commonShareParams.course_intro));
                            sinaWeiboParams.setActionUrl(commonShareParams.getShare_url());
                            if (commonShareParams.getAudio_url() != null) {
                                sinaWeiboParams.setDataUrl(commonShareParams.getAudio_url());
                            }
                            final SinaWeibo sinaweibo = ShareTool.getSinaWeiboShareApi(activity, "YOUR_WEIBO_APP_KEY");
                            // Posts through the same Weibo callback mapping as the other branches.
                            sinaweibo.shareSinaWeibo(sinaWeiboParams, 5, new BaseIUListener() {
                                @Override
                                public void onComplete(Object o) {
                                    if (listener != null) {
                                        listener.onShareComplete();
                                    }
                                    super.onComplete(o);
                                }

                                @Override
                                public void onError(UiError uiError) {
                                    super.onError(uiError);
                                }

                                @Override
                                public void onCancel() {
                                    if (listener != null) {
                                        listener.onShareCancel();
                                    }
                                    super.onCancel();
                                }
                            });
                            sinaweibo.onNewIntent(activity.getIntent());
                        }
                    });
        }
    }

    /**
     * Shares to a QQ friend. Each handled content type sets provisional title, target URL and
     * image, fetches the "qq_friend" template, replaces title and summary with the filled template
     * lines, and sends through the QQ SDK wrapper. A completed share notifies the listener, awards
     * score through shareAddScore and shows a success toast.
     */
    public static void shareQQ(final CommonShareParamsEx commonShareParams, final Activity activity, final OnShareListener listener) {
        // Sent before the switch, so unhandled content types still produce a start event with
        // nothing after it.
        if (listener != null) {
            listener.onShareStart();
        }
        // One QQParams per call, captured final by the async callback. Target URL and image set in
        // the switch survive into the send.
        final QQParams qqParams = new QQParams();
        // Only dub, expl, section, no-card and course have cases. Web, image and text fall through
        // the switch with no effect.
        switch (commonShareParams.content_type) {
            case SHARE_CONTENT_TYPE_DUB:
                // The video name is a provisional title. The template reply always overwrites it
                // before sending, so it is never sent as is.
                qqParams.setTitle(commonShareParams.video_name);
                qqParams.setTarget_url(commonShareParams.getShare_url());
                qqParams.setImage_url(commonShareParams.getThumb_url());
                // Dub text for a QQ friend share comes from the "qq_friend" template.
                ShareApi.getShareContent("dub", "qq_friend", commonShareParams.msg_id + "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                // The summary comes from the template's sub line. A null sub
                                // becomes an empty summary through checkNull.
                                qqParams.setSummary(getContentFromTemplate(item.sub,
                                                                            commonShareParams.msg_id, 0,
                                                                            commonShareParams.getTitle(),
                                                                            commonShareParams.section_name,
                                                                            commonShareParams.user_name,
                                                                            commonShareParams.getDescription(),
                                                                            "",
                                                                            commonShareParams.video_name
                                                                        ));
                                // The title comes from the template's title line and replaces the
                                // provisional video name.
                                qqParams.setTitle(getContentFromTemplate(item.title,
                                                                        commonShareParams.msg_id, 0,
                                                                        commonShareParams.getTitle(),
                                                                        commonShareParams.section_name,
                                                                        commonShareParams.user_name,
                                                                        commonShareParams.getDescription(),
                                                                        "",
                                                                        commonShareParams.video_name
                                                                        ));

                                // The QQ API object is built per share from the app id and the
                                // localized app name. The share call follows directly on it with
                                // the literal 1 passed to the SDK.
                                ShareTool.getQQShareApi(activity, "YOUR_QQ_APP_ID",
                                        activity.getString(R.string.app_name)).shareQQ(qqParams, 1, new BaseIUListener() {
                                    @Override
                                    public void onComplete(Object o) {
                                        // On completion the order is: listener, score award,
                                        // toast, base handling.
                                        if (listener != null) {
                                            listener.onShareComplete();
                                        }
                                        // Score is only awarded after a completed QQ share. Cancel
                                        // and error do not reach this call.
                                        shareAddScore(activity);
                                        // The success toast uses the application context string,
                                        // so it does not depend on the Activity still being alive.
                                        ToastUtils.show(MEApplication.get().getString(R.string.wxshare_success), Toast.LENGTH_SHORT);
                                        super.onComplete(o);
                                    }

                                    @Override
                                    public void onError(UiError uiError) {
                                        // Errors are left to the base listener. No OnShareListener
                                        // callback follows.
                                        super.onError(uiError);
                                    }

                                    @Override
                                    public void onCancel() {
                                        // A cancelled share only reports onShareCancel. No score
                                        // and no toast.
                                        if (listener != null) {
                                            listener.onShareCancel();
                                        }
                                        super.onCancel();
                                    }
                                });
                            }
                        });
                break;
            case SHARE_CONTENT_TYPE_EXPL:
                // The expl title is provisional. The template reply replaces it.
                qqParams.setTitle(commonShareParams.getTitle());
                qqParams.setTarget_url(commonShareParams.getShare_url());
                // Expl shares to QQ use the fixed share image from AppConfig.
                qqParams.setImage_url(AppConfig.getShareExplWXImage());
                // Requests the expl template for the "qq_friend" channel.
                ShareApi.getShareContent("expl", "qq_friend", commonShareParams.msg_id + "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                // Same placeholder values as dub. Expl templates are likely to use
                                // {#expl_title#} and {#expl_first_text#}, which come from
                                // getTitle() and getDescription().
                                qqParams.setSummary(getContentFromTemplate(item.sub,
                                                                            commonShareParams.msg_id, 0,
                                                                            commonShareParams.getTitle(),
                                                                            commonShareParams.section_name,
                                                                            commonShareParams.user_name,
                                                                            commonShareParams.getDescription(),
                                                                            "",
                                                                            commonShareParams.video_name
                                                                        ));
                                qqParams.setTitle(getContentFromTemplate(item.title,
                                                                            commonShareParams.msg_id, 0,
                                                                            commonShareParams.getTitle(),
                                                                            commonShareParams.section_name,
                                                                            commonShareParams.user_name,
                                                                            commonShareParams.getDescription(),
                                                                            "",
                                                                            commonShareParams.video_name
                                                                        ));

                                ShareTool.getQQShareApi(activity, "YOUR_QQ_APP_ID",
                                        activity.getString(R.string.app_name)).shareQQ(qqParams, 1, new BaseIUListener() {
                                    @Override
                                    public void onComplete(Object o) {
                                        if (listener != null) {
                                            listener.onShareComplete();
                                        }
                                        // Each completed share triggers its own score request.
                                        shareAddScore(activity);
                                        ToastUtils.show(MEApplication.get().getString(R.string.wxshare_success), Toast.LENGTH_SHORT);
                                        super.onComplete(o);
                                    }

                                    @Override
                                    public void onError(UiError uiError) {
                                        super.onError(uiError);
                                    }

                                    @Override
                                    public void onCancel() {
                                        if (listener != null) {
                                            listener.onShareCancel();
                                        }
                                        super.onCancel();
                                    }
                                });
                            }
                        });
                break;
            case SHARE_CONTENT_TYPE_SECTION:
                // Section title and summary are provisional. For example, video_name "Clip" gives
                // the summary "《Clip》". Both are overwritten once the template arrives.
                qqParams.setTitle(commonShareParams.getTitle());
                qqParams.setSummary("《" + commonShareParams.video_name + "》");
                qqParams.setTarget_url(commonShareParams.getShare_url());
                // The section thumbnail comes from the item.
                qqParams.setImage_url(commonShareParams.getThumb_url());
                // Fetches the "section" template for the QQ friend channel.
                ShareApi.getShareContent("section", "qq_friend", commonShareParams.msg_id + "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                // Replaces the bracketed video-name summary with the filled
                                // template sub line.
                                qqParams.setSummary(getContentFromTemplate(item.sub,
                                                                            commonShareParams.msg_id, 0,
                                                                            commonShareParams.getTitle(),
                                                                            commonShareParams.section_name,
                                                                            commonShareParams.user_name,
                                                                            commonShareParams.getDescription(),
                                                                            "",
                                                                            commonShareParams.video_name
                                                                        ));
                                // Replaces the provisional title with the filled template title
                                // line.
                                qqParams.setTitle(getContentFromTemplate(item.title,
                                                                            commonShareParams.msg_id, 0,
                                                                            commonShareParams.getTitle(),
                                                                            commonShareParams.section_name,
                                                                            commonShareParams.user_name,
                                                                            commonShareParams.getDescription(),
                                                                            "",
                                                                            commonShareParams.video_name
                                                                        ));

                                ShareTool.getQQShareApi(activity, "YOUR_QQ_APP_ID",
                                        activity.getString(R.string.app_name)).shareQQ(qqParams, 1, new BaseIUListener() {
                                    @Override
                                    public void onComplete(Object o) {
                                        if (listener != null) {
                                            listener.onShareComplete();
                                        }
                                        // As in the other QQ branches, score and toast follow only
                                        // a completed share.
                                        shareAddScore(activity);
                                        ToastUtils.show(MEApplication.get().getString(R.string.wxshare_success), Toast.LENGTH_SHORT);
                                        super.onComplete(o);
                                    }

                                    @Override
                                    public void onError(UiError uiError) {
                                        super.onError(uiError);
                                    }

                                    @Override
                                    public void onCancel() {
                                        if (listener != null) {
                                            listener.onShareCancel();
                                        }
                                        super.onCancel();
                                    }
                                });
                            }
                        });
                break;
            case SHARE_CONTENT_TYPE_NO_CARD:
                // No-card shares start with the section name as title and a localized subtitle
                // string as summary. Both are provisional.
                qqParams.setTitle(commonShareParams.section_name);
                qqParams.setSummary(activity.getString(R.string.share_section_no_card_subtitle));
                qqParams.setTarget_url(commonShareParams.getShare_url());
                qqParams.setImage_url(commonShareParams.getThumb_url());
                // No-card reuses the "section" template kind, so the final text matches a section
                // share for the same msg_id.
                ShareApi.getShareContent("section", "qq_friend", commonShareParams.msg_id + "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                // The no-card summary from the resource string is replaced here by
                                // the section template's sub line.
                                qqParams.setSummary(getContentFromTemplate(item.sub,
                                        commonShareParams.msg_id, 0,
                                        commonShareParams.getTitle(),
                                        commonShareParams.section_name,
                                        commonShareParams.user_name,
                                        commonShareParams.getDescription(),
                                        "",
                                        commonShareParams.video_name
                                ));
                                // Likewise the section-name title is replaced by the filled
                                // section title template.
                                qqParams.setTitle(getContentFromTemplate(item.title,
                                        commonShareParams.msg_id, 0,
                                        commonShareParams.getTitle(),
                                        commonShareParams.section_name,
                                        commonShareParams.user_name,
                                        commonShareParams.getDescription(),
                                        "",
                                        commonShareParams.video_name
                                ));

                                ShareTool.getQQShareApi(activity, "YOUR_QQ_APP_ID",
                                        activity.getString(R.string.app_name)).shareQQ(qqParams, 1, new BaseIUListener() {
                                    @Override
                                    public void onComplete(Object o) {
                                        if (listener != null) {
                                            listener.onShareComplete();
                                        }
                                        // The score award and the toast are the same as in every
                                        // other QQ branch.
                                        shareAddScore(activity);
                                        ToastUtils.show(MEApplication.get().getString(R.string.wxshare_success), Toast.LENGTH_SHORT);
                                        super.onComplete(o);
                                    }

                                    @Override
                                    public void onError(UiError uiError) {
                                        super.onError(uiError);
                                    }

                                    @Override
                                    public void onCancel() {
                                        if (listener != null) {
                                            listener.onShareCancel();
                                        }
                                        super.onCancel();
                                    }
                                });
                            }
                        });
                break;
            case SHARE_CONTENT_TYPE_COURSE:
                // The course title is provisional. Course shares use the fixed AppConfig image.
                qqParams.setTitle(commonShareParams.getTitle());
                qqParams.setTarget_url(commonShareParams.getShare_url());
                qqParams.setImage_url(AppConfig.getShareExplWXImage());
                // Unlike the other QQ branches, the course template request is keyed by course_id.
                ShareApi.getShareContent("course", "qq_friend", commonShareParams.course_id + "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                // The summary is filled by getCourseTemplate from item.sub with
                                // course_id, course_name and course_intro.
                                qqParams.setSummary(getCourseTemplate(item.sub,
                                                commonShareParams.course_id,
                                                commonShareParams.course_name,
                                                commonShareParams.course_intro
                                ));
                                // The title is filled by getCourseTemplate from item.title, so
                                // course placeholders in the title are replaced.
                                qqParams.setTitle(getCourseTemplate(item.title,
                                                commonShareParams.course_id,
                                                commonShareParams.course_name,
                                                commonShareParams.course_intro
                                ));

                                ShareTool.getQQShareApi(activity, "YOUR_QQ_APP_ID",
                                        activity.getString(R.string.app_name)).shareQQ(qqParams, 1, new BaseIUListener() {
                                    @Override
                                    public void onComplete(Object o) {
                                        if (listener != null) {
                                            listener.onShareComplete();
                                        }
                                        // Completed course shares earn score like every other QQ
                                        // share.
                                        shareAddScore(activity);
                                        ToastUtils.show(MEApplication.get().getString(R.string.wxshare_success), Toast.LENGTH_SHORT);
                                        super.onComplete(o);
                                    }

                                    @Override
                                    public void onError(UiError uiError) {
                                        super.onError(uiError);
                                    }

                                    @Override
                                    public void onCancel() {
                                        if (listener != null) {
                                            listener.onShareCancel();
                                        }
                                        super.onCancel();
                                    }
                                });
                            }
                        });
                break;
        }
    }

    /**
     * The same as shareQQ, but each template request uses the "qq_zone" channel and each share is
     * sent with shareQQZone. Provisional fields, template filling, and listener, score and toast
     * handling match the QQ friend flow case by case.
     */
    public static void shareQQZone(final CommonShareParamsEx commonShareParams, final Activity activity, final OnShareListener listener) {
        // Fires before the content check, as in shareQQ.
        if (listener != null) {
            listener.onShareStart();
        }
        final QQParams qqParams = new QQParams();
        // The handled cases are the same five as in shareQQ. Other codes do nothing after
        // onShareStart.
        switch (commonShareParams.content_type) {
            case SHARE_CONTENT_TYPE_DUB:
                // Provisional title, target URL and thumbnail for a dub post to QQ Zone.
                qqParams.setTitle(commonShareParams.video_name);
                qqParams.setTarget_url(commonShareParams.getShare_url());
                qqParams.setImage_url(commonShareParams.getThumb_url());
                // QQ Zone templates are fetched under their own channel name, so their text can
                // differ from the QQ friend ones.
                ShareApi.getShareContent("dub", "qq_zone", commonShareParams.msg_id + "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                // The summary comes from the qq_zone template's sub line.
                                qqParams.setSummary(getContentFromTemplate(item.sub,
                                                                            commonShareParams.msg_id, 0,
                                                                            commonShareParams.getTitle(),
                                                                            commonShareParams.section_name,
                                                                            commonShareParams.user_name,
                                                                            commonShareParams.getDescription(),
                                                                            "",
                                                                            commonShareParams.video_name
                                                                        ));
                                qqParams.setTitle(getContentFromTemplate(item.title,
                                                                            commonShareParams.msg_id, 0,
                                                                            commonShareParams.getTitle(),
                                                                            commonShareParams.section_name,
                                                                            commonShareParams.user_name,
                                                                            commonShareParams.getDescription(),
                                                                            "",
                                                                            commonShareParams.video_name
                                                                        ));

                                // shareQQZone is called on the same wrapper as shareQQ, with the
                                // same literal 1.
                                ShareTool.getQQShareApi(activity, "YOUR_QQ_APP_ID",
                                        activity.getString(R.string.app_name)).shareQQZone(qqParams, 1, new BaseIUListener() {
                                    @Override
                                    public void onComplete(Object o) {
                                        if (listener != null) {
                                            listener.onShareComplete();
                                        }
                                        // A completed QQ Zone post also awards score.
                                        shareAddScore(activity);
                                        ToastUtils.show(MEApplication.get().getString(R.string.wxshare_success), Toast.LENGTH_SHORT);
                                        super.onComplete(o);
                                    }

                                    @Override
                                    public void onError(UiError uiError) {
                                        super.onError(uiError);
                                    }

                                    @Override
                                    public void onCancel() {
                                        if (listener != null) {
                                            listener.onShareCancel();
                                        }
                                        super.onCancel();
                                    }
                                });
                            }
                        });
                break;
            case SHARE_CONTENT_TYPE_EXPL:
                // Expl title is provisional. The image is the fixed AppConfig share image.
                qqParams.setTitle(commonShareParams.getTitle());
                qqParams.setTarget_url(commonShareParams.getShare_url());
                qqParams.setImage_url(AppConfig.getShareExplWXImage());
                // Fetches the expl template for the qq_zone channel.
                ShareApi.getShareContent("expl", "qq_zone", commonShareParams.msg_id + "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                // The summary is filled from the expl template's sub line.
                                qqParams.setSummary(getContentFromTemplate(item.sub,
                                                                            commonShareParams.msg_id, 0,
                                                                            commonShareParams.getTitle(),
                                                                            commonShareParams.section_name,
                                                                            commonShareParams.user_name,
                                                                            commonShareParams.getDescription(),
                                                                            "",
                                                                            commonShareParams.video_name
                                                                            ));
                                qqParams.setTitle(getContentFromTemplate(item.title,
                                                                            commonShareParams.msg_id, 0,
                                                                            commonShareParams.getTitle(),
                                                                            commonShareParams.section_name,
                                                                            commonShareParams.user_name,
                                                                            commonShareParams.getDescription(),
                                                                            "",
                                                                            commonShareParams.video_name
                                                                        ));

                                ShareTool.getQQShareApi(activity, "YOUR_QQ_APP_ID",
                                        activity.getString(R.string.app_name)).shareQQZone(qqParams, 1, new BaseIUListener() {
                                    @Override
                                    public void onComplete(Object o) {
                                        if (listener != null) {
                                            listener.onShareComplete();
                                        }
                                        shareAddScore(activity);
                                        ToastUtils.show(MEApplication.get().getString(R.string.wxshare_success), Toast.LENGTH_SHORT);
                                        super.onComplete(o);
                                    }

                                    @Override
                                    public void onError(UiError uiError) {
                                        super.onError(uiError);
                                    }

                                    @Override
                                    public void onCancel() {
                                        if (listener != null) {
                                            listener.onShareCancel();
                                        }
                                        super.onCancel();
                                    }
                                });
                            }
                        });
                break;
            case SHARE_CONTENT_TYPE_SECTION:
                qqParams.setTitle(commonShareParams.getTitle());
                // The bracketed video name is a provisional summary, replaced when the template
                // arrives.
                qqParams.setSummary("《" + commonShareParams.video_name + "》");
                qqParams.setTarget_url(commonShareParams.getShare_url());
                qqParams.setImage_url(commonShareParams.getThumb_url());
                // Section text for QQ Zone comes from the "section" kind.
                ShareApi.getShareContent("section", "qq_zone", commonShareParams.msg_id + "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                // The summary is filled from the section sub line.
                                qqParams.setSummary(getContentFromTemplate(item.sub,
                                                                            commonShareParams.msg_id, 0,
                                                                            commonShareParams.getTitle(),
                                                                            commonShareParams.section_name,
                                                                            commonShareParams.user_name,
                                                                            commonShareParams.getDescription(),
                                                                            "",
                                                                            commonShareParams.video_name
                                                                        ));
                                qqParams.setTitle(getContentFromTemplate(item.title,
                                                                            commonShareParams.msg_id, 0,
                                                                            commonShareParams.getTitle(),
                                                                            commonShareParams.section_name,
                                                                            commonShareParams.user_name,
                                                                            commonShareParams.getDescription(),
                                                                            "",
                                                                            commonShareParams.video_name
                                                                        ));
                                ShareTool.getQQShareApi(activity, "YOUR_QQ_APP_ID",
                                        activity.getString(R.string.app_name)).shareQQZone(qqParams, 1, new BaseIUListener() {
                                    @Override
                                    public void onComplete(Object o) {
                                        if (listener != null) {
                                            listener.onShareComplete();
                                        }
                                        shareAddScore(activity);
                                        ToastUtils.show(MEApplication.get().getString(R.string.wxshare_success), Toast.LENGTH_SHORT);
                                        super.onComplete(o);
                                    }

                                    @Override
                                    public void onError(UiError uiError) {
                                        super.onError(uiError);
                                    }

                                    @Override
                                    public void onCancel() {
                                        if (listener != null) {
                                            listener.onShareCancel();
                                        }
                                        super.onCancel();
                                    }
                                });
                            }
                        });
                break;
            case SHARE_CONTENT_TYPE_NO_CARD:
                qqParams.setTitle(commonShareParams.section_name);
                // The provisional no-card subtitle comes from resources and is overwritten by the
                // section template.
                qqParams.setSummary(activity.getString(R.string.share_section_no_card_subtitle));
                qqParams.setTarget_url(commonShareParams.getShare_url());
                qqParams.setImage_url(commonShareParams.getThumb_url());
                // Like shareQQ, no-card uses the "section" template kind.
                ShareApi.getShareContent("section", "qq_zone", commonShareParams.msg_id + "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                // The section template text replaces the no-card provisional
                                // summary.
                                qqParams.setSummary(getContentFromTemplate(item.sub,
                                        commonShareParams.msg_id, 0,
                                        commonShareParams.getTitle(),
                                        commonShareParams.section_name,
                                        commonShareParams.user_name,
                                        commonShareParams.getDescription(),
                                        "",
                                        commonShareParams.video_name
                                ));
                                qqParams.setTitle(getContentFromTemplate(item.title,
                                        commonShareParams.msg_id, 0,
                                        commonShareParams.getTitle(),
                                        commonShareParams.section_name,
                                        commonShareParams.user_name,
                                        commonShareParams.getDescription(),
                                        "",
                                        commonShareParams.video_name
                                ));

                                ShareTool.getQQShareApi(activity, "YOUR_QQ_APP_ID",
                                        activity.getString(R.string.app_name)).shareQQZone(qqParams, 1, new BaseIUListener() {
                                    @Override
                                    public void onComplete(Object o) {
                                        if (listener != null) {
                                            listener.onShareComplete();
                                        }
                                        shareAddScore(activity);
                                        ToastUtils.show(MEApplication.get().getString(R.string.wxshare_success), Toast.LENGTH_SHORT);
                                        super.onComplete(o);
                                    }

                                    @Override
                                    public void onError(UiError uiError) {
                                        super.onError(uiError);
                                    }

                                    @Override
                                    public void onCancel() {
                                        if (listener != null) {
                                            listener.onShareCancel();
                                        }
                                        super.onCancel();
                                    }
                                });
                            }
                        });
                break;
            case SHARE_CONTENT_TYPE_COURSE:
                // The course title is provisional. The image is the fixed AppConfig share image.
                qqParams.setTitle(commonShareParams.getTitle());
                qqParams.setTarget_url(commonShareParams.getShare_url());
                qqParams.setImage_url(AppConfig.getShareExplWXImage());
                // Course templates for QQ Zone are keyed by course_id.
                ShareApi.getShareContent("course", "qq_zone", commonShareParams.course_id + "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                // getCourseTemplate fills course_name and course_intro into the
                                // summary.
                                qqParams.setSummary(getCourseTemplate(item.sub,
                                        commonShareParams.course_id,
                                        commonShareParams.course_name,
                                        commonShareParams.course_intro
                                ));
                                // The title is filled by getCourseTemplate from item.title.
                                qqParams.setTitle(getCourseTemplate(item.title,
                                        commonShareParams.course_id,
                                        commonShareParams.course_name,
                                        commonShareParams.course_intro
                                ));

                                ShareTool.getQQShareApi(activity, "YOUR_QQ_APP_ID",
                                        activity.getString(R.string.app_name)).shareQQZone(qqParams, 1, new BaseIUListener() {
                                    @Override
                                    public void onComplete(Object o) {
                                        if (listener != null) {
                                            listener.onShareComplete();
                                        }
                                        // Score and toast follow a completed QQ Zone course share.
                                        shareAddScore(activity);
                                        ToastUtils.show(MEApplication.get().getString(R.string.wxshare_success), Toast.LENGTH_SHORT);
                                        super.onComplete(o);
                                    }

                                    @Override
                                    public void onError(UiError uiError) {
                                        super.onError(uiError);
                                    }

                                    @Override
                                    public void onCancel() {
                                        if (listener != null) {
                                            listener.onShareCancel();
                                        }
                                        super.onCancel();
                                    }
                                });
                            }
                        });
                break;
        }
    }

    /**
     * Saves content to WeChat favourites. Unlike the other WeChat routes it fetches no template:
     * title, description, URL and thumbnail are set directly from the params for each content
     * type, and the message is sent at once as a web page or video. After onShareStart the
     * listener gets no further call.
     */
    public static void shareWeixinFav(final CommonShareParamsEx commonShareParams, final Activity activity, final OnShareListener listener) {
        // onShareStart fires even if the WeChat check below then stops the share.
        if (listener != null) {
            listener.onShareStart();
        }
        // If WeChat is not installed, a toast is shown and the method returns before any params
        // are built.
        if (!ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").getmWeChatApi().isWXAppInstalled()) {
            ToastUtils.show(activity.getString(R.string.no_weixin_client), Toast.LENGTH_SHORT);
            return;
        }
        // Filled synchronously. Content types without a case leave it empty and it is still sent
        // below.
        final WeChatParams weChatParams = new WeChatParams();
        // No template request is made here, so the text is fixed when this method runs.
        switch (commonShareParams.content_type) {
            case SHARE_CONTENT_TYPE_DUB:
                // Concatenating "" turns a null section_name into the literal text "null" instead
                // of throwing.
                weChatParams.setTitle(commonShareParams.section_name + "");
                // The dub description is the user name followed by a fixed Chinese phrase. A null
                // user_name becomes "null".
                weChatParams.setDescription(commonShareParams.user_name + "倾情配音演出，猛戳围观吧！");
                weChatParams.setShareUrl(commonShareParams.getShare_url());
                weChatParams.setThumbUrl(commonShareParams.getThumb_url());
                break;
            case SHARE_CONTENT_TYPE_EXPL:
                // Only the expl branch logs an analytics event here.
                AppEvent.onEvent("article_share_wechat_collection_7_1");
                weChatParams.setTitle(commonShareParams.getTitle());
                // A non-empty description is used as is. If getDescription() is null or "", the
                // fallback line built from user_name and the app name is used.
                if (!TextUtils.isEmpty(commonShareParams.getDescription())) {
                    weChatParams.setDescription(commonShareParams.getDescription());
                } else {
                    // For example, user_name "u1" gives "u1通过[" + app name + "app]录制".
                    weChatParams.setDescription(commonShareParams.user_name + "通过[" + activity.getString(R.string.app_name) + "app]录制");
                }
                weChatParams.setShareUrl(commonShareParams.getShare_url());
                // Thumbnail precedence: a ready thumb object wins. Otherwise an empty thumb_url
                // falls back to the AppConfig image. Otherwise thumb_url is used.
                if (commonShareParams.getThumb() != null) {
                    weChatParams.setThumb(commonShareParams.getThumb());
                } else if (TextUtils.isEmpty(commonShareParams.getThumb_url())) {
                    weChatParams.setThumbUrl(AppConfig.getShareExplWXImage());
                } else {
                    weChatParams.setThumbUrl(commonShareParams.getThumb_url());
                }
                break;
            case SHARE_CONTENT_TYPE_SECTION:
                // The section title uses section_name. The description is a fixed string.
                weChatParams.setTitle(commonShareParams.section_name + "");
                weChatParams.setDescription("分享自贴身外教！");
                weChatParams.setShareUrl(commonShareParams.getShare_url());
                weChatParams.setThumbUrl(commonShareParams.getThumb_url());
                break;
            // No-card sets nothing, so favourites receive a WeChatParams with no title,
            // description or URL.
            case SHARE_CONTENT_TYPE_NO_CARD:
                break;
            case SHARE_CONTENT_TYPE_COURSE:
                // The course title uses course_name, with null turned into "null". The thumbnail
                // is the fixed AppConfig image.
                weChatParams.setTitle(commonShareParams.course_name + "");
                weChatParams.setDescription("分享自贴身外教！");
                weChatParams.setShareUrl(commonShareParams.getShare_url());
                weChatParams.setThumbUrl(AppConfig.getShareExplWXImage());
                break;
        }
        // The message type depends only on media_url: null or "" gives TYPE_WEB_PAGE, and any
        // other value gives TYPE_VIDEO. So "" is sent as a web page.
        if (commonShareParams.getMedia_url() == null) {
            ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatFavourite(weChatParams, WeChat.TYPE_WEB_PAGE);
        } else if (commonShareParams.getMedia_url().isEmpty()) {
            ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatFavourite(weChatParams, WeChat.TYPE_WEB_PAGE);
        } else {
            ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatFavourite(weChatParams, WeChat.TYPE_VIDEO);
        }
    }

    /**
     * Shares to the WeChat timeline. After checking that WeChat is installed, it sets URL and
     * thumbnail for the content type, fetches the "weixin_timeline" template, fills title and
     * description, and sends as a web page or video depending on media_url. Only onShareStart
     * reaches the listener.
     */
    public static void shareWeixinCircle(final CommonShareParamsEx commonShareParams, final Activity activity, final OnShareListener listener) {
        if (listener != null) {
            listener.onShareStart();
        }
        // When WeChat is missing, only a toast is shown and nothing is fetched.
        if (!ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").getmWeChatApi().isWXAppInstalled()) {
            ToastUtils.show(activity.getString(R.string.no_weixin_client), Toast.LENGTH_SHORT);
            return;
        }

        final WeChatParams weChatParams = new WeChatParams();
        // Five content types are handled. Others leave the params unused.
        switch (commonShareParams.content_type) {
            // Dub sets no provisional title. Title and description come only from the template
            // reply.
            case SHARE_CONTENT_TYPE_DUB:
                weChatParams.setShareUrl(commonShareParams.getShare_url());
                weChatParams.setThumbUrl(commonShareParams.getThumb_url());
                // Dub text for the timeline comes from the "weixin_timeline" template.
                ShareApi.getShareContent("dub", "weixin_timeline", commonShareParams.msg_id + "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);

                                // The timeline title is filled from item.title with the usual
                                // msg_id, 0 score and empty star name.
                                weChatParams.setTitle(getContentFromTemplate(item.title,
                                        commonShareParams.msg_id, 0,
                                        commonShareParams.getTitle(),
                                        commonShareParams.section_name,
                                        commonShareParams.user_name,
                                        commonShareParams.getDescription(),
                                        "",
                                        commonShareParams.video_name
                                ));
                                // The description is filled from item.sub.
                                weChatParams.setDescription(getContentFromTemplate(item.sub,
                                        commonShareParams.msg_id, 0,
                                        commonShareParams.getTitle(),
                                        commonShareParams.section_name,
                                        commonShareParams.user_name,
                                        commonShareParams.getDescription(),
                                        "",
                                        commonShareParams.video_name
                                ));

                                // The web page or video choice is made inside the callback, using
                                // media_url as it is when the reply arrives.
                                if (commonShareParams.getMedia_url() == null) {
                                    ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatTimeline(weChatParams, WeChat.TYPE_WEB_PAGE);
                                } else if (commonShareParams.getMedia_url().isEmpty()) {
                                    ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatTimeline(weChatParams, WeChat.TYPE_WEB_PAGE);
                                } else {
                                    ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatTimeline(weChatParams, WeChat.TYPE_VIDEO);
                                }

                            }
                        });
                break;
            case SHARE_CONTENT_TYPE_EXPL:
                // The expl title and description both start as getTitle() and are replaced by the
                // template.
                weChatParams.setTitle(commonShareParams.getTitle());
                weChatParams.setDescription(commonShareParams.getTitle());
                weChatParams.setShareUrl(commonShareParams.getShare_url());
                // The expl thumbnail is the fixed AppConfig image.
                weChatParams.setThumbUrl(AppConfig.getShareExplWXImage());
                // Requests the expl template for the timeline channel.
                ShareApi.getShareContent("expl", "weixin_timeline", commonShareParams.msg_id + "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                // Replaces the provisional title with the filled template title.
                                weChatParams.setTitle(getContentFromTemplate(item.title,
                                        commonShareParams.msg_id, 0,
                                        commonShareParams.getTitle(),
                                        commonShareParams.section_name,
                                        commonShareParams.user_name,
                                        commonShareParams.getDescription(),
                                        "",
                                        commonShareParams.video_name
                                ));
                                weChatParams.setDescription(getContentFromTemplate(item.sub,
                                        commonShareParams.msg_id, 0,
                                        commonShareParams.getTitle(),
                                        commonShareParams.section_name,
                                        commonShareParams.user_name,
                                        commonShareParams.getDescription(),
                                        "",
                                        commonShareParams.video_name
                                ));
                                // Same media_url rule as every WeChat send: empty or null gives a
                                // web page.
                                if (commonShareParams.getMedia_url() == null) {
                                    ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatTimeline(weChatParams, WeChat.TYPE_WEB_PAGE);
                                } else if (commonShareParams.getMedia_url().isEmpty()) {
                                    ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatTimeline(weChatParams, WeChat.TYPE_WEB_PAGE);
                                } else {
                                    ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatTimeline(weChatParams, WeChat.TYPE_VIDEO);
                                }
                            }
                        });
                break;
            case SHARE_CONTENT_TYPE_SECTION:
                // The section thumbnail and URL come from the item. The text waits for the
                // template.
                weChatParams.setShareUrl(commonShareParams.getShare_url());
                weChatParams.setThumbUrl(commonShareParams.getThumb_url());
                // Fetches the "section" timeline template.
                ShareApi.getShareContent("section", "weixin_timeline", commonShareParams.msg_id + "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);

                                // The section title is filled from item.title.
                                weChatParams.setTitle(getContentFromTemplate(item.title,
                                        commonShareParams.msg_id, 0,
                                        commonShareParams.getTitle(),
                                        commonShareParams.section_name,
                                        commonShareParams.user_name,
                                        commonShareParams.getDescription(),
                                        "",
                                        commonShareParams.video_name
                                ));
                                weChatParams.setDescription(getContentFromTemplate(item.sub,
                                        commonShareParams.msg_id, 0,
                                        commonShareParams.getTitle(),
                                        commonShareParams.section_name,
                                        commonShareParams.user_name,
                                        commonShareParams.getDescription(),
                                        "",
                                        commonShareParams.video_name
                                ));


                                // A section with a media URL is sent as a video, otherwise as a
                                // web page.
                                if (commonShareParams.getMedia_url() == null) {
                                    ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatTimeline(weChatParams, WeChat.TYPE_WEB_PAGE);
                                } else if (commonShareParams.getMedia_url().isEmpty()) {
                                    ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatTimeline(weChatParams, WeChat.TYPE_WEB_PAGE);
                                } else {
                                    ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatTimeline(weChatParams, WeChat.TYPE_VIDEO);
                                }
                            }
                        });
                break;
            case SHARE_CONTENT_TYPE_NO_CARD:
                // The no-card description is provisional and no title is preset. Both are set from
                // the template.
                weChatParams.setDescription(activity.getString(R.string.share_section_no_card_subtitle));
                weChatParams.setShareUrl(commonShareParams.getShare_url());
                weChatParams.setThumbUrl(commonShareParams.getThumb_url());
                // No-card uses the "section" kind for the timeline as well.
                ShareApi.getShareContent("section", "weixin_timeline", commonShareParams.msg_id + "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);

                                // The title comes from the section template, not from section_name
                                // directly.
                                weChatParams.setTitle(getContentFromTemplate(item.title,
                                        commonShareParams.msg_id, 0,
                                        commonShareParams.getTitle(),
                                        commonShareParams.section_name,
                                        commonShareParams.user_name,
                                        commonShareParams.getDescription(),
                                        "",
                                        commonShareParams.video_name
                                ));
                                // The description replaces the localized no-card subtitle.
                                weChatParams.setDescription(getContentFromTemplate(item.sub,
                                        commonShareParams.msg_id, 0,
                                        commonShareParams.getTitle(),
                                        commonShareParams.section_name,
                                        commonShareParams.user_name,
                                        commonShareParams.getDescription(),
                                        "",
                                        commonShareParams.video_name
                                ));


                                if (commonShareParams.getMedia_url() == null) {
                                    ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatTimeline(weChatParams, WeChat.TYPE_WEB_PAGE);
                                } else if (commonShareParams.getMedia_url().isEmpty()) {
                                    ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatTimeline(weChatParams, WeChat.TYPE_WEB_PAGE);
                                } else {
                                    ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatTimeline(weChatParams, WeChat.TYPE_VIDEO);
                                }
                            }
                        });
                break;
            case SHARE_CONTENT_TYPE_COURSE:
                // Course title and description both start as getTitle(). The thumbnail is the
                // fixed AppConfig image.
                weChatParams.setTitle(commonShareParams.getTitle());
                weChatParams.setDescription(commonShareParams.getTitle());
                weChatParams.setShareUrl(commonShareParams.getShare_url());
                weChatParams.setThumbUrl(AppConfig.getShareExplWXImage());
                // Course templates for the timeline are keyed by course_id.
                ShareApi.getShareContent("course", "weixin_timeline", commonShareParams.course_id + "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);

                                // A null or empty template title means nothing is sent for this
                                // course share, and the description is not filled either.
                                if (!TextUtils.isEmpty(item.title)) {
                                    // {#course_name#} is first replaced with getTitle() in the
                                    // title template. Then the general filler runs with course_id
                                    // as the id, so {#share_id#} and {#section_id#} get the course
                                    // id.
                                    weChatParams.setTitle(getContentFromTemplate(item.title.replace("{#course_name#}",commonShareParams.getTitle()),
                                            commonShareParams.course_id, 0,
                                            commonShareParams.getTitle(),
                                            commonShareParams.section_name,
                                            commonShareParams.user_name,
                                            commonShareParams.getDescription(),
                                            "",
                                            commonShareParams.video_name
                                    ));
                                    // The description uses the general filler on item.sub, so
                                    // {#course_name#} in sub is not replaced here and stays
                                    // literal.
                                    weChatParams.setDescription(getContentFromTemplate(item.sub,
                                            commonShareParams.course_id, 0,
                                            commonShareParams.getTitle(),
                                            commonShareParams.section_name,
                                            commonShareParams.user_name,
                                            commonShareParams.getDescription(),
                                            "",
                                            commonShareParams.video_name
                                    ));
                                    // Sent only inside the non-empty title check, using the same
                                    // media_url rule.
                                    if (commonShareParams.getMedia_url() == null) {
                                        ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatTimeline(weChatParams, WeChat.TYPE_WEB_PAGE);
                                    } else if (commonShareParams.getMedia_url().isEmpty()) {
                                        ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatTimeline(weChatParams, WeChat.TYPE_WEB_PAGE);
                                    } else {
                                        ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatTimeline(weChatParams, WeChat.TYPE_VIDEO);
                                    }
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Shares to a WeChat chat (session). It follows the timeline flow but uses the "weixin_friend"
     * channel and sends with shareWeChatSession. Course text is built with getCourseTemplate
     * instead of the general filler.
     */
    public static void shareWeixinFriend(final CommonShareParamsEx commonShareParams, final Activity activity, final OnShareListener listener) {
        if (listener != null) {
            listener.onShareStart();
        }
        // A missing WeChat client ends the share with a toast after onShareStart.
        if (!ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").getmWeChatApi().isWXAppInstalled()) {
            ToastUtils.show(activity.getString(R.string.no_weixin_client), Toast.LENGTH_SHORT);
            return;
        }
        final WeChatParams weChatParams = new WeChatParams();
        // Handled cases: dub, expl, section, no-card and course.
        switch (commonShareParams.content_type) {
            case SHARE_CONTENT_TYPE_DUB:

                // The video name is a provisional dub title that the template replaces.
                weChatParams.setTitle(commonShareParams.video_name);
                weChatParams.setShareUrl(commonShareParams.getShare_url());
                weChatParams.setThumbUrl(commonShareParams.getThumb_url());
                // Dub templates for chat shares come from "weixin_friend".
                ShareApi.getShareContent("dub", "weixin_friend", commonShareParams.msg_id + "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);

                                // Title from item.title with msg_id, 0 score and no star name.
                                weChatParams.setTitle(getContentFromTemplate(item.title,
                                        commonShareParams.msg_id, 0,
                                        commonShareParams.getTitle(),
                                        commonShareParams.section_name,
                                        commonShareParams.user_name,
                                        commonShareParams.getDescription(),
                                        "",
                                        commonShareParams.video_name
                                ));
                                // Description from item.sub.
                                weChatParams.setDescription(getContentFromTemplate(item.sub,
                                        commonShareParams.msg_id, 0,
                                        commonShareParams.getTitle(),
                                        commonShareParams.section_name,
                                        commonShareParams.user_name,
                                        commonShareParams.getDescription(),
                                        "",
                                        commonShareParams.video_name
                                ));
                                // null or "" media_url gives a web page message, anything else a
                                // video message.
                                if (commonShareParams.getMedia_url() == null) {
                                    ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatSession(weChatParams, WeChat.TYPE_WEB_PAGE);
                                } else if (commonShareParams.getMedia_url().isEmpty()) {
                                    ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatSession(weChatParams, WeChat.TYPE_WEB_PAGE);
                                } else {
                                    ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatSession(weChatParams, WeChat.TYPE_VIDEO);
                                }

                            }
                        });
                break;
            case SHARE_CONTENT_TYPE_EXPL:
                // Expl title is provisional and no description is preset. The thumbnail is the
                // fixed AppConfig image.
                weChatParams.setTitle(commonShareParams.getTitle());
                weChatParams.setShareUrl(commonShareParams.getShare_url());
                weChatParams.setThumbUrl(AppConfig.getShareExplWXImage());
                // Fetches the expl template for the chat channel.
                ShareApi.getShareContent("expl", "weixin_friend", commonShareParams.msg_id + "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);

                                // Replaces the provisional title.
                                weChatParams.setTitle(getContentFromTemplate(item.title,
                                        commonShareParams.msg_id, 0,
                                        commonShareParams.getTitle(),
                                        commonShareParams.section_name,
                                        commonShareParams.user_name,
                                        commonShareParams.getDescription(),
                                        "",
                                        commonShareParams.video_name
                                ));
                                // Sets the description from the template's sub line.
                                weChatParams.setDescription(getContentFromTemplate(item.sub,
                                        commonShareParams.msg_id, 0,
                                        commonShareParams.getTitle(),
                                        commonShareParams.section_name,
                                        commonShareParams.user_name,
                                        commonShareParams.getDescription(),
                                        "",
                                        commonShareParams.video_name
                                ));
                                if (commonShareParams.getMedia_url() == null) {
                                    ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatSession(weChatParams, WeChat.TYPE_WEB_PAGE);
                                } else if (commonShareParams.getMedia_url().isEmpty()) {
                                    ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatSession(weChatParams, WeChat.TYPE_WEB_PAGE);
                                } else {
                                    ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatSession(weChatParams, WeChat.TYPE_VIDEO);
                                }
                            }
                        });
                break;
            case SHARE_CONTENT_TYPE_SECTION:
                // The section title and the bracketed video-name description are provisional.
                weChatParams.setTitle(commonShareParams.getTitle());
                weChatParams.setDescription("《" + commonShareParams.video_name + "》");
                weChatParams.setShareUrl(commonShareParams.getShare_url());
                weChatParams.setThumbUrl(commonShareParams.getThumb_url());
                // Section templates for chat shares.
                ShareApi.getShareContent("section", "weixin_friend", commonShareParams.msg_id + "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                // The filled section title replaces getTitle().
                                weChatParams.setTitle(getContentFromTemplate(item.title,
                                        commonShareParams.msg_id, 0,
                                        commonShareParams.getTitle(),
                                        commonShareParams.section_name,
                                        commonShareParams.user_name,
                                        commonShareParams.getDescription(),
                                        "",
                                        commonShareParams.video_name
                                ));
                                // The filled sub line replaces the "《…》" description.
                                weChatParams.setDescription(getContentFromTemplate(item.sub,
                                        commonShareParams.msg_id, 0,
                                        commonShareParams.getTitle(),
                                        commonShareParams.section_name,
                                        commonShareParams.user_name,
                                        commonShareParams.getDescription(),
                                        "",
                                        commonShareParams.video_name
                                ));

                                if (commonShareParams.getMedia_url() == null) {
                                    ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatSession(weChatParams, WeChat.TYPE_WEB_PAGE);
                                } else if (commonShareParams.getMedia_url().isEmpty()) {
                                    ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatSession(weChatParams, WeChat.TYPE_WEB_PAGE);
                                } else {
                                    ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatSession(weChatParams, WeChat.TYPE_VIDEO);
                                }
                            }
                        });
                break;
            case SHARE_CONTENT_TYPE_NO_CARD:
                // No-card starts from section_name and the localized subtitle. Both are replaced
                // by section template text.
                weChatParams.setTitle( commonShareParams.section_name);
                weChatParams.setDescription(activity.getString(R.string.share_section_no_card_subtitle));
                weChatParams.setShareUrl(commonShareParams.getShare_url());
                weChatParams.setThumbUrl(commonShareParams.getThumb_url());
                // As elsewhere, no-card uses the "section" kind.
                ShareApi.getShareContent("section", "weixin_friend", commonShareParams.msg_id + "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                // The title comes from the section template.
                                weChatParams.setTitle(getContentFromTemplate(item.title,
                                        commonShareParams.msg_id, 0,
                                        commonShareParams.getTitle(),
                                        commonShareParams.section_name,
                                        commonShareParams.user_name,
                                        commonShareParams.getDescription(),
                                        "",
                                        commonShareParams.video_name
                                ));
                                // The description comes from the section sub line.
                                weChatParams.setDescription(getContentFromTemplate(item.sub,
                                        commonShareParams.msg_id, 0,
                                        commonShareParams.getTitle(),
                                        commonShareParams.section_name,
                                        commonShareParams.user_name,
                                        commonShareParams.getDescription(),
                                        "",
                                        commonShareParams.video_name
                                ));

                                if (commonShareParams.getMedia_url() == null) {
                                    ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatSession(weChatParams, WeChat.TYPE_WEB_PAGE);
                                } else if (commonShareParams.getMedia_url().isEmpty()) {
                                    ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatSession(weChatParams, WeChat.TYPE_WEB_PAGE);
                                } else {
                                    ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatSession(weChatParams, WeChat.TYPE_VIDEO);
                                }
                            }
                        });
                break;
            case SHARE_CONTENT_TYPE_COURSE:
                // The course title is provisional. The thumbnail is the fixed AppConfig image.
                weChatParams.setTitle(commonShareParams.getTitle());
                weChatParams.setShareUrl(commonShareParams.getShare_url());
                weChatParams.setThumbUrl(AppConfig.getShareExplWXImage());
                // This chat course request passes msg_id as the id. The text below is filled from
                // the course fields.
                ShareApi.getShareContent("course", "weixin_friend", commonShareParams.msg_id + "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                // getCourseTemplate fills the title from item.title with
                                // course_id, course_name and course_intro.
                                weChatParams.setTitle(getCourseTemplate(item.title,
                                        commonShareParams.course_id,
                                        commonShareParams.course_name,
                                        commonShareParams.course_intro
                                ));
                                // The description is filled from item.sub by the same course
                                // filler.
                                weChatParams.setDescription(getCourseTemplate(item.sub,
                                        commonShareParams.course_id,
                                        commonShareParams.course_name,
                                        commonShareParams.course_intro
                                ));
                                // The message type depends on media_url, as in the other branches.
                                if (commonShareParams.getMedia_url() == null) {
                                    ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatSession(weChatParams, WeChat.TYPE_WEB_PAGE);
                                } else if (commonShareParams.getMedia_url().isEmpty()) {
                                    ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatSession(weChatParams, WeChat.TYPE_WEB_PAGE);
                                } else {
                                    ShareTool.getWeChatShareApi(activity, "YOUR_WECHAT_APP_ID").shareWeChatSession(weChatParams, WeChat.TYPE_VIDEO);
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Asks the SNS API to add share score for the current user and shows a toast with the returned
     * value. Work is posted to a main-thread worker, so the request starts after the current
     * callback returns. It is called from every completed QQ and QQ Zone share.
     */
    public static void shareAddScore(final Activity activity) {
        // A new main-thread worker is created per call. The scheduled action runs once.
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                // The first argument joins the user id with two fixed codes. For example, id 7
                // gives "7,SCORE_MFS_SHARE,7,SCORE_MFS_GET_SHARE". The id and "SCORE_MFS_SHARE"
                // are also passed separately.
                com.telrotro.jinghan.server.Api.SNS()
                        .addScore(Personalization.get().getUserAuthInfo().getId() + ",SCORE_MFS_SHARE," + Personalization.get().getUserAuthInfo().getId() + ",SCORE_MFS_GET_SHARE",
                                Personalization.get().getUserAuthInfo().getId(), "SCORE_MFS_SHARE")
                        .subscribe(new SubscriberBase<Integer>() {
                            // The Integer result is inserted into the create_moli_value format
                            // string and shown as a short toast on the captured Activity.
                            @Override
                            public void doOnNext(Integer item) {
                                Toast.makeText(activity, String.format(activity.getString(R.string.create_moli_value), item), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                // Failures are handed to ExceptionUtil with the same Activity. No
                                // score toast is shown.
                                ExceptionUtil.handleException(activity, e);
                            }
                        });
            }
        });
    }

    /**
     * Builds a fixed Weibo post text for dub and expl content and logs an analytics event for
     * each. Every other content type, including no-card and course, returns an empty string.
     */
    public static String getWBShareContent(CommonShareParamsEx commonShareParamsEx, Context context) {
        // Starts as "" so unhandled types return an empty string, never null.
        String str = "";
        switch (commonShareParamsEx.content_type) {
            case SHARE_CONTENT_TYPE_DUB:
                // The event is logged each time this text is built for dub content.
                AppEvent.onEvent("share_weibo_detail_dubshow_7_0");
                // The result is the section name in 《》, the user name, a fixed phrase, the share
                // URL and the app credit. Null names appear as "null" through string
                // concatenation.
                str = "配音魔方秀《" + commonShareParamsEx.section_name + "》，" + commonShareParamsEx.user_name + "倾情配音演出，猛戳围观吧！>>> " + commonShareParamsEx.getShare_url() + " " + " (@" + context.getString(R.string.app_name) + " 出品)";
                break;
            case SHARE_CONTENT_TYPE_EXPL:
                AppEvent.onEvent("share_weibo_detail_program_7_0");
                // The expl text is the title, " >>> ", the share URL and the app name credit.
                str = commonShareParamsEx.getTitle() + " >>> " + commonShareParamsEx.getShare_url() + "  (@" + context.getString(R.string.app_name) + " 出品)";
                break;
            // These types intentionally keep the empty default.
            case SHARE_CONTENT_TYPE_SECTION:
                break;
            case SHARE_CONTENT_TYPE_WEB:
                break;
            case SHARE_CONTENT_TYPE_IMAGE:
                break;
            case SHARE_CONTENT_TYPE_TEXT:
                break;
        }
        // Returned as is. The caller decides whether an empty body is acceptable.
        return str;
    }

    /**
     * Fills a course template. Nulls become "" through checkNull. {#share_id#} and {#section_id#}
     * both become the decimal id, {#version#} becomes "android_" plus the installed versionName,
     * and the course name and intro replace their placeholders. Other placeholders are left
     * unchanged.
     */
    public static String getCourseTemplate(String template, int id, String courseName, String courseIntro) {
        // A null template gives "", so the result is "" rather than an exception.
        String templateCp = checkNull(template);
        String courseNameCp = checkNull(courseName);
        String courseIntroCp = checkNull(courseIntro);
        // Replacements run in order on each result. For example, "Join {#course_name#}
        // #{#share_id#}" with id 12 and courseName "Math" gives "Join Math #12". A value that
        // itself contains a later placeholder, such as an intro containing {#course_intro#}, would
        // also be replaced.
        return templateCp.replace(shareid, "" + id)
                .replace(section_id, "" + id)
                .replace(version, "android_" + MEApplication.getPackageInfo().versionName)
                .replace(course_name, courseNameCp)
                .replace(course_intro, courseIntroCp);
    }

    /**
     * Fills a general share template with an int id and int score. Every String argument goes
     * through checkNull first. It replaces share id, section id, version, section name, expl
     * title, expl first text, score, user name, star name and video name. It does not replace
     * {#weibo_name#} or the course placeholders.
     */
    public static String getContentFromTemplate(String template, int id, int Score, String explTitle, String sectionName, String userName, String explFirstText, String starName, String videoName) {
        // A null template yields "". Null values become "", so a placeholder with a null value
        // simply disappears.
        String templateCp = checkNull(template);
        String explTitleCp = checkNull(explTitle);
        String sectionNameCp = checkNull(sectionName);
        String userNameCp = checkNull(userName);
        String explFirstTextCp = checkNull(explFirstText);
        String starNameCp = checkNull(starName);
        String videoNameCp = checkNull(videoName);
        // Example: "{#user_name#} in {#video_name#} #{#share_id#} ({#score#})" with id 42, score
        // 0, userName "u1" and a null videoName gives "u1 in  #42 (0)". Callers always pass score
        // 0, so {#score#} is "0".
        return templateCp.replace(shareid, "" + id)
                .replace(section_id, "" + id)
                .replace(version, "android_" + MEApplication.getPackageInfo().versionName)
                .replace(section_name, sectionNameCp)
                .replace(expl_title, explTitleCp)
                .replace(expl_first_text, explFirstTextCp)
                .replace(score, "" + Score)
                .replace(user_name, userNameCp)
                .replace(star_name, starNameCp)
                .replace(video_name, videoNameCp);
    }

    /**
     * The String overload: id and score arrive as text, each null-checked. It replaces
     * {#share_id#} but not {#section_id#}, and {#weibo_name#} instead of {#video_name#}. No method
     * in this class calls it, since every caller passes int values.
     */
    public static String getContentFromTemplate(String template, String id, String Score, String explTitle, String sectionName, String userName, String explFirstText, String starName, String weiboName) {
        String templateCp = checkNull(template);
        String idCp = checkNull(id);
        String scoreCp = checkNull(Score);
        String explTitleCp = checkNull(explTitle);
        String sectionNameCp = checkNull(sectionName);
        String userNameCp = checkNull(userName);
        String explFirstTextCp = checkNull(explFirstText);
        String starNameCp = checkNull(starName);
        String weiboNameCp = checkNull(weiboName);
        // Example: id "9", score null and weiboName "wb" turn
        // "{#share_id#}:{#score#}:{#weibo_name#}" into "9::wb". {#section_id#} and {#video_name#}
        // would stay literal.
        return templateCp.replace(shareid, "" + idCp)
                .replace(version, "android_" + MEApplication.getPackageInfo().versionName)
                .replace(section_name, sectionNameCp)
                .replace(expl_title, explTitleCp)
                .replace(expl_first_text, explFirstTextCp)
                .replace(score, "" + scoreCp)
                .replace(user_name, userNameCp)
                .replace(star_name, starNameCp)
                .replace(weibo_name, weiboNameCp);
    }

    /**
     * Maps null to "" and returns any other string unchanged, including "". This keeps
     * String.replace from getting a null replacement inside the template fillers.
     */
    public static String checkNull(String str) {
        if (str == null)
            return "";
        else
            return str;
    }

    /**
     * Placeholder tokens, matched literally by String.replace. Each token has the form {#name#}
     * and must appear in a server template exactly as written to be substituted.
     */
    private static final String course_name = "{#course_name#}";
    private static final String course_intro = "{#course_intro#}";
    private static final String section_name = "{#section_name#}";
    /**
     * Section id shares its value with {#share_id#} in the int and course fillers. Both get the
     * same id.
     */
    private static final String section_id = "{#section_id#}";
    private static final String expl_title = "{#expl_title#}";
    private static final String expl_first_text = "{#expl_first_text#}";
    private static final String score = "{#score#}";
    private static final String user_name = "{#user_name#}";
    private static final String star_name = "{#star_name#}";
    /**
     * Replaced with "android_" followed by MEApplication's package versionName in all three
     * fillers.
     */
    private static final String version = "{#version#}";
    private static final String video_name = "{#video_name#}";
    private static final String weibo_name = "{#weibo_name#}";
    /**
     * The only id placeholder that all three fillers replace.
     */
    private static final String shareid = "{#share_id#}";

    /**
     * Callback contract for share progress. Start comes first. Complete or cancel follows only
     * from QQ, QQ Zone and Weibo SDK results. No error callback exists.
     */
    public interface OnShareListener {
        /**
         * Called at the top of every share method except shareInnerMessage, before the install
         * check or template fetch.
         */
        void onShareStart();

        /**
         * Called when the QQ or Weibo SDK reports that the user cancelled.
         */
        void onShareCancel();

        /**
         * Called when the QQ or Weibo SDK reports completion, before score and toast handling in
         * the QQ paths.
         */
        void onShareComplete();
    }
}
