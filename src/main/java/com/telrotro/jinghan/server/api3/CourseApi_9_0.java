/*
 * Creates a payment order for either a package or a single course and returns the server's
 * LiveOrderWrapper. The ids are included only when positive, and the optional type strings fill
 * "gateway" and then "mobi".
 */
package com.telrotro.jinghan.server.api3;

import com.telrotro.api.Api;
import com.telrotro.jinghan.dto.live.LiveOrderWrapper;
import com.telrotro.net.RequestParams;

import rx.Observable;

/**
 * 为课程收费所写的API
 */
public class CourseApi_9_0 {

    public static final String API_PATH_COURSE_PAY = "course/pay";

    /* 报名参数
    package_id : 购买大礼包时的礼包ID，大于0时传入
    course_id ： 购买单个课程时的课程ID，大于0时传入
    type[0] : gateway，type[1] : mobi
    */

    public static Observable<LiveOrderWrapper> getOrder(long package_id, long course_id,
                                                        String... type) {
        RequestParams params = new RequestParams();

        // A package_id of 0 or below is left out entirely, so callers pass 0 to buy a single
        // course instead.
        if (package_id > 0){
            params.put("package_id",package_id);
        }
        if (course_id > 0){
            params.put("course_id",course_id);
        }

        // type[0] becomes "gateway". With no varargs, neither gateway nor mobi is sent.
        if(type!=null && type.length>0) {
            params.put("gateway", type[0]);
        }

        // type[1] becomes "mobi" only when at least two type strings are given. Any further
        // strings are ignored.
        if (type!=null && type.length>1) {
            params.put("mobi", type[1]);
        }


        return Api.createSimpleApi(LiveOrderWrapper.class, API_PATH_COURSE_PAY,
                Api.ReqMethodType.GET, params);
    }

}
