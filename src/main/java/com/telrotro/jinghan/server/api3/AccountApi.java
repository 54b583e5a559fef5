/*
 * Builds the account requests: registration, login by password, guest or social account,
 * verification codes, binding a phone, email or social account, profile edits and password
 * changes. Each static method copies its arguments into a RequestParams under fixed field names.
 * It then passes them to Api.createSimpleApi with a response type, an endpoint path and the HTTP
 * method, and returns the resulting Observable. Related calls share helpers: code sending and
 * checking are keyed by a purpose string, social login and guest social binding by an sns_type
 * number, and userSetMobile picks a binding helper by type. Status and AuthInfo are the response
 * shapes most calls map to.
 */
package com.telrotro.jinghan.server.api3;

import android.text.TextUtils;

import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.util.HashMap;

import rx.Observable;

/**
 * Holds only constants and static request builders; callers never need an instance to issue a
 * request.
 */
public class AccountApi {
    /**
     * Used only by checkVerifyCodeByType, which validates a code. Requesting a code goes to
     * API_PATH_GET_VERIFY_CODE instead, so the two paths must not be swapped.
     */
    public static final String API_PATH_VERIFY_CODE = "user/check/verify_code";
    /**
     * Sent only by resendActiveEmail, and that request uses GET, not POST.
     */
    public static final String API_PATH_ACTIVE_EMAIL = "user/send/activation_email";

    public static final String API_PATH_REGISTER_BY_EMAIL  = "user/email/register";
    public static final String API_PATH_REGISTER_BY_MOBILE = "user/mobile/register";

    /**
     * Shared by snsSetMobile and emailSetMobile through availableAccountSetMobile. Guest accounts
     * use API_PATH_GUEST_TO_MOBILE instead.
     */
    public static final String API_PATH_SET_MOBILE        = "user/set/mobile";
    public static final String API_PATH_GUEST_TO_MOBILE   = "user/guest/set/mobile";
    public static final String API_PATH_GUEST_TO_EMAIL    = "user/guest/set/email";
    /**
     * Target of guestAccountSetSNS, which backs the QQ, Weibo, WeChat and Facebook guest-binding
     * methods.
     */
    public static final String API_PATH_GUEST_TO_SNS      = "user/guest/set/sns";

    public static final String API_PATH_USER_LOGIN         = "user/login";
    public static final String API_PATH_GUEST_LOGIN        = "user/guest/login";
    public static final String API_PATH_SNS_LOGIN          = "user/sns/login";
    /**
     * Both userSetInfo overloads and userSetPhoto post to this one path; they differ only in which
     * fields they include.
     */
    public static final String API_PATH_USER_RESET_INFO    = "user/reset";
    public static final String API_PATH_USER_CHANGE_PASSWORD = "user/set/password";
    public static final String API_PATH_USER_FORGET_PHONE_PWD = "user/forget/mobile_password";
    public static final String API_PATH_BIND_NOTICE_PHONE = "user/bind_notice_phone";

    public static final String API_PATH_GET_VERIFY_CODE = "user/send/verify_code";

    /**
     * Read by the switch in userSetMobile. INCORRECT (-1) has no case of its own, so it falls to
     * the default branch and is handled exactly like GUEST (3).
     */
    public static final int    USER_SET_MOBILE_TYPE_SNS     =  1;       //  第三方账号 手机号码及密码
    public static final int    USER_SET_MOBILE_TYPE_EMAIL   =  2;       //  邮箱绑定 手机号码及密码
    public static final int    USER_SET_MOBILE_TYPE_GUEST   =  3;       //  游客绑定 手机号码
    public static final int    USER_SET_MOBILE_TYPE_INCORRECT = -1;      // 不正确的方式

    /**
     * Each value is sent as the sns_type parameter in decimal text, for example QQ goes out as
     * "7". The numbers are not contiguous, and renumbering one changes what is sent. Of these,
     * only QQ, WEIBO, WECHAT and FACEBOOK are used by methods in this class.
     */
    public static final int     SNS_TYPE_EMAIL  =  1;
    public static final int     SNS_TYPE_WEIBO  =  3;
    public static final int     SNS_TYPE_DOUBAN =  9;
    public static final int     SNS_TYPE_IOS_GUEST = 10;
    public static final int     SNS_TYPE_ANDROID_GUEST = 11;
    public static final int     SNS_TYPE_QQ     = 7;
    public static final int     SNS_TYPE_RENREN = 8;
    public static final int     SNS_TYPE_WECHAT = 12;
    public static final int     SNS_TYPE_FACEBOOK = 13;
    public static final int     SNS_TYPE_PHONE    = 14;

