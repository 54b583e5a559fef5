/*
 * Wraps the shared HttpClient so that each GET and POST is rewritten by attachApiInfo, gaining the
 * API root, app version, channel, user id and token, language, device id and device and network
 * fields. beforeGet and beforePost also put user_id and token into the request parameters.
 * afterGet and afterPost turn error bodies and HTTP 500 replies into typed exceptions. auth() logs
 * in with the stored credentials and writes the returned id and token back into Personalization,
 * which later requests then read. GetParamsBuilder builds encoded query strings, and the nested
 * exceptions carry localized messages.
 */
package com.telrotro.jinghan.server;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.dto.UserAuthInfo;
import com.telrotro.jinghan.exceptions.ResponseResultExceptionEx;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.util.LogUtil;
import com.telrotro.jinghan.util.PhoneUtil;
import com.telrotro.net.HttpClient;
import com.telrotro.net.IllegalRequestException;
import com.telrotro.net.RequestParams;
import com.telrotro.net.ResponseResultException;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 认证网络请求类，自动为每个请求附加身份验证信息
 */
public class MEAuthHttp extends HttpClient {
    /**
     * Server error code that checkResultIsError maps to MEAuthFailedException, which asks the user
     * to log in again.
     */
    public static final int ERROR_CODE_AUTH_TOKEN = 40107;

    /**
     * Returns a new client on each call, so no request state is kept between callers.
     */
    static public MEAuthHttp instance() {
        return new MEAuthHttp();
    }

    /**
     * Reads the stored auth info on every call. If a remote token, a local token or a password is
     * non-empty, it sets token and also sets user_id unless the caller already supplied one. If
     * none of them is set, the params are left alone. Each path that completes returns true.
     */
    boolean attachAuthInfo(RequestParams requestParams) throws MENoAuthInfoException {
        UserAuthInfo uaf = Personalization.get().getAuthInfo();
        if (uaf != null) {
            if (uaf.getRemote_token() != null && uaf.getRemote_token().length() > 0) {
                if (!requestParams.containsKey("user_id"))
                    requestParams.put("user_id", String.valueOf(uaf.getId()));
                requestParams.put("token", uaf.getToken());
            } else if (!TextUtils.isEmpty(uaf.getToken())) {
                if (!requestParams.containsKey("user_id"))
                    requestParams.put("user_id", String.valueOf(uaf.getId()));
                requestParams.put("token", uaf.getToken());
            } else if (uaf.getPassword() != null && uaf.getPassword().length() > 0) {
                if (!requestParams.containsKey("user_id"))
                    requestParams.put("user_id", String.valueOf(uaf.getId()));
                requestParams.put("token", uaf.getToken());
            }
        }
        return true;
    }

    /**
     * Returns false for a null body, or for a body without the text "error_code". Otherwise it
     * throws: 40107 gives MEAuthFailedException, 40101 gives MEEmailAlreadyExistException using
     * the "error" text, and any other code goes through readFromJson. A body that mentions
     * error_code but is not a JSON object throws the invalid-return-value error.
     */
    boolean checkResultIsError(String result) throws ResponseResultExceptionEx {
        if (result == null) {
            return false;
        }

        if (result.contains("error_code")) {
            JsonObject jsonObject = tryJsonParse(result);
            if (jsonObject == null) throw new ResponseResultExceptionEx(MEApplication.get().getString(R.string.valid_return_value));
            if (jsonObject.get("error_code") != null) {
                int errorcode = jsonObject.get("error_code").getAsInt();
                throw errorcode == ERROR_CODE_AUTH_TOKEN ? new MEAuthFailedException()
                        : (errorcode == 40101) ? new MEEmailAlreadyExistException(jsonObject.get("error").getAsString())
                        : readFromJson(result);
            }
        }
        return false;
    }

    /**
     * Builds the exception from the "error" and "error_code" fields. If parsing fails or either
     * field is missing, it falls back to a generic unknown-exception message, so a caller always
     * gets an exception object back.
     */
    public ResponseResultExceptionEx readFromJson(String json) {
        ResponseResultExceptionEx ex = null;
        try {
            JsonParser jsonParser = new JsonParser();
            JsonObject jobj = jsonParser.parse(json).getAsJsonObject();
            ex = new ResponseResultExceptionEx(
                    jobj.get("error").getAsString(),
                    jobj.get("error_code").getAsInt()
            );
        } catch (Exception e) {
            e.printStackTrace();
            ex = new ResponseResultExceptionEx(MEApplication.get().getString(R.string.unknown_exception));
        }

        return ex;
    }

