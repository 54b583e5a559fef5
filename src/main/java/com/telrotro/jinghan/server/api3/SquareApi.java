/*
 * Wraps the home, square and program list endpoints as rx Observables from Api.createSimpleApi.
 * Most list calls share one paging rule: a pageSize of 0 is sent as count "20", and pageIndex goes
 * as cursor. The menus array and the *_MENU indexes tie menu numbers to paths, which the billboard
 * and square detail calls use to pick an endpoint. The Rx variants return the same requests typed
 * as RxBaseData of an item type instead of a wrapper class.
 */
package com.telrotro.jinghan.server.api3;

import com.google.gson.reflect.TypeToken;
import com.telrotro.api.Api;
import com.telrotro.jinghan.dto.card.HomeDataWrapper;
import com.telrotro.jinghan.dto.card.HomeRecommendWrapper;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.dto.card.ProgramWrapper;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.dto.square.Recommand;
import com.telrotro.jinghan.dto.square.RecommendGroup;
import com.telrotro.jinghan.dto.square.RecommendGroupInfoItem;
import com.telrotro.jinghan.dto.square.RecommendListInfo;
import com.telrotro.jinghan.dto.square.RecommendMsgInfoItem;
import com.telrotro.jinghan.dto.square.Square;
import com.telrotro.jinghan.dto.square.SquareDetailInfo;
import com.telrotro.jinghan.dto.square.SquareRecommendListInfo;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.net.RequestParams;

import rx.Observable;

/**
 * 广场类
 */
public class SquareApi {

    public final static String API_PATH_RECOMMEND_LIST = "app_home/recommend";//推荐列表
    public final static String API_PATH_APP_HOME_SHOW = "app_home/show";
    public final static String API_PATH_SQUARE_SHOW = "square/show";
    public final static String API_PATH_SQUARE_RECOMMEND_LIST = "mb/recommended_dub_list";//推荐列表
    public final static String API_PATH_SQUARE_RECOMMEND_GROUP = "square/recommend_group";//专题列表
    public final static String API_PATH_SQUARE_RECOMMEND_GROUP_INFO = "square/recommend_group_info";//专题详情
    public final static String HOME_RECOMMEND_DATA_LIST = "mb/user_specific_list";//首页的推荐列表
    /**
     * Holds the same path as API_PATH_RECOMMEND_LIST, so getRecommendList and
     * getHomeRecommendData7_2 hit one endpoint with different params and result types.
     */
    public final static String HOME_RECOMMEND_DATA_LIST_7_2 = "app_home/recommend";//7.2首页的推荐列表

    //广场微课榜
    public final static String HOT_AUDIO = "mb/dub_list_hot";
    public final static String HOT_EXPLAIN = "mb/expl_hot_list";
    public final static String REQUEST_COOPERATION = "mb/coop_list_hot";
    public final static String NEW_AUDIO = "mb/dub_list_new";
    public final static String NEW_EXPLAIN = "mb/expl_list";
    /**
     * Indexed by the *_MENU values below, so the order matters: index 0 matches HOT_AUDIO and
     * index 4 matches NEW_EXPLAIN. Reordering the array or changing an index makes a menu resolve
     * to a different endpoint.
     */
    private static String[] menus = new String[]{"mb/dub_list_hot", "mb/expl_hot_list", "mb/coop_list_hot", "mb/dub_list_new", "mb/expl_list"};   //请求接口
    /**
     * Each value is a position in menus, so the valid values run from 0 to 4.
     */
    public static int HOT_AUDIO_MENU = 0;        //最热语伴
    public static int HOT_EXPLAIN_MENU = 1;      //最热解说
    public static int REQUEST_COOPERATION_MENU = 2;  //求合作
    public static int NEW_AUDIO_MENU = 3;        //最新语伴
    public static int NEW_EXPLAIN_MENU = 4;      //最新解说

    //首页微课榜
    public final static String USER_SPECIFIC_EXPL_LIST = "mb/user_specific_expl_list";    //首页微课榜只有解说列表

