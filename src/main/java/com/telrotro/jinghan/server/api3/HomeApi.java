/*
 * Requests the app home screen data. Both methods send an empty parameter set as a GET to the same
 * app_home/show path and decode the reply as HomeData, so they issue identical requests.
 */
package com.telrotro.jinghan.server.api3;

import com.telrotro.api.Api;
import com.telrotro.jinghan.dto.home.HomeData;
import com.telrotro.net.RequestParams;

import rx.Observable;

public class HomeApi {

    private final static String API_PATH_APP_HOME = "app_home/show";

    public static Observable<HomeData> getAppHomeData() {
        RequestParams params = new RequestParams();

        return Api.createSimpleApi(
            HomeData.class,
            API_PATH_APP_HOME,
            Api.ReqMethodType.GET,
            params
        );
    }

    public static Observable<HomeData> getTodayLiveData() {
        RequestParams params = new RequestParams();

        return Api.createSimpleApi(
                HomeData.class,
                API_PATH_APP_HOME,
                Api.ReqMethodType.GET,
                params
        );
    }
}
