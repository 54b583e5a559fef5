/*
 * Drives sign-in and account binding through QQ, Weibo, WeChat and Facebook, plus a guest login,
 * and reports each outcome to an AuthStatusListener. A provider flow first gets a token and
 * profile from that provider's SDK, then sends nickname, id, token and avatar to an AccountApi
 * call: the login flows use the *Login calls and the bind flows the guestAccountSet* calls. Server
 * results are observed on the main thread. A returned AuthInfo goes to onAuthDataGot, a completed
 * provider call runs bindPushAlias and then onAuthComplete, and failures go to onAuthError. The
 * provider clients live in fields that each load call replaces and that the getters expose.
 */
package com.telrotro.jinghan.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.JsonObject;
import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.exceptions.ResponseResultExceptionEx;
import com.telrotro.jinghan.miapi.MiPushApi;
import com.telrotro.jinghan.server.api3.AccountApi;
import com.telrotro.jinghan.ui.expl.ExplianDialog;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.wxapi.WXEntryActivity;
import com.sharekit.smartkit.core.BaseIUListener;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Instances hold state between a load call and its asynchronous callbacks, since the SDK clients
 * and the Weibo token sit in fields. The flow that starts an authorization and any later getter
 * call that hands its client out must therefore use the same AccountHelper object.
 */
public class AccountHelper {

    /**
     * Code passed to onAuthError for every failure in this class except a bind that the server
     * rejects with AccountApi.ERR_CODE_ACCOUNT_EXIST. SDK errors, invalid tokens, failed profile
     * lookups and failed server calls all share it, so a listener cannot tell them apart by code.
     * The hex literal equals 196609 in decimal.
     */
    public static final int ERR_CODE_3RD_GET_DATA_FAILED = 0x00030001;
    /**
     * QQ client rebuilt by qqLoginLoad and qqBindLoad. getQQUserInfo reads its QQ token, so one of
     * those must have run before it.
     */
    Tencent mTencent;
    /**
     * SSO handler of the latest weiboLoginLoad or weiboBindLoad call. It is null until one of them
     * runs, and each call replaces it.
     */
    SsoHandler mSsoHandler;
    /**
     * Token parsed from the latest Weibo authorization. The weiboBindLoad conflict retry reads
     * this field at the moment its dialog button is pressed, not a copy taken earlier.
     */
    Oauth2AccessToken mWeiboAccessToken;
    /**
     * Created anew by each facebookLoginLoad or facebookBindLoad call. The Facebook LoginManager
     * delivers the login result through this manager once the activity's results are forwarded to
     * it, which getCallbackManager makes possible.
     */
    CallbackManager callbackManager;

    /**
     * Selector values for the type argument of getQQUserInfo. They are non-final instance fields,
     * so reassigning one changes that dispatch. A type matching neither value makes a successful
     * profile lookup end with no server call and no listener callback.
     */
    public int GET_TYPE_LOGIN = 1;
    public int GET_TYPE_BIND = 2;

    /**
     * Returns the client from the most recent QQ flow, or null if none has started on this
     * instance.
     */
    public Tencent getmTencent() {
        return mTencent;
    }