    //首页微课榜
    public static Observable<ProgramWrapper> getHOMEPragramBillborad(int pageSize, int pageIndex) {

        // count falls back to "20" only when pageSize is 0: (0, 2) sends count "20" and cursor
        // "2", while (10, 2) sends count "10".
        RequestParams params = new RequestParams();
        params.put("count", pageSize == 0 ? "20" : String.valueOf(pageSize));
        params.put("cursor", String.valueOf(pageIndex));

        return Api.createSimpleApi(ProgramWrapper.class, USER_SPECIFIC_EXPL_LIST, Api.ReqMethodType.GET, params);
    }

    public static Observable<ProgramWrapper> getPragramBillborad(int menu, int pageSize, int pageIndex) {
        RequestParams params = new RequestParams();
        params.put("count", pageSize == 0 ? "20" : String.valueOf(pageSize));
        params.put("cursor", String.valueOf(pageIndex));

        // Only NEW_EXPLAIN_MENU and HOT_EXPLAIN_MENU select a path. Any other menu, such as
        // HOT_AUDIO_MENU, leaves menu_suburl as "", and that empty path is what
        // Api.createSimpleApi receives.
        String menu_suburl = "";
        if(menu == NEW_EXPLAIN_MENU) {
            menu_suburl = menus[NEW_EXPLAIN_MENU];
        } else if(menu == HOT_EXPLAIN_MENU) {
            menu_suburl = menus[HOT_EXPLAIN_MENU];
        }
        return Api.createSimpleApi(ProgramWrapper.class, menu_suburl, Api.ReqMethodType.GET, params);
    }

    public static Observable<RxBaseData<Program>> getPragramBillboradRx(int menu, int pageSize, int pageIndex) {
        RequestParams params = new RequestParams();
        params.put("count", pageSize == 0 ? "20" : String.valueOf(pageSize));
        params.put("cursor", String.valueOf(pageIndex));

        String menu_suburl = "";
        if(menu == NEW_EXPLAIN_MENU) {
            menu_suburl = menus[NEW_EXPLAIN_MENU];
        } else if(menu == HOT_EXPLAIN_MENU) {
            menu_suburl = menus[HOT_EXPLAIN_MENU];
        }

        // The TypeToken keeps the generic RxBaseData<Program> type at run time; the path choice
        // above is the same as in getPragramBillborad.
        return Api.createSimpleApi(new TypeToken<RxBaseData<Program>>(){}.getType(),
                menu_suburl, Api.ReqMethodType.GET, params);
    }

    //首页推荐列表
    public static Observable<HomeDataWrapper> getHomeRecommendData(int pageSize, int pageIndex) {
        RequestParams params = new RequestParams();
        params.put("count", pageSize == 0 ? "20" : String.valueOf(pageSize));
        params.put("cursor", String.valueOf(pageIndex));

        // Uses mb/user_specific_list with HomeDataWrapper, whereas the 7.2 variant below uses
        // app_home/recommend with HomeRecommendWrapper; the paging params are built the same way.
        return Api.createSimpleApi(HomeDataWrapper.class, HOME_RECOMMEND_DATA_LIST, Api.ReqMethodType.GET, params);
    }

    //7.2新首页推荐列表
    public static Observable<HomeRecommendWrapper> getHomeRecommendData7_2(int pageSize, int pageIndex) {
        RequestParams params = new RequestParams();
        params.put("count", pageSize == 0 ? "20" : String.valueOf(pageSize));
        params.put("cursor", String.valueOf(pageIndex));

        return Api.createSimpleApi(HomeRecommendWrapper.class, HOME_RECOMMEND_DATA_LIST_7_2, Api.ReqMethodType.GET, params);
    }

    //精选首页
    public static Observable<Square> getSquareContent() {
        // No parameters are needed; an empty RequestParams is passed rather than null.
        return Api.createSimpleApi(Square.class, API_PATH_APP_HOME_SHOW, Api.ReqMethodType.GET, new RequestParams());
    }

    //推荐首页
    public static Observable<Recommand> getRecommandContent() {
        return Api.createSimpleApi(Recommand.class, API_PATH_SQUARE_SHOW, Api.ReqMethodType.GET, new RequestParams());
    }

