/*
 * Wraps user-related server calls: profile lookup, follow and unfollow, fan and follow lists,
 * sign-in status and the identity and interest tag flows. Each static method builds a fresh
 * RequestParams, chooses a path constant and GET or POST, and returns the Observable from
 * Api.createSimpleApi without subscribing. Only getUserInfo reads outside state. It compares the
 * requested id with the signed-in user's id from Personalization to pick between two paths.
 * getTagRelatives, the two tag setters and setAll use POST, and the rest use GET.
 */
package com.telrotro.jinghan.server.api3;

import com.google.gson.reflect.TypeToken;
import com.telrotro.api.Api;
import com.telrotro.jinghan.dao.Album2User;
import com.telrotro.jinghan.dao.IdentityTagsBean_9_1;
import com.telrotro.jinghan.dao.UserTags;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.dto.search.User;
import com.telrotro.jinghan.dto.user.UserInfoWrapper;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.net.RequestParams;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class UserApi {
    public static final String API_PATH_USER_INFO = "user/info";
    public static final String API_PATH_USER_PROFILE = "user/profile";
    public static final String API_PATH_RELATION_CREATE = "mb/relation/create";
    public static final String API_PATH_RELATION_REMOVE = "mb/relation/remove";
    public static final String API_PATH_CHECK_SIGN_IN_STATUS = "user/check_sign_in";
    public static final String API_PATH_GET_FANS = "mb/fans/list";
    public static final String API_PATH_GET_FOLLOW = "mb/follow/list";
    public static final String API_PATH_GET_USER_TAGS = "tag/get_user_tags";
    public static final String API_PATH_GET_TAG_RELATIVES = "tag/get_tag_relatives" ;
    public static final String API_PATH_SET_USER_IDENTITY_TAGS = "tag/set_user_identity_tags";
    public static final String API_PATH_SET_USER_INTEREST_TAGS = "tag/set_user_interest_tags";
    public static final String API_PATH_SET_ALL = "tag/subscribe_all_recommend" ;
    public static final String API_PATH_GET_RELATIVE_USER_BY_USER = "tag/get_relative_user_by_user" ;
    public static final String API_PATH_GET_TAG_RELATIVE_ALBUM_RANDOM ="tag/get_tag_relative_album_random" ;
    /**
     * The only path in this class with a leading slash, and it is passed to createSimpleApi as
     * written.
     */
    public static final String API_PATH_GET_USER_TAGS_V10 ="/tag/get_user_tags_v10" ;

    /**
     * 获取用户信息
     */
    public static Observable<UserInfo> getUserInfo(int user_id, boolean trigger_user) {
        RequestParams params = new RequestParams();
        params.put("id", user_id + "");
        // trigger_remove=true is added only when trigger_user is false. When trigger_user is true,
        // nothing is sent for it.
        if (!trigger_user) {
            params.put("trigger_remove", "true");
        }
        // The signed-in user's own id selects user/profile, and any other id selects user/info. If
        // the signed-in id is 10, getUserInfo(10, true) hits user/profile and getUserInfo(11,
        // true) hits user/info.
        String apiPath = user_id == Personalization.get().getUserAuthInfo().getId() ? API_PATH_USER_PROFILE : API_PATH_USER_INFO;
        return Api.createSimpleApi(UserInfo.class, apiPath, Api.ReqMethodType.GET, params);
    }

    /**
     * 关注好友
     */
    public static Observable<HashMap> addAttention(long mDstUserId) {
        // The target id is sent as dst_user_id in decimal text, and the reply is left as a raw
        // HashMap.
        RequestParams params = new RequestParams();
        params.put("dst_user_id", String.valueOf(mDstUserId));
        return Api.createSimpleApi(HashMap.class, API_PATH_RELATION_CREATE, Api.ReqMethodType.GET, params);
    }

    /**
     * 取消好友
     */
    public static Observable<HashMap> removeAttention(long mDstUserId) {
        // Sends the same parameters as addAttention, to the remove path.
        RequestParams params = new RequestParams();
        params.put("dst_user_id", String.valueOf(mDstUserId));
        return Api.createSimpleApi(HashMap.class, API_PATH_RELATION_REMOVE, Api.ReqMethodType.GET, params);
    }


    /**
     * 获取好友列表
     *
     * @param type    fans 代表粉丝列表, focus 代表关注列表.
     */
    public static Observable<UserInfoWrapper> getFriendList(int user_id, int target_user_id, int count, int cursor, String type) {
        // user_id, count and cursor are put as strings, while target_user_id is put as an int.
        RequestParams params = new RequestParams();
        params.put("user_id", String.valueOf(user_id));
        params.put("target_user_id", target_user_id);
        params.put("count", String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        // Picks the path by exact string match. Both fans and any unrecognised type use the fans
        // list, and only focus uses the follow list. type must be non-null, because compareTo is
        // called on it.
        return type.compareTo("fans") == 0 ? Api.createSimpleApi(UserInfoWrapper.class, API_PATH_GET_FANS, Api.ReqMethodType.GET, params) :
                type.compareTo("focus") == 0 ? Api.createSimpleApi(UserInfoWrapper.class, API_PATH_GET_FOLLOW, Api.ReqMethodType.GET, params) :
                        Api.createSimpleApi(UserInfoWrapper.class, API_PATH_GET_FANS, Api.ReqMethodType.GET, params);
    }


    /**
     * 获取关注列表
     */
    public static Observable<List<UserInfo>> getFriendFocusList(int user_id, int target_user_id, int count, int cursor) {
        // Same parameters and path as getFriendList with focus, but the reply is parsed as a bare
        // list of UserInfo instead of UserInfoWrapper.
        RequestParams params = new RequestParams();
        params.put("user_id", String.valueOf(user_id));
        params.put("target_user_id", target_user_id);
        params.put("count", String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        return Api.createSimpleApi(new TypeToken<List<UserInfo>>() {
        }.getType(), API_PATH_GET_FOLLOW, Api.ReqMethodType.GET, params);
    }

    /**
     * 签到状态
     */
    public static Observable<HashMap> checkSignInStatus() {
        // Sign-in status comes back as a raw HashMap, and the request has no parameters.
        Class<HashMap> c = HashMap.class;
        RequestParams requestParams = new RequestParams();
        return Api.createSimpleApi(c, API_PATH_CHECK_SIGN_IN_STATUS, Api.ReqMethodType.GET, requestParams);
    }

    public static Observable<UserTags> getUserTags() {
        // Reads the user's current tags into UserTags, with no parameters.
        Class<UserTags> c = UserTags.class;
        RequestParams requestParams = new RequestParams();
        return Api.createSimpleApi(c, API_PATH_GET_USER_TAGS, Api.ReqMethodType.GET, requestParams);
    }

    /**
     * Both id strings are forwarded unchanged as POST parameters, and the reply maps to
     * Album2User.
     */
    public static Observable<Album2User> getTagRelatives(String identity_ids, String interest_ids) {
        Class<Album2User> c = Album2User.class;
        RequestParams requestParams = new RequestParams();
        requestParams.put("identity_ids", identity_ids);
        requestParams.put("interest_ids", interest_ids);
        return Api.createSimpleApi(c, API_PATH_GET_TAG_RELATIVES, Api.ReqMethodType.POST, requestParams);
    }

    /**
     * Sends identity_ids unchanged via POST, and the reply stays a raw HashMap.
     */
    public static Observable<HashMap> setUserIdentityTags(String identity_ids) {
        Class<HashMap> c = HashMap.class;
        RequestParams requestParams = new RequestParams();
        requestParams.put("identity_ids", identity_ids);
        return Api.createSimpleApi(c, API_PATH_SET_USER_IDENTITY_TAGS, Api.ReqMethodType.POST, requestParams);
    }

    /**
     * Counterpart of setUserIdentityTags that sends interest_ids to the interest-tag path.
     */
    public static Observable<HashMap> setUserInterestTags(String interest_ids) {
        Class<HashMap> c = HashMap.class;
        RequestParams requestParams = new RequestParams();
        requestParams.put("interest_ids", interest_ids);
        return Api.createSimpleApi(c, API_PATH_SET_USER_INTEREST_TAGS, Api.ReqMethodType.POST, requestParams);
    }

    /**
     * Sends album_ids and user_ids together in a single POST to the subscribe-all path.
     */
    public static Observable<HashMap> setAll(String album_ids, String user_ids) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("album_ids", album_ids);
        requestParams.put("user_ids", user_ids);
        return Api.createSimpleApi(HashMap.class, API_PATH_SET_ALL, Api.ReqMethodType.POST, requestParams);
    }

    /**
     * 获取相关用户
     */
    public static Observable<List<User>> getRelativeUsers() {
        // Sends no parameters, and the reply is parsed as a bare list of User.
        RequestParams requestParams = new RequestParams();
        return Api.createSimpleApi(new TypeToken<List<User>>() {
        }.getType(), API_PATH_GET_RELATIVE_USER_BY_USER, Api.ReqMethodType.GET, requestParams);
    }


    /**
     * 获取以标签为纬度的相关专辑
     */
    public static Observable<List<Album>> geTagRelativeAlbumRandom() {
        // Sends no parameters, and the result is parsed as a bare list of Album.
        RequestParams requestParams = new RequestParams();
        return Api.createSimpleApi(new TypeToken<List<Album>>() {
        }.getType(), API_PATH_GET_TAG_RELATIVE_ALBUM_RANDOM, Api.ReqMethodType.GET, requestParams);
    }

    /**
     * 获取身份标签
     */
    public static Observable<List<IdentityTagsBean_9_1>> getIdentityTagsAll(){
        // Reads identity tags from the slash-prefixed path, parsed as a list of
        // IdentityTagsBean_9_1.
        RequestParams requestParams = new RequestParams();
        return Api.createSimpleApi(new TypeToken<List<IdentityTagsBean_9_1>>() {
        }.getType(), API_PATH_GET_USER_TAGS_V10, Api.ReqMethodType.GET, requestParams);
    }

}