    /**
     * Starts QQ login. A fresh client is created and logged out, so no session held from earlier
     * is in place when login asks for the get_simple_userinfo scope. On success the flow continues
     * in getQQUserInfo with GET_TYPE_LOGIN, which leads to loginByQQ.
     */
    public void qqLoginLoad(final AuthStatusListener authStatusListener, final Activity activity) {

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        // logout runs before login on the newly created client, so the login that follows starts
        // from no session.
        mTencent.logout(activity);
        mTencent.login(activity, "get_simple_userinfo", new BaseIUListener() {

            @Override
            public void onComplete(Object o) {
                // The SDK result is turned into a Gson tree, and the useful keys are read from its
                // nameValuePairs member. If access_token or openid is absent, get returns null and
                // getAsString throws inside this callback.
                JsonObject json = Api.apiGson().toJsonTree(o)
                        .getAsJsonObject();
                json = json.get("nameValuePairs").getAsJsonObject();
                // openid and access_token are handed on both as arguments for the later server
                // call; the profile request itself uses the token held by mTencent.
                getQQUserInfo(json.get("access_token").getAsString(), json
                        .get("openid").getAsString(), authStatusListener, activity, GET_TYPE_LOGIN);
                super.onComplete(o);
            }

            @Override
            public void onError(UiError uiError) {

                // The base handler only receives errors that carry a message. The listener is told
                // of the failure in both cases.
                if (uiError != null && uiError.errorMessage != null) {
                    super.onError(uiError);
                }
                // Here the listener is null-checked before use. The getQQUserInfo callbacks
                // reached from onComplete use it without a check.
                if (authStatusListener != null) {
                    authStatusListener.onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
                // Cancellation goes to the base handler first and then to the listener, if one was
                // given.
                if (authStatusListener != null) {
                    authStatusListener.onAuthCancel();
                }
            }
        });
    }

    /**
     * Fetches the QQ profile and continues to loginByQQ or bindByQQ, as picked by type. It needs
     * mTencent to exist, because the profile request is built from mTencent.getQQToken(). The
     * access_token and openid arguments are only passed through to the server call, or to the
     * recursive call after re-authorization.
     */
    public void getQQUserInfo(final String access_token, final String openid, final AuthStatusListener authStatusListener, final Activity activity, final int type) {
        UserInfo info = new UserInfo(activity, mTencent.getQQToken());
        // The ret field of the profile reply picks one of three branches: "0" proceeds, "100030"
        // re-authorizes, and anything else fails.
        info.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                JsonObject json = Api.apiGson().toJsonTree(o)
                        .getAsJsonObject();
                // The reply is unwrapped the same way as the login result, so ret, nickname and
                // figureurl_qq_2 are read from nameValuePairs.
                json = json.get("nameValuePairs").getAsJsonObject();
                // A ret of "0" is the only branch that reaches the server. nickname becomes the
                // name and figureurl_qq_2 the avatar, and both are sent together with openid and
                // access_token.
                if (json.get("ret").getAsString().equals("0")) {
                    if (type == GET_TYPE_LOGIN) {
                        loginByQQ(json.get("nickname").getAsString(), openid,
                                access_token, json.get("figureurl_qq_2")
                                        .getAsString(), authStatusListener,
                                activity);
                    } else if (type == GET_TYPE_BIND) {
                        // For GET_TYPE_BIND the same four values go to bindByQQ, which adds the
                        // already-registered dialog.
                        bindByQQ(json.get("nickname").getAsString(), openid,
                                access_token, json.get("figureurl_qq_2")
                                        .getAsString(), authStatusListener,
                                activity);
                    }

                } else if (json.get("ret").getAsString().equals("100030")) {
                    // Only the code 100030 leads to re-authorization. The Runnable asks again for
                    // get_simple_userinfo and, on success, calls getQQUserInfo recursively with
                    // the new token and openid and the unchanged type, so a bind stays a bind. If
                    // every reply carried this code, the user would be asked again each time.
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            mTencent.reAuth(activity, "get_simple_userinfo",
                                    new IUiListener() {
                                        @Override
                                        public void onComplete(Object o) {
                                            // The re-authorization result is unwrapped in the same
                                            // way as the first login result. A missing
                                            // access_token or openid key throws here.
                                            JsonObject json = Api
                                                    .apiGson().toJsonTree(o)
                                                    .getAsJsonObject();
                                            json = json.get("nameValuePairs")
                                                    .getAsJsonObject();
                                            getQQUserInfo(
                                                    json.get("access_token")
                                                            .getAsString(),
                                                    json.get("openid")
                                                            .getAsString(),
                                                    authStatusListener,
                                                    activity, type);
                                        }

                                        // An error or cancellation during re-authorization ends
                                        // the flow with the matching listener callback and no
                                        // toast.
                                        @Override
                                        public void onError(UiError uiError) {
                                            authStatusListener
                                                    .onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                                        }

                                        @Override
                                        public void onCancel() {
                                            authStatusListener.onAuthCancel();
                                        }
                                    });
                        }
                    };
                    // The Runnable is posted to the activity's UI thread, so reAuth runs on the
                    // main thread whichever thread delivered this profile callback.
                    activity.runOnUiThread(r);
                } else {
                    // Any other ret value, for example "100", shows the failed-auth toast and then
                    // reports ERR_CODE_3RD_GET_DATA_FAILED if a listener exists.
                    ToastUtils.show(activity.getString(R.string.login_auth_failed),
                            Toast.LENGTH_SHORT);
                    if (authStatusListener != null) {
                        authStatusListener.onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                    }
                }
            }

            // A failed or cancelled profile request is reported like a failed login; no retry is
            // attempted.
            @Override
            public void onError(UiError uiError) {
                authStatusListener.onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
            }

            @Override
            public void onCancel() {
                authStatusListener.onAuthCancel();
            }
        });

    }

    /**
     * Links the QQ identity to the current guest account through guestAccountSetQQ. On success it
     * behaves like loginByQQ: onAuthDataGot receives the returned id and token, then bindPushAlias
     * runs and onAuthComplete follows. When the server answers that the QQ account already exists,
     * the user is offered a login with that account instead.
     */
    private void bindByQQ(final String nickname, final String openid, final String access_token, final String figureurl_qq_2, final AuthStatusListener authStatusListener, final Activity activity) {
        // observeOn moves every callback below onto the main thread, which the dialog shown on a
        // bind conflict needs.
        AccountApi.guestAccountSetQQ(nickname,
                openid, access_token, figureurl_qq_2).observeOn(
                AndroidSchedulers.mainThread()).subscribe(
                new SubscriberBase<AccountApi.AuthInfo>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // bindPushAlias runs before onAuthComplete, so the listener learns of
                        // completion only after the alias call has returned.
                        bindPushAlias(activity);
                        authStatusListener.onAuthComplete();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        // Only a ResponseResultExceptionEx carries a server error code. Any other
                        // Throwable goes to the else branch and is reported as
                        // ERR_CODE_3RD_GET_DATA_FAILED.
                        if (e instanceof ResponseResultExceptionEx) {
                            switch (((ResponseResultExceptionEx) e).errorCode) {
                                case AccountApi.ERR_CODE_ACCOUNT_EXIST:
                                    // The dialog is not awaited. The listener first gets
                                    // onAuthError(ERR_CODE_ACCOUNT_EXIST) below. If the left
                                    // button is pressed later, it then gets onAuthRestart followed
                                    // by the callbacks of a QQ login, so one flow can report an
                                    // error and still end in onAuthComplete.
                                    ExplianDialog
                                            .getInstance(activity, true)
                                            .setTileAndDes("绑定失败",
                                                    "该账户已经注册，是否去登录？")
                                            .setLeftAndRightName("去登录", "取消")
                                            .setListener(
                                                    new ExplianDialog.DoAction() {
                                                        @Override
                                                        public void doLeft() {
                                                            // onAuthRestart comes before qqLogin is subscribed,
                                                            // which lets the listener reset whatever state it
                                                            // set when the earlier error was reported.
                                                            authStatusListener
                                                                    .onAuthRestart();
                                                            // Reuses the nickname, openid, access token and
                                                            // avatar captured from bindByQQ's own arguments. No
                                                            // second QQ authorization happens, and the login
                                                            // goes to the account that already owns this QQ
                                                            // identity.
                                                            AccountApi
                                                                    .qqLogin(
                                                                            nickname,
                                                                            openid,
                                                                            access_token,
                                                                            figureurl_qq_2)
                                                                    .subscribeOn(
                                                                            AndroidSchedulers
                                                                                    .mainThread())
                                                                    .observeOn(
                                                                            AndroidSchedulers
                                                                                    .mainThread())
                                                                    .subscribe(
                                                                            new SubscriberBase<AccountApi.AuthInfo>() {
                                                                                @Override
                                                                                public void doOnCompleted() {
                                                                                    super.doOnCompleted();
                                                                                    bindPushAlias(activity);
                                                                                    authStatusListener
                                                                                            .onAuthComplete();
                                                                                }

                                                                                // A failure of this retry always uses the generic
                                                                                // code, even when the server sends its own code.
                                                                                @Override
                                                                                public void doOnError(
                                                                                        Throwable e) {
                                                                                    super.doOnError(e);
                                                                                    authStatusListener
                                                                                            .onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                                                                                }

                                                                                @Override
                                                                                public void doOnNext(
                                                                                        AccountApi.AuthInfo authInfo) {
                                                                                    // The AuthInfo of the existing account replaces
                                                                                    // whatever id and token the listener held for the
                                                                                    // guest.
                                                                                    super.doOnNext(authInfo);
                                                                                    authStatusListener
                                                                                            .onAuthDataGot(
                                                                                                    authInfo.getId(),
                                                                                                    authInfo.getToken());

                                                                                }

                                                                            });
                                                        }

                                                        @Override
                                                        public void doRight() {

                                                        }
                                                    });

                                    // Reported as soon as the dialog is shown, before the user
                                    // chooses. This and the matching lines in the other bind flows
                                    // are the only onAuthError calls that pass the server's code
                                    // instead of ERR_CODE_3RD_GET_DATA_FAILED.
                                    authStatusListener
                                            .onAuthError(AccountApi.ERR_CODE_ACCOUNT_EXIST);
                                    break;
                                // Any other server code collapses to the generic failure code and
                                // shows no dialog.
                                default:
                                    authStatusListener.onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);

                                    break;
                            }
                        } else {
                            authStatusListener.onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                        }
                    }

                    @Override
                    public void doOnNext(AccountApi.AuthInfo authInfo) {
                        super.doOnNext(authInfo);
                        // The id and token of the account now bound are passed on for each value
                        // the bind call emits.
                        authStatusListener.onAuthDataGot(
                                authInfo.getId(), authInfo.getToken());
                    }

                });
    }

    /**
     * Logs in on the server with the QQ profile. Unlike bindByQQ, there is no conflict dialog, and
     * every error, including one that carries a server code, reaches the listener as
     * ERR_CODE_3RD_GET_DATA_FAILED.
     */
    private void loginByQQ(String nickname, String openid, String access_token, String figureurl_qq_2, final AuthStatusListener authStatusListener, final Activity activity) {
        AccountApi
                .qqLogin(nickname, openid, access_token, figureurl_qq_2)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new SubscriberBase<AccountApi.AuthInfo>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // The same order as in the bind flows applies: the push alias first, then
                        // onAuthComplete.
                        bindPushAlias(activity);
                        authStatusListener.onAuthComplete();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        authStatusListener
                                .onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                    }

                    @Override
                    public void doOnNext(AccountApi.AuthInfo authInfo) {
                        super.doOnNext(authInfo);
                        // AuthInfo id and token are forwarded unchanged; turning them into a
                        // session is left to the listener.
                        authStatusListener.onAuthDataGot(
                                authInfo.getId(), authInfo.getToken());

                    }

                });
    }

    /**
     * Runs the same QQ authorization as qqLoginLoad but passes GET_TYPE_BIND, so the profile ends
     * in bindByQQ. Its error and cancel callbacks call the listener without a null check, so a
     * listener has to be supplied here.
     */
    public void qqBindLoad(final AuthStatusListener authStatusListener, final Activity activity) {

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        mTencent.logout(activity);
        mTencent.login(activity, "get_simple_userinfo", new BaseIUListener() {
            @Override
            public void onComplete(Object o) {
                JsonObject json = Api.apiGson().toJsonTree(o)
                        .getAsJsonObject();
                json = json.get("nameValuePairs").getAsJsonObject();
                // GET_TYPE_BIND is the only difference from the login path and is carried through
                // any re-authorization in getQQUserInfo.
                getQQUserInfo(json.get("access_token").getAsString(), json
                        .get("openid").getAsString(), authStatusListener, activity, GET_TYPE_BIND);
                super.onComplete(o);
            }

            @Override
            public void onError(UiError uiError) {
                // Unlike qqLoginLoad, the base handler gets every error, even one without a
                // message.
                super.onError(uiError);
                authStatusListener.onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
            }

            @Override
            public void onCancel() {
                super.onCancel();
                authStatusListener.onAuthCancel();
            }
        });


    }

    /**
     * Returns the handler created by the latest Weibo flow on this instance, or null if none has
     * started.
     */
    public SsoHandler getmSsoHandler() {
        return mSsoHandler;
    }

    /**
     * Starts Weibo login through SSO. The AuthInfo carries the app key, redirect URL and requested
     * scopes, and authorize reports back to the listener below. A session-valid token leads to a
     * profile lookup through the app's SNS API. The reply's name, idstr and profile_image_url are
     * then sent with the token to AccountApi.weiboLogin.
     */
    public void weiboLoginLoad(final AuthStatusListener authStatusListener, final Activity activity) {
        AuthInfo mWeiboAuth = new AuthInfo(
                activity,
                "YOUR_WEIBO_APP_KEY",
                "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // The handler is kept in a field rather than a local, so it outlives this call and stays
        // reachable through getmSsoHandler while authorization is pending.
        mSsoHandler = new SsoHandler(
                activity,
                mWeiboAuth);
        mSsoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                // Stored in the field before the validity check, so even an invalid token replaces
                // the one from an earlier flow.
                mWeiboAccessToken = Oauth2AccessToken
                        .parseAccessToken(values);
                if (mWeiboAccessToken.isSessionValid()) {
                    // No observeOn is applied to this lookup, so onNext runs on whatever thread
                    // the SNS observable delivers on. Only the weiboLogin callbacks further down
                    // are moved to the main thread.
                    com.telrotro.jinghan.server.Api.SNS().getWBUserInfo(
                            mWeiboAccessToken.getToken(),
                            mWeiboAccessToken.getUid()).subscribe(
                            new Subscriber<String>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    authStatusListener
                                            .onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                                }

                                @Override
                                public void onNext(String s) {
                                    // An empty or null reply skips the server call and produces no
                                    // listener callback. Only onError reports a failed lookup.
                                    if (!TextUtils.isEmpty(s)) {
                                        // The reply is parsed as a JSON object. name becomes the
                                        // nickname, idstr the id and profile_image_url the avatar.
                                        // A missing key makes get return null and getAsString
                                        // throw inside onNext.
                                        JsonObject json = Api
                                                .apiGson().fromJson(
                                                        s,
                                                        JsonObject.class);
                                        AccountApi
                                                .weiboLogin(
                                                        json.get("name")
                                                                .getAsString(),
                                                        json.get("idstr")
                                                                .getAsString(),
                                                        mWeiboAccessToken
                                                                .getToken(),
                                                        json.get(
                                                                "profile_image_url")
                                                                .getAsString())
                                                .observeOn(
                                                        AndroidSchedulers
                                                                .mainThread())
                                                .subscribe(
                                                        new SubscriberBase<AccountApi.AuthInfo>() {
                                                            // Completion follows the shared pattern of push
                                                            // alias first, then onAuthComplete, and now runs on
                                                            // the main thread.
                                                            @Override
                                                            public void doOnCompleted() {
                                                                super.doOnCompleted();
                                                                bindPushAlias(activity);
                                                                authStatusListener
                                                                        .onAuthComplete();

                                                            }

                                                            // Every weiboLogin failure maps to the generic code;
                                                            // there is no conflict case on the login path.
                                                            @Override
                                                            public void doOnError(
                                                                    Throwable e) {
                                                                super.doOnError(e);
                                                                authStatusListener
                                                                        .onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                                                            }

                                                            @Override
                                                            public void doOnNext(
                                                                    AccountApi.AuthInfo authInfo) {
                                                                super.doOnNext(authInfo);
                                                                authStatusListener
                                                                        .onAuthDataGot(
                                                                                authInfo.getId(),
                                                                                authInfo.getToken());
                                                            }
                                                        });
                                    }
                                }

                            });
                } else {
                    values.getString("code", "");
                    // A token that is not session-valid ends the flow with the generic failure
                    // code and no profile lookup.
                    authStatusListener.onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                }
            }

            // SDK exceptions become the generic error, and a user cancel becomes onAuthCancel,
            // with no further cleanup.
            @Override
            public void onWeiboException(WeiboException e) {
                authStatusListener.onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
            }

            @Override
            public void onCancel() {
                authStatusListener.onAuthCancel();
            }
        });
    }

    /**
     * Runs the same Weibo authorization and profile lookup as weiboLoginLoad, but sends the
     * profile to guestAccountSetWeibo to attach it to the current account. An
     * ERR_CODE_ACCOUNT_EXIST answer shows the dialog that offers a weiboLogin with the same
     * profile, as bindByQQ does for QQ.
     */
    public void weiboBindLoad(final AuthStatusListener authStatusListener, final Activity activity) {
        AuthInfo mWeiboAuth = new AuthInfo(
                activity,
                "YOUR_WEIBO_APP_KEY",
                "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new SsoHandler(
                activity,
                mWeiboAuth);
        mSsoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                mWeiboAccessToken = Oauth2AccessToken
                        .parseAccessToken(values);
                // Only a session-valid token goes on to the profile lookup; otherwise the else
                // branch reports failure.
                if (mWeiboAccessToken.isSessionValid()) {
                    com.telrotro.jinghan.server.Api.SNS().getWBUserInfo(
                            mWeiboAccessToken.getToken(),
                            mWeiboAccessToken.getUid()).subscribe(
                            new Subscriber<String>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    authStatusListener
                                            .onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                                }

                                @Override
                                public void onNext(String s) {
                                    // As in the login flow, an empty reply ends the flow with no
                                    // listener callback.
                                    if (!TextUtils.isEmpty(s)) {
                                        JsonObject json = Api
                                                .apiGson().fromJson(
                                                        s,
                                                        JsonObject.class);
                                        // Sends the same four values that weiboLogin would, in the
                                        // same order: name, idstr, token and avatar. That lets the
                                        // conflict retry reuse them directly.
                                        AccountApi
                                                .guestAccountSetWeibo(
                                                        json.get("name")
                                                                .getAsString(),
                                                        json.get("idstr")
                                                                .getAsString(),
                                                        mWeiboAccessToken
                                                                .getToken(),
                                                        json.get(
                                                                "profile_image_url")
                                                                .getAsString())
                                                .observeOn(
                                                        AndroidSchedulers
                                                                .mainThread())
                                                .subscribe(
                                                        new SubscriberBase<AccountApi.AuthInfo>() {
                                                            @Override
                                                            public void doOnCompleted() {
                                                                super.doOnCompleted();
                                                                // A successful bind registers the push alias before
                                                                // reporting completion, like a login.
                                                                bindPushAlias(activity);
                                                                authStatusListener
                                                                        .onAuthComplete();

                                                            }

                                                            @Override
                                                            public void doOnError(
                                                                    Throwable e) {
                                                                super.doOnError(e);
                                                                // Conflict handling mirrors bindByQQ. A dialog is
                                                                // shown, ERR_CODE_ACCOUNT_EXIST is reported at once,
                                                                // and the left button restarts the flow as a login.
                                                                if (e instanceof ResponseResultExceptionEx) {
                                                                    switch (((ResponseResultExceptionEx) e).errorCode) {
                                                                        case AccountApi.ERR_CODE_ACCOUNT_EXIST:
                                                                            ExplianDialog
                                                                                    .getInstance(activity, true)
                                                                                    .setTileAndDes("绑定失败",
                                                                                            "该账户已经注册，是否去登录？")
                                                                                    .setLeftAndRightName("去登录",
                                                                                            "取消")
                                                                                    .setListener(
                                                                                            new ExplianDialog.DoAction() {
                                                                                                @Override
                                                                                                public void doLeft() {
                                                                                                    authStatusListener
                                                                                                            .onAuthRestart();
                                                                                                    // json is the profile parsed in onNext and is
                                                                                                    // captured by this listener. mWeiboAccessToken is
                                                                                                    // read from the field when the button is pressed, so
                                                                                                    // a Weibo flow started on this helper in the
                                                                                                    // meantime changes the token sent.
                                                                                                    AccountApi
                                                                                                            .weiboLogin(
                                                                                                                    json.get("name")
                                                                                                                            .getAsString(),
                                                                                                                    json.get("idstr")
                                                                                                                            .getAsString(),
                                                                                                                    mWeiboAccessToken
                                                                                                                            .getToken(),
                                                                                                                    json.get(
                                                                                                                            "profile_image_url")
                                                                                                                            .getAsString())
                                                                                                            .subscribeOn(
                                                                                                                    AndroidSchedulers
                                                                                                                            .mainThread())
                                                                                                            .observeOn(
                                                                                                                    AndroidSchedulers
                                                                                                                            .mainThread())
                                                                                                            .subscribe(
                                                                                                                    new SubscriberBase<AccountApi.AuthInfo>() {
                                                                                                                        @Override
                                                                                                                        public void doOnCompleted() {
                                                                                                                            super.doOnCompleted();
                                                                                                                            // A login after a bind conflict ends the same way as
                                                                                                                            // a direct login: the push alias, then completion.
                                                                                                                            bindPushAlias(activity);
                                                                                                                            authStatusListener
                                                                                                                                    .onAuthComplete();
                                                                                                                        }

                                                                                                                        @Override
                                                                                                                        public void doOnError(
                                                                                                                                Throwable e) {
                                                                                                                            // Errors from this retry are not examined for a
                                                                                                                            // server code and always use the generic code.
                                                                                                                            super.doOnError(e);
                                                                                                                            authStatusListener
                                                                                                                                    .onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                                                                                                                        }

                                                                                                                        @Override
                                                                                                                        public void doOnNext(
                                                                                                                                AccountApi.AuthInfo authInfo) {
                                                                                                                            super.doOnNext(authInfo);
                                                                                                                            authStatusListener
                                                                                                                                    .onAuthDataGot(
                                                                                                                                            authInfo.getId(),
                                                                                                                                            authInfo.getToken());
                                                                                                                        }
                                                                                                                    });
                                                                                                }

                                                                                                @Override
                                                                                                public void doRight() {

                                                                                                }
                                                                                            });
                                                                            // Reported without waiting for the dialog choice, so
                                                                            // a later onAuthRestart may follow it.
                                                                            authStatusListener
                                                                                    .onAuthError(AccountApi.ERR_CODE_ACCOUNT_EXIST);
                                                                            break;
                                                                        default:
                                                                            // Codes other than account-exist fall through to the
                                                                            // generic error and show no dialog.
                                                                            authStatusListener
                                                                                    .onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);

                                                                            break;
                                                                    }
                                                                } else {
                                                                    // A Throwable that is not a
                                                                    // ResponseResultExceptionEx carries no server code
                                                                    // and is reported generically.
                                                                    authStatusListener
                                                                            .onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                                                                }
                                                            }

                                                            @Override
                                                            public void doOnNext(
                                                                    AccountApi.AuthInfo authInfo) {
                                                                super.doOnNext(authInfo);
                                                                // The bound account's id and token reach the
                                                                // listener in the same way as after a login.
                                                                authStatusListener
                                                                        .onAuthDataGot(
                                                                                authInfo.getId(),
                                                                                authInfo.getToken());
                                                            }
                                                        });
                                    }
                                }

                            });
                } else {
                    values.getString("code", "");
                    // An invalid session on the bind path fails the same way as on the login path.
                    authStatusListener.onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                authStatusListener.onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
            }

            @Override
            public void onCancel() {
                authStatusListener.onAuthCancel();
            }
        });
    }

    /**
     * Only sends the WeChat authorization request with the snsapi_userinfo scope; nothing here
     * waits for the reply, and no listener is involved. The result is processed separately by
     * wechatHandler or wechatBindHandler, which take it as a WXRegisterComplete.
     */
    public void wechatLoginLoad(Activity activity) {
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo is the scope that allows the profile fields later read from
        // wxGetUserInfoEntity.
        req.scope = "snsapi_userinfo";
        req.state = "mofunshow_";
        // sendReq returns false when the request could not be handed to WeChat, for example when
        // the app is not installed. Only in that case is the no-WeChat toast shown.
        boolean hasWeChat = MEApplication.getWeixinApi().sendReq(req);
        if (!hasWeChat) {
            Toast.makeText(activity, activity.getString(R.string.login_no_wechat_alert), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binding starts with exactly the same request. Whether the result binds or logs in depends
     * only on whether wechatBindHandler or wechatHandler is later called with it.
     */
    public void wechatBindLoad(Activity activity) {
        wechatLoginLoad(activity);
    }

    /**
     * Logs in with WeChat data. The nickname, the unionid as the id, a combined openid and access
     * token, and the head image URL go to AccountApi.weChatLogin. The third argument joins openid
     * and access token with one space, so openid "o1" and token "t9" send "o1 t9". All callbacks
     * run on the main thread, and every error becomes ERR_CODE_3RD_GET_DATA_FAILED.
     */
    public void wechatHandler(final WXEntryActivity.WXRegisterComplete data, final AuthStatusListener authStatusListener, final Activity activity) {
        // data must hold both wxGetUserInfoEntity and wxGetTokenEntity; either one being null
        // throws before any request is made.
        AccountApi
                .weChatLogin(
                        data.wxGetUserInfoEntity.getNickname(),
                        data.wxGetUserInfoEntity.getUnionid(),
                        data.wxGetUserInfoEntity.getOpenid()
                                + " "
                                + data.wxGetTokenEntity
                                .getAccess_token(),
                        data.wxGetUserInfoEntity.getHeadimgurl())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new SubscriberBase<AccountApi.AuthInfo>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                                // After the server login completes, the push alias is bound and
                                // then the listener is told.
                                bindPushAlias(activity);
                                authStatusListener
                                        .onAuthComplete();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                                // A server-side rejection and a network failure look the same to
                                // the listener here.
                                authStatusListener
                                        .onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                            }

                            @Override
                            public void doOnNext(
                                    AccountApi.AuthInfo authInfo) {
                                super.doOnNext(authInfo);
                                authStatusListener
                                        .onAuthDataGot(
                                                authInfo.getId(),
                                                authInfo.getToken());
                            }
                        });
    }

    /**
     * Binds using the same four values that wechatHandler would send, through
     * guestAccountSetWechat. On ERR_CODE_ACCOUNT_EXIST it offers a login with those values through
     * weChatLogin, following the pattern of the other bind flows.
     */
    public void wechatBindHandler(final WXEntryActivity.WXRegisterComplete data, final AuthStatusListener authStatusListener, final Activity activity) {
        AccountApi
                .guestAccountSetWechat(
                        data.wxGetUserInfoEntity.getNickname(),
                        data.wxGetUserInfoEntity.getUnionid(),
                        data.wxGetUserInfoEntity.getOpenid()
                                + " "
                                + data.wxGetTokenEntity
                                .getAccess_token(),
                        data.wxGetUserInfoEntity.getHeadimgurl())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new SubscriberBase<AccountApi.AuthInfo>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                                bindPushAlias(activity);
                                authStatusListener
                                        .onAuthComplete();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                                // Only a ResponseResultExceptionEx whose code is
                                // ERR_CODE_ACCOUNT_EXIST opens the dialog. Every other error
                                // becomes the generic code.
                                if (e instanceof ResponseResultExceptionEx) {
                                    switch (((ResponseResultExceptionEx) e).errorCode) {
                                        case AccountApi.ERR_CODE_ACCOUNT_EXIST:
                                            ExplianDialog
                                                    .getInstance(activity, true)
                                                    .setTileAndDes("绑定失败",
                                                            "该账户已经注册，是否去登录？")
                                                    .setLeftAndRightName("去登录",
                                                            "取消")
                                                    .setListener(
                                                            new ExplianDialog.DoAction() {
                                                                @Override
                                                                public void doLeft() {
                                                                    // The listener learns that a login attempt begins
                                                                    // after the account-exist error it has already
                                                                    // received.
                                                                    authStatusListener
                                                                            .onAuthRestart();
                                                                    // The arguments are rebuilt from data, so the retry
                                                                    // sends the same unionid and the same space-joined
                                                                    // openid and token as the failed bind.
                                                                    AccountApi
                                                                            .weChatLogin(
                                                                                    data.wxGetUserInfoEntity
                                                                                            .getNickname(),
                                                                                    data.wxGetUserInfoEntity
                                                                                            .getUnionid(),
                                                                                    data.wxGetUserInfoEntity
                                                                                            .getOpenid()
                                                                                            + " "
                                                                                            + data.wxGetTokenEntity
                                                                                            .getAccess_token(),
                                                                                    data.wxGetUserInfoEntity
                                                                                            .getHeadimgurl())
                                                                            .subscribeOn(
                                                                                    AndroidSchedulers
                                                                                            .mainThread())
                                                                            .observeOn(
                                                                                    AndroidSchedulers
                                                                                            .mainThread())
                                                                            .subscribe(
                                                                                    new SubscriberBase<AccountApi.AuthInfo>() {
                                                                                        @Override
                                                                                        public void doOnCompleted() {
                                                                                            super.doOnCompleted();
                                                                                            // A successful retry binds the push alias and
                                                                                            // completes, like a direct WeChat login.
                                                                                            bindPushAlias(activity);
                                                                                            authStatusListener
                                                                                                    .onAuthComplete();
                                                                                        }

                                                                                        @Override
                                                                                        public void doOnError(
                                                                                                Throwable e) {
                                                                                            super.doOnError(e);
                                                                                            authStatusListener
                                                                                                    .onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                                                                                        }

                                                                                        @Override
                                                                                        public void doOnNext(
                                                                                                AccountApi.AuthInfo authInfo) {
                                                                                            super.doOnNext(authInfo);
                                                                                            authStatusListener
                                                                                                    .onAuthDataGot(
                                                                                                            authInfo.getId(),
                                                                                                            authInfo.getToken());
                                                                                        }

                                                                                    });
                                                                }

                                                                @Override
                                                                public void doRight() {

                                                                }
                                                            });

                                            // Sent right after the dialog is shown; the user's
                                            // later choice can still produce more callbacks.
                                            authStatusListener
                                                    .onAuthError(AccountApi.ERR_CODE_ACCOUNT_EXIST);
                                            break;
                                        default:
                                            authStatusListener
                                                    .onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);

                                            break;
                                    }
                                } else {
                                    // A Throwable without a server code is reported with the
                                    // generic failure code.
                                    authStatusListener
                                            .onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                                }
                            }

                            @Override
                            public void doOnNext(
                                    AccountApi.AuthInfo authInfo) {
                                super.doOnNext(authInfo);
                                authStatusListener
                                        .onAuthDataGot(
                                                authInfo.getId(),
                                                authInfo.getToken());
                            }
                        });
    }

    /**
     * Returns the manager from the latest Facebook flow on this instance, or null if none has
     * started. Facebook login results only reach the registered callback through this object.
     */
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * Initializes the Facebook SDK, logs out any current session and registers a callback on a new
     * CallbackManager. Only then does it start logInWithReadPermissions for public_profile, so the
     * callback is in place before a result can arrive. On success a Graph me request fetches id,
     * name and link, and facebookLogin receives the name, the id, the token and a picture URL
     * built from the id.
     */
    public void facebookLoginLoad(final AuthStatusListener authStatusListener, final Activity activity) {
        FacebookSdk.sdkInitialize(activity);
        // Logging out before login means the login that follows does not start from a cached
        // session.
        LoginManager.getInstance().logOut();
        // A new manager per call means a result is routed only to the callback registered in this
        // call, not to one from an earlier flow.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        // The me request is built here but runs only through executeAsync below,
                        // after its fields parameter is set. Its callback gets a null object when
                        // the request fails, and the flow then ends with the generic error.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object,
                                                            GraphResponse response) {
                                        if (object == null) {
                                            authStatusListener
                                                    .onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                                            return;
                                        }
                                        try {
                                            // The avatar is the Graph picture path for the user id
                                            // with type=large, so an id of 42 gives a URL ending
                                            // in 42/picture?type=large. The token comes from the
                                            // LoginResult, not from the me reply.
                                            AccountApi
                                                    .facebookLogin(
                                                            object.getString("name"),
                                                            object.getString("id"),
                                                            loginResult.getAccessToken()
                                                                    .getToken(),
                                                            "https://graph.facebook.com/"
                                                                    + object.getString("id")
                                                                    + "/picture?type=large")
                                                    .subscribeOn(
                                                            AndroidSchedulers
                                                                    .mainThread())
                                                    .observeOn(
                                                            AndroidSchedulers
                                                                    .mainThread())
                                                    .subscribe(
                                                            new SubscriberBase<AccountApi.AuthInfo>() {
                                                                @Override
                                                                public void doOnCompleted() {
                                                                    super.doOnCompleted();
                                                                    // Completion binds the push alias before notifying,
                                                                    // the same as the other providers.
                                                                    bindPushAlias(activity);
                                                                    authStatusListener
                                                                            .onAuthComplete();
                                                                }

                                                                @Override
                                                                public void doOnError(
                                                                        Throwable e) {
                                                                    super.doOnError(e);
                                                                    // Any facebookLogin failure becomes the generic
                                                                    // code; this login path shows no dialog.
                                                                    authStatusListener
                                                                            .onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                                                                }

                                                                @Override
                                                                public void doOnNext(
                                                                        AccountApi.AuthInfo authInfo) {
                                                                    super.doOnNext(authInfo);
                                                                    authStatusListener
                                                                            .onAuthDataGot(
                                                                                    authInfo.getId(),
                                                                                    authInfo.getToken());
                                                                }
                                                            });
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        // Limits the me reply to id, name and link. Of these, only name and id are
                        // read.
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,link");
                        request.setParameters(parameters);
                        request.executeAsync();

                    }

                    // A user cancel and an SDK error map to onAuthCancel and the generic
                    // onAuthError respectively.
                    @Override
                    public void onCancel() {
                        authStatusListener
                                .onAuthCancel();
                    }

                    @Override
                    public void onError(FacebookException e) {
                        authStatusListener
                                .onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                    }
                });
        // Called after registerCallback, so the login result reaches the callback above. Only the
        // public_profile permission is requested, which covers the name and id read from the me
        // reply.
        LoginManager.getInstance().logInWithReadPermissions(activity,
                Arrays.asList("public_profile"));
    }

    /**
     * Runs the same Facebook authorization and me request as facebookLoginLoad, but sends the
     * profile to guestAccountSetFacebook. An ERR_CODE_ACCOUNT_EXIST answer opens the dialog that
     * offers a facebookLogin with the same profile.
     */
    public void facebookBindLoad(final AuthStatusListener authStatusListener, final Activity activity) {
        FacebookSdk.sdkInitialize(activity);
        LoginManager.getInstance().logOut();
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object,
                                                            GraphResponse response) {
                                        // A failed me request ends the bind before any server
                                        // call.
                                        if (object == null) {
                                            authStatusListener
                                                    .onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                                            return;
                                        }
                                        try {
                                            // Values are copied into final locals, so the dialog's
                                            // retry sends exactly what the bind sent, without
                                            // reading the JSON or the LoginResult again.
                                            final String name = object.getString("name");
                                            final String id = object.getString("id");
                                            final String token = loginResult.getAccessToken()
                                                    .getToken();
                                            final String photo = "https://graph.facebook.com/"
                                                    + object.getString("id")
                                                    + "/picture?type=large";
                                            // The argument order matches facebookLogin's: name,
                                            // id, token, photo.
                                            AccountApi
                                                    .guestAccountSetFacebook(name, id, token, photo)
                                                    .subscribeOn(
                                                            AndroidSchedulers
                                                                    .mainThread())
                                                    .observeOn(
                                                            AndroidSchedulers
                                                                    .mainThread())
                                                    .subscribe(
                                                            new SubscriberBase<AccountApi.AuthInfo>() {
                                                                @Override
                                                                public void doOnCompleted() {
                                                                    super.doOnCompleted();
                                                                    bindPushAlias(activity);
                                                                    authStatusListener
                                                                            .onAuthComplete();
                                                                }

                                                                @Override
                                                                public void doOnError(
                                                                        Throwable e) {
                                                                    super.doOnError(e);
                                                                    // Conflict handling matches the other bind flows:
                                                                    // dialog, immediate ERR_CODE_ACCOUNT_EXIST, and a
                                                                    // login retry on the left button.
                                                                    if (e instanceof ResponseResultExceptionEx) {
                                                                        switch (((ResponseResultExceptionEx) e).errorCode) {
                                                                            case AccountApi.ERR_CODE_ACCOUNT_EXIST:
                                                                                ExplianDialog
                                                                                        .getInstance(activity, true)
                                                                                        .setTileAndDes("绑定失败",
                                                                                                "该账户已经注册，是否去登录？")
                                                                                        .setLeftAndRightName("去登录",
                                                                                                "取消")
                                                                                        .setListener(
                                                                                                new ExplianDialog.DoAction() {
                                                                                                    @Override
                                                                                                    public void doLeft() {
                                                                                                        // onAuthRestart comes before the retry subscribes,
                                                                                                        // so the listener can clear the earlier error state
                                                                                                        // first.
                                                                                                        authStatusListener
                                                                                                                .onAuthRestart();
                                                                                                        // Logs in to the account that already owns this
                                                                                                        // Facebook id, with the copied name, id, token and
                                                                                                        // photo.
                                                                                                        AccountApi
                                                                                                                .facebookLogin(
                                                                                                                        name,
                                                                                                                        id,
                                                                                                                        token,
                                                                                                                        photo)
                                                                                                                .subscribeOn(
                                                                                                                        AndroidSchedulers
                                                                                                                                .mainThread())
                                                                                                                .observeOn(
                                                                                                                        AndroidSchedulers
                                                                                                                                .mainThread())
                                                                                                                .subscribe(
                                                                                                                        new SubscriberBase<AccountApi.AuthInfo>() {
                                                                                                                            @Override
                                                                                                                            public void doOnCompleted() {
                                                                                                                                super.doOnCompleted();
                                                                                                                                // A successful retry ends like a direct Facebook
                                                                                                                                // login: push alias, then completion.
                                                                                                                                bindPushAlias(activity);
                                                                                                                                authStatusListener
                                                                                                                                        .onAuthComplete();
                                                                                                                            }

                                                                                                                            @Override
                                                                                                                            public void doOnError(
                                                                                                                                    Throwable e) {
                                                                                                                                // Errors from the retry are not examined for a
                                                                                                                                // server code.
                                                                                                                                super.doOnError(e);
                                                                                                                                authStatusListener
                                                                                                                                        .onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                                                                                                                            }

                                                                                                                            @Override
                                                                                                                            public void doOnNext(
                                                                                                                                    AccountApi.AuthInfo authInfo) {
                                                                                                                                super.doOnNext(authInfo);
                                                                                                                                authStatusListener
                                                                                                                                        .onAuthDataGot(
                                                                                                                                                authInfo.getId(),
                                                                                                                                                authInfo.getToken());
                                                                                                                            }
                                                                                                                        });
                                                                                                    }

                                                                                                    @Override
                                                                                                    public void doRight() {

                                                                                                    }
                                                                                                });

                                                                                // Reported immediately; the dialog's outcome may
                                                                                // later add onAuthRestart and the login callbacks.
                                                                                authStatusListener
                                                                                        .onAuthError(AccountApi.ERR_CODE_ACCOUNT_EXIST);
                                                                                break;
                                                                            default:
                                                                                authStatusListener
                                                                                        .onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                                                                                break;
                                                                        }
                                                                    } else {
                                                                        // A Throwable without a server code takes the
                                                                        // generic path.
                                                                        authStatusListener
                                                                                .onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                                                                    }
                                                                }

                                                                @Override
                                                                public void doOnNext(
                                                                        AccountApi.AuthInfo authInfo) {
                                                                    super.doOnNext(authInfo);
                                                                    // The bound account's id and token are forwarded for
                                                                    // each emitted AuthInfo.
                                                                    authStatusListener
                                                                            .onAuthDataGot(
                                                                                    authInfo.getId(),
                                                                                    authInfo.getToken());
                                                                }
                                                            });
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        // The bind path asks for the same three fields as the login path.
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,link");
                        request.setParameters(parameters);
                        request.executeAsync();

                    }

                    @Override
                    public void onCancel() {
                        authStatusListener
                                .onAuthCancel();
                    }

                    @Override
                    public void onError(FacebookException e) {
                        authStatusListener
                                .onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                    }
                });
        // The login starts only after the callback has been registered on the new manager.
        LoginManager.getInstance().logInWithReadPermissions(activity,
                Arrays.asList("public_profile"));
    }

    /**
     * Logs in as a guest through AccountApi.guestLogin, with no provider step and no activity.
     * Unlike every provider flow in this class, completion calls onAuthComplete without
     * bindPushAlias. Every error, whatever its type, becomes ERR_CODE_3RD_GET_DATA_FAILED.
     */
    public void guestLoginLoad(final AuthStatusListener authStatusListener) {
        // Callbacks are observed on the main thread, like every other server call here.
        AccountApi.guestLogin()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new SubscriberBase<AccountApi.AuthInfo>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                                authStatusListener
                                        .onAuthComplete();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                                authStatusListener
                                        .onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                            }

                            @Override
                            public void doOnNext(
                                    AccountApi.AuthInfo authInfo) {
                                super.doOnNext(authInfo);
                                // The guest account's id and token reach the listener the same way
                                // as after a provider login, so the listener does not need to tell
                                // the two apart.
                                authStatusListener
                                        .onAuthDataGot(authInfo.getId(), authInfo.getToken());

                            }

                        });
    }

    /**
     * Delegates to MiPushApi.bindPushAlias with the given activity. Every provider login or bind
     * in this class calls it on completion, just before onAuthComplete; guestLoginLoad does not.
     */
    public void bindPushAlias(Activity activity) {
        MiPushApi.bindPushAlias(activity);
    }

}