    /**
     * Sent as the purpose parameter. The send wrapper and the check wrapper for one kind of code
     * use the same constant, for example both register methods use "register". Only register, bind
     * and forget_password have check wrappers; a code of another purpose must be checked through
     * checkVerifyCodeByType directly.
     */
    private static final String VERIFY_CODE_REGISTER      = "register";
    private static final String VERIFY_CODE_FORGET_PASSWORD = "forget_password";
    private static final String VERIFY_CODE_BIND            = "bind";
    private static final String VERIFY_CODE_GUEST_BIND      = "guest_bind";
    private static final String VERIFY_CODE_MESSAGE_BIND    = "bind_notify";


    public static final int ERR_CODE_ACCOUNT_EXIST      = 40109;    //  账号已经存在
    public static final int ERR_CODE_NO_SUCH_USER = 40106;    // 用户不存在
    public static final int ERR_CODE_USERNAME_INCORRECT = 40102;
    public static final int ERR_CODE_USERNAME_EXIST = 40103;
    public static final int ERR_CODE_USERNAME_FORMAT = 40104;
    public static final int ERR_CODE_INCORRECT_USER_OR_PWD = 40105;

    /**
     * 返回结果 status
     */
    public class Status {
        /**
         * No setters exist, so result is only filled when an instance is built from a response.
         * isOK treats any non-null value, including "no", as success; isYes needs exactly "yes".
         * Example: result "no" makes isOK true and isYes false.
         */
        private String result;                   //  表示请求是否成功
        /**
         * Exposed through getCode; it is null when the response carries no such field.
         */
        private String final_code;               //  验证码

        /** 只要服务器返回了 result 即视为成功 */
        public boolean isOK() {
            return result != null;
        }

        public boolean isYes() {
            // The comparison is case-sensitive, so "Yes" yields false. A null result also yields
            // false instead of throwing.
            return result != null && result.equals("yes");
        }

        public String getCode() { return final_code; }
    }


    /**
     * 返回结果  authInfo
     */
    public class AuthInfo {
        /**
         * If never set from the response, id keeps Java's default of 0 and token stays null, so
         * callers can't tell a zero id from a missing one.
         */
        private int id;     //  用户id
        private String token;   //  用户令牌

        public int getId() {
            return id;
        }

        public String getToken() {
            return token;
        }
    }



    /** 获取注册验证码 */
    public static Observable<Status> getRegisterVerifyCode(String mobile_number) {
        return getVerifyCodeByType(mobile_number, VERIFY_CODE_REGISTER);
    }

    /** 获取绑定验证码 */
    public static Observable<Status> getBindVerifyCode(String mobile_number, boolean isGuest) {
        // Guest accounts request codes under "guest_bind", all others under "bind".
        // checkBindVerifyCode always checks with "bind", so a guest-bind code must be checked via
        // checkVerifyCodeByType.
        if (isGuest) {
            return getVerifyCodeByType(mobile_number, VERIFY_CODE_GUEST_BIND);
        }
        return getVerifyCodeByType(mobile_number, VERIFY_CODE_BIND);
    }

    /** 获取忘记密码验证码 */
    public static Observable<Status> getForgetPwdVerifyCode(String mobile_number) {
        return getVerifyCodeByType(mobile_number, VERIFY_CODE_FORGET_PASSWORD);
    }

    public static Observable<Status> getMessageVerifyCode(String mobile_number){
        // Requests a code with purpose "bind_notify". This class has no matching check wrapper for
        // that purpose.
        return getVerifyCodeByType(mobile_number,VERIFY_CODE_MESSAGE_BIND);
    }
    /** 根据类型 获取验证码 */
    public static Observable<Status> getVerifyCodeByType(String mobile_number, String type) {
        RequestParams params = new RequestParams();
        // String.valueOf on a String variable picks the Object overload, so a null number is sent
        // as the four letters "null" rather than being omitted. type is put unchanged.
        params.put("mobile_number", String.valueOf(mobile_number));
        params.put("purpose", type);
        return Api.createSimpleApi(Status.class, API_PATH_GET_VERIFY_CODE, Api.ReqMethodType.POST, params);
    }

    /** 检测注册验证码 */
    public static Observable<Status> checkRegisterVerifyCode(String mobile_number, String code) {
        return checkVerifyCodeByType(mobile_number, code, VERIFY_CODE_REGISTER);
    }