    /**
     * Only status 500 is treated as a failure here. Other status codes pass through to the body
     * check alone.
     */
    private void checkResponseError(Response response, String url) throws ResponseResultExceptionEx {
        if (response.code() == 500) {
            LogUtil.eWhenDebug(MEApplication.get().getString(R.string.service_exception), url);
            throw new ResponseResultExceptionEx(MEApplication.get().getString(R.string.service_exception));
        }
    }

    /**
     * Expects stored auth info to be present. Third-party logins send the name, remote token,
     * type, ident and reg_from=android. Other logins send the email and password.
     */
    public UserAuthInfo auth() throws IOException {
        RequestParams params = new RequestParams();
        UserAuthInfo authInfo = Personalization.get().getAuthInfo();

        if (authInfo.getRemote_token() != null && authInfo.getRemote_token().length() > 0) {
            params.put("name", authInfo.getName());
            params.put("remote_token", authInfo.getRemote_token());
            params.put("type", authInfo.getType());
            params.put("ident", authInfo.getIndent());
            params.put("reg_from", "android");
        } else {
            params.put("email", authInfo.getEmail());
            params.put("password", authInfo.getPassword());
        }
        String result = super.post("user/auth", params);
        JsonObject jsonObject = tryJsonParse(result);
        // A reply that is not a JSON object is rejected before the error_code check.
        if (jsonObject == null)
            throw new ResponseResultException(MEApplication.get().getString(R.string.valid_return_value));
        if (jsonObject.get("error_code") != null) {
            throw readFromJson(result);
        } else {
            // Any failure while mapping the reply to UserAuthInfo is reported as
            // MEAuthFailedException. Only the id and token are copied into the stored info before
            // it is persisted.
            try {
                UserAuthInfo newAuthInfo = com.telrotro.api.Api.apiGson().fromJson(result, UserAuthInfo.class);
                authInfo.setId(newAuthInfo.getId());
                authInfo.setToken(newAuthInfo.getToken());
                Personalization.get().updateAuthInfo();
                return newAuthInfo;
            } catch (Exception e) {
                throw new MEAuthFailedException();
            }

        }
    }

    /**
     * Returns null, after logging, when the text is not a JSON object. Callers rely on that null
     * to choose the invalid-return-value error.
     */
    JsonObject tryJsonParse(String result) {
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObject;
        try {
            jsonObject = jsonParser.parse(result).getAsJsonObject();
        } catch (Exception e) {
            Log.e("json转换出错", e.getMessage());
            jsonObject = null;
        }
        return jsonObject;
    }

    @Override
    public String get(@NonNull String originUrl, @NonNull RequestParams requestParams, String reqTag) throws IOException {
        String url = attachApiInfo(originUrl, requestParams);
        String result = "";
        // A network IOException is swallowed here, so callers get an empty string rather than an
        // exception. post does not do this.
        try {
            result = super.get(url, requestParams, reqTag);
        } catch (IOException e) {
            e.printStackTrace();
            // 请求出错时返回空字符串
        }
        return result;

    }

    @Override
    public String post(@NonNull String originUrl, @NonNull RequestParams requestParams, String reqTag) throws IOException {
        String url = attachApiInfo(originUrl, requestParams);
        return super.post(url, requestParams, reqTag);
    }

    @Override
    public void beforeGet(@NonNull String originUrl, @NonNull RequestParams requestParams) throws MENoAuthInfoException {
        attachAuthInfo(requestParams);
    }