    //精选分类列表
    public static Observable<SquareDetailInfo> getSquareDetail(int menu, int pageSize, int pageIndex) {
        RequestParams params = new RequestParams();
        params.put("count", pageSize == 0 ? "20" : String.valueOf(pageSize));
        params.put("cursor", String.valueOf(pageIndex));

        // Unlike getPragramBillborad, menu indexes menus directly, so all five menus reach their
        // path. Any value outside 0 to 4 throws ArrayIndexOutOfBoundsException here, before any
        // Observable is built.
        return Api.createSimpleApi(SquareDetailInfo.class, menus[menu], Api.ReqMethodType.GET, params);
    }

    //精选分类列表
    public static Observable<RxBaseData<MicroBlogDetail>> getSquareDetailRx(int menu, int pageSize, int pageIndex) {
        RequestParams params = new RequestParams();
        params.put("count", pageSize == 0 ? "20" : String.valueOf(pageSize));
        params.put("cursor", String.valueOf(pageIndex));

        // Same endpoint choice and bounds as getSquareDetail, with results typed as
        // RxBaseData<MicroBlogDetail>.
        return Api.createSimpleApi(new TypeToken<RxBaseData<MicroBlogDetail>>(){}.getType(),
                menus[menu], Api.ReqMethodType.GET, params);
    }

    //推荐列表
    public static Observable<RecommendListInfo> getRecommendList(int pageSize, int pageIndex, int group_id) {
        RequestParams params = new RequestParams();
        params.put("count", pageSize == 0 ? "20" : String.valueOf(pageSize));
        params.put("cursor", String.valueOf(pageIndex));
        // group_id is sent along with the paging values, on the same app_home/recommend path that
        // the 7.2 home call uses without it.
        params.put("group_id", String.valueOf(group_id));

        return Api.createSimpleApi(RecommendListInfo.class, API_PATH_RECOMMEND_LIST, Api.ReqMethodType.GET, params);
    }

    //专题霸屏列表接口
    public static Observable<SquareRecommendListInfo> getSquareRecommendList(int pageSize, int pageIndex) {
        RequestParams params = new RequestParams();
        params.put("count", pageSize == 0 ? "20" : String.valueOf(pageSize));
        params.put("cursor", String.valueOf(pageIndex));

        return Api.createSimpleApi(SquareRecommendListInfo.class, API_PATH_SQUARE_RECOMMEND_LIST, Api.ReqMethodType.GET, params);
    }

    //专题霸屏列表接口
    public static Observable<RxBaseData<RecommendMsgInfoItem>> getSquareRecommendListRx(int pageSize, int pageIndex) {
        RequestParams params = new RequestParams();
        params.put("count", pageSize == 0 ? "20" : String.valueOf(pageSize));
        params.put("cursor", String.valueOf(pageIndex));

        // Same request as getSquareRecommendList, with each item typed as RecommendMsgInfoItem
        // inside RxBaseData.
        return Api.createSimpleApi(new TypeToken<RxBaseData<RecommendMsgInfoItem>>(){}.getType(),
                API_PATH_SQUARE_RECOMMEND_LIST, Api.ReqMethodType.GET, params);
    }

    //专题列表接口
    public static Observable<RecommendGroup> getSquareSubjectList (int pageSize, int pageIndex) {
        RequestParams params = new RequestParams();
        params.put("count", pageSize == 0 ? "20" : String.valueOf(pageSize));
        params.put("cursor", String.valueOf(pageIndex));

        return Api.createSimpleApi(RecommendGroup.class, API_PATH_SQUARE_RECOMMEND_GROUP, Api.ReqMethodType.GET, params);
    }

    public static Observable<RecommendGroupInfoItem> getSquareSubjectDetail(int group_id) {
        RequestParams params = new RequestParams();
        // Only group_id is sent, with no count or cursor.
        params.put("group_id", String.valueOf(group_id));

        return Api.createSimpleApi(RecommendGroupInfoItem.class, API_PATH_SQUARE_RECOMMEND_GROUP_INFO, Api.ReqMethodType.GET, params);
    }
}