    /** 检测绑定验证码 */
    public static Observable<Status> checkBindVerifyCode(String mobile_number, String code) {
        return checkVerifyCodeByType(mobile_number, code, VERIFY_CODE_BIND);
    }

    /** 检测忘记密码验证码 */
    public static Observable<Status> checkForgetPwdVerifyCode(String mobile_number, String code) {
        return checkVerifyCodeByType(mobile_number, code, VERIFY_CODE_FORGET_PASSWORD);
    }

    /** 根据类型 检测验证码 */
    public static Observable<Status> checkVerifyCodeByType(String mobile_number, String code, String type) {
        RequestParams params = new RequestParams();
        params.put("mobile_number", String.valueOf(mobile_number));
        params.put("code", code);
        params.put("purpose", type);
        // Same field names as sending a code plus "code", but posted to the check path. The
        // purpose must match the one the code was requested with.
        return Api.createSimpleApi(Status.class, API_PATH_VERIFY_CODE, Api.ReqMethodType.POST, params);
    }


    /** 根据邮箱注册 */
    public static Observable<AuthInfo> registerByEmail(String email, String name, char[] password) {
        RequestParams params = new RequestParams();
        params.put("email",    email);
        params.put("name", name);
        // String.valueOf(char[]) builds a String from the characters; a null array throws
        // NullPointerException here rather than becoming "null". The same holds wherever a
        // password array is converted below.
        params.put("password", String.valueOf(password));
        return Api.createSimpleApi(AuthInfo.class, API_PATH_REGISTER_BY_EMAIL, Api.ReqMethodType.POST, params);
    }

    /** 根据手机号注册 */
    public static Observable<AuthInfo> registerByMobile(String mobile_number, String name, char[] password, String code) {
        RequestParams params = new RequestParams();
        params.put("mobile_number", mobile_number);
        params.put("name", name);
        params.put("password", String.valueOf(password));
        params.put("code", code);
        return Api.createSimpleApi(AuthInfo.class, API_PATH_REGISTER_BY_MOBILE, Api.ReqMethodType.POST, params);
    }

    /** 账号登陆 */
    public static Observable<AuthInfo> userLogin(String account, char[] password) {
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("password", String.valueOf(password));
        return Api.createSimpleApi(AuthInfo.class, API_PATH_USER_LOGIN, Api.ReqMethodType.POST, params);
    }

    /** 游客登陆 */
    public static Observable<AuthInfo> guestLogin() {
        RequestParams params = new RequestParams();
        // Guest login takes no caller input; this fixed pair is the only parameter the request
        // carries.
        params.put("empty", "empty");
        return Api.createSimpleApi(AuthInfo.class, API_PATH_GUEST_LOGIN, Api.ReqMethodType.POST, params);
    }

    /** 激活 重发激活邮箱 */
    public static Observable<Status> resendActiveEmail(int user_id) {
        RequestParams params = new RequestParams();
        // The int id is put without converting it to a String first, unlike the ids in
        // userSetInfo.
        params.put("user_id", user_id);
        return Api.createSimpleApi(Status.class, API_PATH_ACTIVE_EMAIL, Api.ReqMethodType.GET, params);
    }

    /** QQ 登陆 */
    public static Observable<AuthInfo> qqLogin(String name, String sns_ident, String sns_token, String photo) {
        return snsLogin(name, SNS_TYPE_QQ, sns_ident, sns_token, photo);
    }

    public static Observable<AuthInfo> weChatLogin(String name, String sns_ident, String sns_token, String photo) {
        return snsLogin(name, SNS_TYPE_WECHAT, sns_ident, sns_token, photo);
    }

    public static Observable<AuthInfo> weiboLogin(String name, String sns_ident, String sns_token, String photo) {
        return snsLogin(name, SNS_TYPE_WEIBO, sns_ident, sns_token, photo);
    }

    public static Observable<AuthInfo> facebookLogin(String name, String sns_ident, String sns_token, String photo) {
        return snsLogin(name, SNS_TYPE_FACEBOOK, sns_ident, sns_token, photo);
    }

    public static Observable<AuthInfo> snsLogin(String name, int sns_type, String sns_ident, String sns_token, String photo) {
        // name is put as given, while ident, token and photo pass through String.valueOf, so a
        // null among those three is sent as "null". Example: photo null gives photo_s, photo_m and
        // photo_l all equal to "null".
        RequestParams params = new RequestParams();
        params.put("name", name);                      //  用户名
        params.put("sns_type", String.valueOf(sns_type));      //  社交网络类型
        params.put("sns_ident", String.valueOf(sns_ident));    //  登陆第三方返回的用户标识
        params.put("sns_token", String.valueOf(sns_token));    //  验证第三方需要的token
        // One photo value fills all three size keys; there is no way to send different sizes.
        params.put("photo_s", String.valueOf(photo));
        params.put("photo_m", String.valueOf(photo));
        params.put("photo_l", String.valueOf(photo));

        return Api.createSimpleApi(AuthInfo.class, API_PATH_SNS_LOGIN, Api.ReqMethodType.POST, params);
    }