    /**
     * For example, "user/list" becomes root + "user/list?v=" + prefix + versionName, then
     * "&appsrc=...", "&user_id=...", and so on. A full http or https URL keeps its host. Values
     * are concatenated as they are, without encoding.
     */
    private String attachApiInfo(String url, RequestParams requestParams) {
        if (url.indexOf("http://") == -1 && url.indexOf("https://") == -1) {
            url = AppConfig.getApiRoot() + url;
        }
        // Picks "?" or "&" so that v is added correctly whether or not the URL already has a
        // query.
        if (url.indexOf("?") == -1) {
            url += "?v=" + AppConfig.getAPI_VERSION_PREFIX() + MEApplication.get().getPackageInfo().versionName;
        } else {
            url += "&v=" + AppConfig.getAPI_VERSION_PREFIX() + MEApplication.get().getPackageInfo().versionName;
        }

        url += "&appsrc="+MEApplication.get().getAppMetaData("UMENG_CHANNEL");

        UserAuthInfo uaf = Personalization.get().getAuthInfo();
        // The token is only added under the same conditions as in attachAuthInfo, but user_id is
        // added whenever auth info exists.
        if (uaf != null) {
            url += "&user_id=" + uaf.getId();
            if (uaf.getRemote_token() != null && uaf.getRemote_token().length() > 0) {
                url += "&token=" + uaf.getToken();
            } else if (!TextUtils.isEmpty(uaf.getToken())) {
                url += "&token=" + uaf.getToken();
            } else if (uaf.getPassword() != null && uaf.getPassword().length() > 0) {
                url += "&token=" + uaf.getToken();
            }


        }
        String local = MEApplication.get().getCountry();
        // Both English locales are sent as plain "en". Other country strings pass through
        // unchanged.
        if (local.equals("en-UK")) local = "en";
        else if (local.equals("en-US")) local = "en";
        url += "&lang=" + local;
        url += "&device_id=" + MEApplication.get().getDeviceId_2();
        // With no trigger_remove key, the request is marked trigger=user. If trigger_remove is
        // "true", the key is removed from the params so it is not sent, and no trigger is added.
        // Any other value leaves the key in place.
        if (!requestParams.containsKey("trigger_remove")) {
            url += "&trigger=user";
        } else if (requestParams.get("trigger_remove").toString().equals("true")) {
            requestParams.remove("trigger_remove");
        }
        url += "&company_identity=jinghan";

        //Device and network info
        url += "&c_carrier="+ PhoneUtil.getCarrierInfo();
        url += "&c_dbrand="+PhoneUtil.getPhoneBrand();
        url += "&c_dmodel="+PhoneUtil.getPhoneModel();
        url += "&c_net="+PhoneUtil.getPhoneNetType();
        url += "&c_osversion="+PhoneUtil.getOSBuildVersion();
        url += "&c_resolution="+PhoneUtil.getPhoneResolution();

        return url;
    }

    @Override
    public void afterGet(@NonNull String originUrl, @NonNull RequestParams requestParams, String result, Response response) throws ResponseResultException {
        // The body is checked before the status code, so a 500 reply that carries an error_code
        // JSON body raises the specific error rather than the generic service error.
        checkResultIsError(result);
        checkResponseError(response, originUrl);
    }

    @Override
    public void beforePost(@NonNull String originUrl, @NonNull RequestParams requestParams) throws MENoAuthInfoException {
        attachAuthInfo(requestParams);
    }

    @Override
    public void afterPost(@NonNull String originUrl, @NonNull RequestParams requestParams, String result, Response response) throws ResponseResultException {
        checkResultIsError(result);
        checkResponseError(response, originUrl);
    }



    /**
     * Accumulates key=value pairs, with each value URL-encoded as UTF-8 and the pairs joined by
     * "&".
     */
    public static class GetParamsBuilder {
        StringBuilder mSb = new StringBuilder();

        public GetParamsBuilder add(String key, String value) {
            if (mSb.length() == 0) {
                try {
                    // If encoding throws, the pair is skipped rather than appended.
                    mSb.append(key + "=" + URLEncoder.encode(value, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    mSb.append("&" + key + "=" + URLEncoder.encode(value, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        public String build(String url) {
            // "a?" becomes "a?k=v", "a?x=1" becomes "a?x=1&k=v", and "a" becomes "a?k=v".
            return url.contains("?") ? (url.endsWith("?") ? (url + mSb.toString()) : (url + "&" + mSb.toString())) : (url + "?" + mSb.toString());
        }

        public String build() {
            return mSb.toString();
        }
    }

    /**
     * 暂无网络异常
     */
    public static class NetworkErrorException extends IllegalRequestException {
        public NetworkErrorException() {
            super(MEApplication.get().getString(R.string.net_unreachable));
        }
    }

    public static class MENoAuthInfoException extends IllegalRequestException {
        private static final long serialVersionUID = -338751699312222249L;

        public MENoAuthInfoException() {
            super(MEApplication.get().getString(R.string.not_login));
        }
    }

    public static class MEEmailAlreadyExistException extends ResponseResultExceptionEx {
        private static final long serialVersionUID = -3387516993128882844L;

        public MEEmailAlreadyExistException(String detailMessage) {
            super(detailMessage);
        }

        public MEEmailAlreadyExistException() {
            super(MEApplication.get().getString(R.string.email_exists));
        }
    }

    public static class MEAuthFailedException extends ResponseResultExceptionEx {
        private static final long serialVersionUID = -3387516993128229989L;

        public MEAuthFailedException() {
            super(MEApplication.get().getString(R.string.auth_failed_relogin));
        }
    }
}
