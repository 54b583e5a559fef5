/*
 * Fetches channel data: the channel group list, mapped to ChannelGroupWrapper, and the channel
 * list, mapped to RxBaseData<ChannelInfo> through a Gson TypeToken. All requests are GETs through
 * Api.createSimpleApi. The channel list has a paged overload and an unpaged one.
 */
package com.telrotro.jinghan.server.api3;

import com.google.gson.reflect.TypeToken;
import com.telrotro.api.Api;
import com.telrotro.jinghan.dto.channel.ChannelGroupWrapper;
import com.telrotro.jinghan.dto.channel.ChannelInfo;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.net.RequestParams;

import rx.Observable;

/**
 * 频道相关接口<p>
 */
public class ChannelApi {
    public static final String API_PATH_CHANNELGROUP_LIST = "channelgroup/detail_list";
    public static final String API_PATH_CHANNEL_LIST = "channel/list";

    /*获取频道分组列表*/
    public static Observable<ChannelGroupWrapper> getList() {
        Class<ChannelGroupWrapper> c = ChannelGroupWrapper.class;
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(c, API_PATH_CHANNELGROUP_LIST, Api.ReqMethodType.GET, params);
    }

    /**
     * 获取所有的频道
     */
    public static Observable<RxBaseData<ChannelInfo>> getChannelList(int cursor,int count) {
        RequestParams params = new RequestParams();
        // cursor and count are put as ints directly, unlike the album and article calls, which
        // convert them to Strings first.
        params.put("cursor", cursor);
        params.put("count", count);
        return Api.createSimpleApi(new TypeToken<RxBaseData<ChannelInfo>>(){}.getType(), API_PATH_CHANNEL_LIST, Api.ReqMethodType.GET, params);
    }

    /**
     * Same path and response type as the paged overload, but without cursor or count, so paging is
     * left to whatever the endpoint returns by default.
     */
    public static Observable<RxBaseData<ChannelInfo>> getChannelList(){
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(new TypeToken<RxBaseData<ChannelInfo>>(){}.getType(), API_PATH_CHANNEL_LIST, Api.ReqMethodType.GET, params);
    }
}