    /** 设置手机 */
    public static Observable<AuthInfo> userSetMobile(String mobile_number, String code, String name, char[] password, int type) {
        Observable<AuthInfo> res;
        // Example: type 2 goes to emailSetMobile and type 1 to snsSetMobile. Both reach the same
        // helper and drop name. Type 3, -1 or any other number goes to guestAccountSetMobile,
        // which does use name.
        switch (type) {
            case USER_SET_MOBILE_TYPE_GUEST:
                res = guestAccountSetMobile(mobile_number, code, name, password);
                break;
            case USER_SET_MOBILE_TYPE_EMAIL:
                res = emailSetMobile(mobile_number, code, password);
                break;
            case USER_SET_MOBILE_TYPE_SNS:
                res = snsSetMobile(mobile_number, code, password);
                break;
            default:
                res = guestAccountSetMobile(mobile_number, code, name, password);
        }
        return res;
    }

    /** 第三方设置手机号 */
    public static Observable<AuthInfo> snsSetMobile(String mobile_number, String code, char[] password) {
        // Identical to emailSetMobile; the two exist only as separate entry points for the SNS and
        // email cases in userSetMobile.
        return availableAccountSetMobile(mobile_number, code, password);
    }

    /** email 账号设置手机号 */
    public static Observable<AuthInfo> emailSetMobile(String mobile_number, String code, char[] password) {
        return availableAccountSetMobile(mobile_number, code, password);
    }

    /** 设置手机号（有效账号） */
    private static Observable<AuthInfo> availableAccountSetMobile(String mobile_number, String code, char[] password) {
        RequestParams params = new RequestParams();
        params.put("mobile_number", String.valueOf(mobile_number));
        params.put("code", code);
        // Converting first means a null array throws before the check. An empty array becomes "",
        // so the password key is left out entirely. Example: new char[0] sends only mobile_number
        // and code, while {'a','b'} also sends password "ab".
        if (!TextUtils.isEmpty(String.valueOf(password))) {
            params.put("password", String.valueOf(password));
        }

        return Api.createSimpleApi(AuthInfo.class, API_PATH_SET_MOBILE, Api.ReqMethodType.POST, params);
    }

    /** 设置手机号（游客账号） */
    public static Observable<AuthInfo> guestAccountSetMobile(String mobile_number, String code, String name, char[] password) {
        RequestParams params = new RequestParams();
        // Unlike the non-guest path, name and password are always sent, even when the password is
        // empty.
        params.put("mobile_number", mobile_number);
        params.put("code", code);
        params.put("name", name);
        params.put("password", String.valueOf(password));
        return Api.createSimpleApi(AuthInfo.class, API_PATH_GUEST_TO_MOBILE, Api.ReqMethodType.POST,params);
    }

    /** 第三方设置QQ（游客账号） */
    public static Observable<AuthInfo> guestAccountSetQQ(String name, String sns_ident, String sns_token, String photo) {
        return guestAccountSetSNS(name, SNS_TYPE_QQ, sns_ident, sns_token, photo);
    }

    /** 第三方设置微博（游客账号） */
    public static Observable<AuthInfo> guestAccountSetWeibo(String name, String sns_ident, String sns_token, String photo) {
        return guestAccountSetSNS(name, SNS_TYPE_WEIBO, sns_ident, sns_token, photo);
    }

    /** 第三方设置微信（游客账号） */
    public static Observable<AuthInfo> guestAccountSetWechat(String name, String sns_ident, String sns_token, String photo) {
        return guestAccountSetSNS(name, SNS_TYPE_WECHAT, sns_ident, sns_token, photo);
    }

    /** 绑定FB**/
    public static Observable<AuthInfo> guestAccountSetFacebook(String name, String sns_ident, String sns_token, String photo) {
        return guestAccountSetSNS(name, SNS_TYPE_FACEBOOK, sns_ident, sns_token, photo);
    }

