/*
 * Issues a GET on user/sign_in with an empty RequestParams and returns the sign-in info as an rx
 * Observable.
 */
package com.telrotro.jinghan.server.api3;

import com.telrotro.api.Api;
import com.telrotro.jinghan.dto.SignInInfo;
import com.telrotro.net.RequestParams;

import rx.Observable;

public class SignInApi {
    public final static String API_PATH_SIGNIN = "user/sign_in";

    public static Observable<SignInInfo> getSignInInfo() {
        return Api.createSimpleApi(SignInInfo.class, API_PATH_SIGNIN, Api.ReqMethodType.GET, new RequestParams());
    }

}