    /** 第三方设置 社交账号名（游客账号） */
    private static Observable<AuthInfo> guestAccountSetSNS(String name, int sns_type, String sns_ident, String sns_token, String photo) {
        RequestParams params = new RequestParams();
        // Same fields as snsLogin, but the token and photo keys get the raw values with no
        // String.valueOf. A null here reaches RequestParams.put as null instead of the text
        // "null".
        params.put("name", name);                       //  用户名
        params.put("sns_type", String.valueOf(sns_type));       //  社交网络类型
        params.put("sns_ident", String.valueOf(sns_ident));     //  登陆第三方返回的用户标识
        params.put("sns_token", sns_token);     //  验证第三方需要的token
        params.put("photo_s", photo);
        params.put("photo_m", photo);
        params.put("photo_l", photo);

        return Api.createSimpleApi(AuthInfo.class, API_PATH_GUEST_TO_SNS, Api.ReqMethodType.POST, params);
    }

    /** 设置email（游客账号） */
    public static Observable<AuthInfo> guestAccountSetEmail(String email, String name, char[] password) {
        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("name", name);
        params.put("password", password);
        return Api.createSimpleApi(AuthInfo.class, API_PATH_GUEST_TO_EMAIL, Api.ReqMethodType.POST, params);
    }

    /* 设置用户信息（分开设置） */
    public static Observable<AuthInfo> userSetInfo(int    id,       //  用户id
                                                   String name,    //  用户名
                                                   int    gender,  //  用户性别
                                                   String intro,   //  用户个性签名
                                                   String birthday //  用户生日
    ) {
        RequestParams params = new RequestParams();
        // id and gender are converted to text. name, intro and birthday are put exactly as passed,
        // so whatever RequestParams does with null applies to them.
        params.put("id", String.valueOf(id));
        params.put("name", name);
        params.put("gender", String.valueOf(gender));
        params.put("intro", intro);
        params.put("birthday", birthday);

        return Api.createSimpleApi(AuthInfo.class, API_PATH_USER_RESET_INFO, Api.ReqMethodType.POST, params);
    }

    /* 设置用户信息（分开设置） */
    public static Observable<AuthInfo> userSetInfo(int    id,       //  用户id
                                                   String name,    //  用户名
                                                   int    gender,  //  用户性别
                                                   String intro,   //  用户个性签名
                                                   String birthday, //  用户生日
                                                   String photo    //  用户照片地址
    ) {
        RequestParams params = new RequestParams();
        // Same request as the five-argument overload plus a photo field; userSetPhoto sends photo
        // alone to the same path.
        params.put("id", String.valueOf(id));
        params.put("name", name);
        params.put("gender", String.valueOf(gender));
        params.put("intro", intro);
        params.put("birthday", birthday);
        params.put("photo", photo);

        return Api.createSimpleApi(AuthInfo.class, API_PATH_USER_RESET_INFO, Api.ReqMethodType.POST, params);
    }

    /** 设置用户头像 */
    public static Observable<AuthInfo> userSetPhoto(String photo) {
        RequestParams params = new RequestParams();
        params.put("photo",photo);
        return Api.createSimpleApi(AuthInfo.class, API_PATH_USER_RESET_INFO, Api.ReqMethodType.POST,params);
    }

    /** 修改用户密码 */
    public static Observable<AuthInfo> userSetPwd(String password_ori, String password_dst) {
        // Takes the old and new passwords as Strings, unlike the char[] used by the login and
        // registration methods.
        RequestParams params = new RequestParams();
        params.put("password_dst", password_dst);
        params.put("password_ori", password_ori);
        return Api.createSimpleApi(AuthInfo.class, API_PATH_USER_CHANGE_PASSWORD, Api.ReqMethodType.POST, params);
    }

    /** 重置忘记密码 */
    public static Observable<Status> userForgetPhonePwd(String mobile_number, char[] password, String code) {
        // Maps to Status rather than AuthInfo, so callers read the result field instead of
        // receiving an id and token.
        RequestParams params = new RequestParams();
        params.put("mobile_number", mobile_number);
        params.put("code", code);
        params.put("password", String.valueOf(password));
        return Api.createSimpleApi(Status.class, API_PATH_USER_FORGET_PHONE_PWD, Api.ReqMethodType.POST, params);
    }


    /**
     * The response is left as an untyped HashMap; callers must read its keys themselves.
     */
    public static Observable<HashMap> bindNoticePhone(String mobile_num,String code){
        RequestParams params = new RequestParams();
        params.put("mobile_number", mobile_num);
        params.put("code", code);
        return Api.createSimpleApi(HashMap.class, API_PATH_BIND_NOTICE_PHONE, Api.ReqMethodType.POST, params);

    }


}
