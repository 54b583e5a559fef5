/*
 * Builds request parameters for microblog, comment, album, dub, channel and teacher-recommend
 * endpoints, passes them to Api.createSimpleApi, and returns the Observable it produces to the
 * caller. Every method is static and keeps no state: it makes a fresh RequestParams, fills it,
 * picks one of the path constants below, and names the response type. A response type that is a
 * generic wrapper such as RxBaseData is given as a Gson TypeToken type; other types are given as a
 * Class. Several methods come in pairs that hit the same path but decode into either a plain
 * wrapper or an RxBaseData form. Paging is driven by count and cursor, and some methods substitute
 * a default page size when count is 0.
 */
package com.telrotro.jinghan.server.api3;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.telrotro.api.Api;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.dto.card.AlbumWrapper;
import com.telrotro.jinghan.dto.card.DataType;
import com.telrotro.jinghan.dto.card.DataTypeWrapper;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.dto.card.ProgramWrapper;
import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.dto.microblog.CommentItemWrapper;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.dto.microblog.MicroBlogList;
import com.telrotro.jinghan.dto.microblog.MicroBlogWrapper;
import com.telrotro.jinghan.dto.microblog.MicroblogDetailWrapper;
import com.telrotro.jinghan.dto.microblog.MoyoCircleDetailListWrapper;
import com.telrotro.jinghan.dto.section.SectionWrapper;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.net.RequestParams;

import java.util.HashMap;

import rx.Observable;

public class MicroBlogApi {
    public static final String API_PATH_MICROBLOG_LIST = "mb/expl_list";
    public static final String API_PATH_MICROBLOG_COMMENT = "comment/list";
    public static final String API_PATH_MICROBLOG_COMMENT_ITEM = "comment/item";
    public final static String API_PATH_MY_MICROBLOG_LIST = "mb/my_expl_list";
    public static final String API_PATH_CREATE_COMMENT = "mb/comment/create";
    public static final String API_PATH_MSG_MY_LIST = "mb/my_list";//返回用户自己的intelligent show
    public static final String API_PATH_MSG_FRIENDS = "mb/attention_list";//返回用户注意列表的intelligent show
    public static final String API_PATH_MSG_DETAIL = "mb/expl_detail";
    /**
     * Also used by getProgramMicroBlogDetail, so dub and program detail requests reach one path
     * and differ only in their parameters.
     */
    public static final String API_PATH_DUB_SHOW_DETAIL = "mb/msg_show";
    public static final String API_PATH_MY_DUBS = "mb/my_dub_list";
    public static final String API_PATH_RM_MICROMSG = "mb/msg_remove";
    public static final String API_PATH_UPDATE_EXPLAIN = "mb/expl_msg_update";
    public static final String API_PATH_NEW_EXPLAIN = "mb/expl_msg_send";
    public static final String API_PATH_EXPL_HOT = "mb/expl_list_hot";
    public static final String API_PATH_DUBBING_HOT = "mb/dub_list_hot";
    public static final String API_PATH_DUBBING_COOPERATION = "mb/coop_dub_list";
    public static final String API_PATH_DUB_MSG_UPDATE = "mb/dub_msg_update";
    public static final String API_PATH_SET_FAMOUS = "mb/set_top";
    public static final String API_PATH_UNSET_FAMOUS = "mb/untop";
    public static final String API_PATH_RECOMMEND_SHOW = "teacher/recommend"; // 老师推荐作品秀
    /**
     * Holds the same path string as API_PATH_MICROBLOG_LIST, so the album queries below reach that
     * endpoint, keyed by album_id.
     */
    public static final String API_PATH_ALBUM_MICROBLOG = "mb/expl_list";
    public static final String API_PATH_CHANNEL_MICROBLOG = "mb/multi_expl_list";
    /**
     * Holds the same string as API_PATH_MSG_FRIENDS, so fetchMoyoCircleData, fetchMoyoCircleDataRx
     * and getFriendsDynamic all call one endpoint and decode the reply into different types.
     */
    public static final String API_PATH_MOYO_CIRCLE = "mb/attention_list";
    public static final String API_PATH_PRAISE = "mb/praise";
    public static final String API_PATH_BELITTLE = "mb/belittle";
    public static final String API_PATH_ALBUM_DETAILS = "album/show";
    public static final String API_PATH_ALBUM_PAY = "mb/paid_album";
    public static final String API_PATH_BOUGHT_ALBUM = "album/paid";
    public static final String API_PATH_LEARNEDHISTORY = "mb/viewed_expl_list";
    /**
     * Holds the same string as API_PATH_DUBBING_HOT; fetchHotDubList sends expl_msg_id to it,
     * while getSectionHots sends section_id.
     */
    public static final String API_PATH_HOT_DUBS = "mb/dub_list_hot";
    public static final String API_PATH_MY_TAG_LIST = "mb/user_specific_expl_tags";
    public static final String API_PATH_DELETE_LEARNED_HISTORY = "mb/viewed_expl_clear";
    public static final String DUB_LIST_IN_CHANNEL = "mb/dub_list_in_channel";
    public static final String SECTION_LIST_IN_CHANNEL = "mb/section_list_in_channel";

    /**
     * The flag picks the path: true goes to mb/set_top and false to mb/untop. msg_id is put as an
     * int here, while removeMicromsg puts it as a string. The raw HashMap reply is returned under
     * the HashMap<String, String> type without a check.
     */
    public static Observable<HashMap<String, String>> setFamous(boolean is_set_famous, int msg_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("msg_id", msg_id);
        String apiPath = is_set_famous ? API_PATH_SET_FAMOUS : API_PATH_UNSET_FAMOUS;
        return Api.createSimpleApi(HashMap.class, apiPath, Api.ReqMethodType.GET, requestParams);
    }

    public static Observable<HashMap<String, String>> removeMicromsg(int msg_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("msg_id", msg_id + "");
        return Api.createSimpleApi(HashMap.class, API_PATH_RM_MICROMSG, Api.ReqMethodType.GET, requestParams);
    }

    /**
     * A count of 0 is sent as 20. section_id and dialog_id are sent only when positive, and
     * show_all is 1 or 0. A null or empty interface_url falls back to mb/my_list; for example
     * count 0, cursor 2 and section_id 0 send target_user_id, count=20, cursor=2 and show_all=0 to
     * that path.
     */
    public static Observable<MicroBlogWrapper> getMyMofunshow(int count,
                                                              int cursor,
                                                              long targetUserId,
                                                              long section_id,
                                                              long dialog_id,
                                                              String interface_url, boolean isShowAll) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("target_user_id", String.valueOf(targetUserId));
        requestParams.put("count", count == 0 ? "20" : String.valueOf(count));
        requestParams.put("cursor", String.valueOf(cursor));
        if (section_id > 0) {
            requestParams.put("section_id", String.valueOf(section_id));
        }
        if (dialog_id > 0) {
            requestParams.put("dialog_id", String.valueOf(dialog_id));
        }
        requestParams.put("show_all", String.valueOf(isShowAll ? 1 : 0));
        interface_url = TextUtils.isEmpty(interface_url) ? API_PATH_MSG_MY_LIST : interface_url;
        return Api.createSimpleApi(MicroBlogWrapper.class, interface_url, Api.ReqMethodType.GET, requestParams);
    }

    /**
     * A count of 0 is sent as 20. trigger_remove=true is added only when the argument is false;
     * passing true leaves the key out of the request.
     */
    public static Observable<MicroBlogWrapper> getFriendsDynamic(int count, int cursor, boolean trigger_remove) {

        RequestParams requestParams = new RequestParams();
        requestParams.put("count", count == 0 ? "20" : String.valueOf(count));
        requestParams.put("cursor", String.valueOf(cursor));

        if (!trigger_remove) {
            requestParams.put("trigger_remove", "true");
        }

        return Api.createSimpleApi(
                MicroBlogWrapper.class,
                API_PATH_MSG_FRIENDS,
                Api.ReqMethodType.GET,
                requestParams);
    }

    public static Observable<MicroBlogDetail> getMicroBlogDetail(long msg_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("msg_id", String.valueOf(msg_id));
        return Api.createSimpleApi(
                MicroBlogDetail.class,
                API_PATH_MSG_DETAIL,
                Api.ReqMethodType.GET,
                requestParams);
    }

    public static Observable<MicroBlogDetail> getDubMicroBlogDetail(long msg_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("msg_id", String.valueOf(msg_id));
        return Api.createSimpleApi(
                MicroBlogDetail.class,
                API_PATH_DUB_SHOW_DETAIL,
                Api.ReqMethodType.GET,
                requestParams);
    }

    /**
     * Uses the same path as getDubMicroBlogDetail and adds only is_subscription_notify, which is
     * put as the given int.
     */
    public static Observable<MicroBlogDetail> getProgramMicroBlogDetail(long msg_id, int isSubscriptionFromPush) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("is_subscription_notify", isSubscriptionFromPush);
        requestParams.put("msg_id", String.valueOf(msg_id));
        return Api.createSimpleApi(
                MicroBlogDetail.class,
                API_PATH_DUB_SHOW_DETAIL,
                Api.ReqMethodType.GET,
                requestParams);
    }


    /**
     * 获取某个课程或者私播的评论列表(非递归)
     *
     * @param msg_id     本条评论属于的课程
     * @param count      单页数据量
     * @param cursor     数据游标（第几页）
     * @param order_desc 是否下述：true-由晚到早、false-由早到晚
     * @return Observable<CommentItemWrapper>
     */
    public static Observable<CommentItemWrapper> getMicroBlogComments(long msg_id, int count, int cursor, boolean order_desc) {
        // The comment list is requested by msg_id, page size and cursor as ints, with no default
        // count.
        RequestParams params = new RequestParams();
        params.put("msg_id", msg_id);

        // order=desc is added only when order_desc is true; with false no order key is sent at
        // all.
        if (order_desc)
            params.put("order", "desc");

        params.put("count", count);
        params.put("cursor", cursor);
        // The response type is given as a reflected Type from TypeToken rather than a Class.
        return Api.createSimpleApi(new TypeToken<CommentItemWrapper>() {
        }.getType(), API_PATH_MICROBLOG_COMMENT, Api.ReqMethodType.GET, params);
    }

    /**
     * 获取某个评论回复列表(非递归)
     *
     * @param msg_id    本条评论属于的课程
     * @param count     单页数据量
     * @param cursor    数据游标（第几页）
     * @param parent_id 上层评论id,必须
     * @return Observable<CommentItemWrapper>
     */
    public static Observable<CommentItemWrapper> getMicroBlogReplies(long msg_id, int count, int cursor, long parent_id) {
        // Replies use the same comment/list path as getMicroBlogComments and differ only by the
        // parent_id key; no order key is ever sent here.
        RequestParams params = new RequestParams();
        params.put("msg_id", msg_id);
        params.put("parent_id", parent_id);
        params.put("count", count);
        params.put("cursor", cursor);
        return Api.createSimpleApi(new TypeToken<CommentItemWrapper>() {
        }.getType(), API_PATH_MICROBLOG_COMMENT, Api.ReqMethodType.GET, params);
    }

    /**
     * 获取某个评论详情
     *
     * @param comment_id 评论id
     */
    public static Observable<CommentItemWrapper.CommentItem> getMicroBlogCommentDetail(long comment_id) {
        // The single comment is looked up by comment_id on comment/item and decoded as the nested
        // CommentItem type.
        RequestParams params = new RequestParams();
        params.put("comment_id", comment_id);
        return Api.createSimpleApi(new TypeToken<CommentItemWrapper.CommentItem>() {
        }.getType(), API_PATH_MICROBLOG_COMMENT_ITEM, Api.ReqMethodType.GET, params);
    }

    /**
     * 新建评论(回复)
     *
     * @param target_id   本条评论属于的课程(目标)id
     * @param target_type 1-私播、2-课程、 3-代表评论,  4-假期作业(可不传)
     * @param audio       音频的url,不需要就不要传参
     * @param time_length 时长,不需要就不要传参
     * @param content     评论内容
     * @param set_top     是否是评论详情页回复
     */
    public static Observable<HashMap> createComment(long target_id, int target_type,
                                                    String audio, long time_length, String content, boolean set_top) {
        // Only the target fields and set_top are always sent. audio is added only when non-empty,
        // time_length only when non-zero, and content only when non-empty. For example, null
        // audio, time_length 0, content "hi" and set_top false send target_id, target_type,
        // content=hi and set_top=0 by POST.
        RequestParams params = new RequestParams();
        params.put("target_id", target_id + "");
        params.put("target_type", target_type + "");
        if (!TextUtils.isEmpty(audio))
            params.put("audio", audio);
        if (time_length != 0)
            params.put("time_length", time_length + "");
        if (!TextUtils.isEmpty(content))
            params.put("content", content);
        params.put("set_top", set_top ? 1 + "" : 0 + "");
        return Api.createSimpleApi(HashMap.class, API_PATH_CREATE_COMMENT, Api.ReqMethodType.POST, params);
    }

    /**
     * Praise and belittle are both GET calls keyed only by msg_id, sent as a string.
     */
    public static Observable<HashMap> eplPraise(long msg_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("msg_id", msg_id + "");
        return Api.createSimpleApi(HashMap.class, API_PATH_PRAISE, Api.ReqMethodType.GET, requestParams);
    }

    public static Observable<HashMap> eplBelittle(long msg_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("msg_id", msg_id + "");
        return Api.createSimpleApi(HashMap.class, API_PATH_BELITTLE, Api.ReqMethodType.GET, requestParams);
    }

    /**
     * Response type for recommendShow, carrying only the status string from the reply. It is a
     * non-static inner class.
     */
    public class AddStatus {
        public String status;
    }

    /**
     * Response type for getMyTags: a status string plus the array of tag strings under list.
     */
    public class TagInfo {
        public String status;
        public String[] list;
    }


    /**
     * A count of 0 is sent as 10. The section id and cursor are stringified, and the reply is
     * decoded as a MicroBlogList.
     */
    public static Observable<MicroBlogList> getSectionHots(int count, int cursor, int sectionId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("count", count == 0 ? "10" : String.valueOf(count));
        requestParams.put("cursor", String.valueOf(cursor));
        requestParams.put("section_id", String.valueOf(sectionId));
        return Api.createSimpleApi(
                MicroBlogList.class,
                API_PATH_DUBBING_HOT,
                Api.ReqMethodType.GET,
                requestParams);
    }

    /**
     * Sends the same path and keys as getSectionHots but decodes into RxBaseData<MicroBlogDetail>.
     * Note the argument order: sectionId comes first here.
     */
    public static Observable<RxBaseData<MicroBlogDetail>> getSectionDubReference(int sectionId, int count, int cursor) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("count", count == 0 ? "10" : String.valueOf(count));
        requestParams.put("cursor", String.valueOf(cursor));
        requestParams.put("section_id", String.valueOf(sectionId));
        return Api.createSimpleApi(
                new TypeToken<RxBaseData<MicroBlogDetail>>() {
                }.getType(),
                API_PATH_DUBBING_HOT,
                Api.ReqMethodType.GET,
                requestParams);
    }


    /**
     * Same defaulting as getSectionHots, a count of 0 becoming 10, but it targets the hot explain
     * list instead of the hot dub list.
     */
    public static Observable<MicroBlogList> getSectionExplHosts(int count, int cursor, int sectionId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("count", count == 0 ? "10" : String.valueOf(count));
        requestParams.put("cursor", String.valueOf(cursor));
        requestParams.put("section_id", String.valueOf(sectionId));
        return Api.createSimpleApi(
                MicroBlogList.class,
                API_PATH_EXPL_HOT,
                Api.ReqMethodType.GET,
                requestParams);
    }

    /**
     * A count of 0 is sent as 10. The list is keyed by msg_id rather than by section.
     */
    public static Observable<MicroBlogList> getDubCooperations(int count, int cursor, int msg_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("count", count == 0 ? "10" : String.valueOf(count));
        requestParams.put("cursor", String.valueOf(cursor));
        requestParams.put("msg_id", String.valueOf(msg_id));
        return Api.createSimpleApi(
                MicroBlogList.class,
                API_PATH_DUBBING_COOPERATION,
                Api.ReqMethodType.GET,
                requestParams);
    }

    /**
     * A positive msgId edits the existing message, with msg_id in the query string; 0 or a
     * negative value creates a new one. belong_type, belong_target_id and limits travel in the
     * URL, while title, content and expl_tags go in the POST parameters.
     */
    public static Observable<HashMap> updateExplain(long msgId, String title, String composition, String belongType, long belongTargetId, String majorSenseTagId, int isPublic) {
        RequestParams requestParams = new RequestParams();
        String apiPath;
        if (msgId > 0) {
            apiPath = API_PATH_UPDATE_EXPLAIN + "?msg_id=" + msgId;
        } else {
            apiPath = API_PATH_NEW_EXPLAIN;
        }
        // Chooses the separator: the update path already holds "?msg_id=", so it gets "&", and the
        // create path gets "?". For example, msgId 5, belongTargetId 7 and isPublic 1 give
        // mb/expl_msg_update?msg_id=5&belong_type=<belongType>&belong_target_id=7&limits=1.
        if (apiPath.indexOf('?') == -1) {
            apiPath += "?";
        } else {
            apiPath += "&";
        }
        // The values are concatenated into the URL as given.
        apiPath += "belong_type=" + belongType + "&belong_target_id=" + belongTargetId + "&limits=" + isPublic;
        requestParams.put("title", title);
        requestParams.put("content", composition);
        requestParams.put("expl_tags", majorSenseTagId);
        return Api.createSimpleApi(HashMap.class, apiPath, Api.ReqMethodType.POST, requestParams);
    }

    public static Observable<HashMap> updateExplainLimit(long msgId, int isPublish) {
        RequestParams requestParams = new RequestParams();
        // The path always contains "?" from msg_id, so the branch below appends "&". For example,
        // msgId 5 and isPublish 1 give mb/expl_msg_update?msg_id=5&limits=1, sent by GET with
        // empty params.
        String apiPath = API_PATH_UPDATE_EXPLAIN + "?msg_id=" + msgId;
        if (apiPath.indexOf('?') == -1) {
            apiPath += "?";
        } else {
            apiPath += "&";
        }
        apiPath += "limits=" + isPublish;
        return Api.createSimpleApi(HashMap.class, apiPath, Api.ReqMethodType.GET, requestParams);
    }

    /**
     * Sends only album_id, with no cursor or count; fetchAlbumMicroblog is the paged form of the
     * same request.
     */
    public static Observable<ProgramWrapper> fetchMicroblogList(int album_id) {
        RequestParams params = new RequestParams();
        params.put("album_id", album_id);
        return Api.createSimpleApi(ProgramWrapper.class, API_PATH_ALBUM_MICROBLOG, Api.ReqMethodType.GET, params);

    }

    /**
     * isShowAllData is sent under the key hg. The reply is decoded as DataTypeWrapper, while
     * fetchRxChannelMicroblog decodes the identical request as RxBaseData<DataType>.
     */
    public static Observable<DataTypeWrapper> fetchChannelMicroblog(int isShowAllData, int channelId, int count, int cursor) {
        RequestParams params = new RequestParams();
        params.put("hg", isShowAllData);
        params.put("channel_id", channelId);
        params.put("count", count);
        params.put("cursor", cursor);
        return Api.createSimpleApi(DataTypeWrapper.class, API_PATH_CHANNEL_MICROBLOG, Api.ReqMethodType.GET, params);

    }

    public static Observable<RxBaseData<DataType>> fetchRxChannelMicroblog(int isShowAllData, int channelId, int count, int cursor) {
        RequestParams params = new RequestParams();
        params.put("hg", isShowAllData);
        params.put("channel_id", channelId);
        params.put("count", count);
        params.put("cursor", cursor);
        return Api.createSimpleApi(new TypeToken<RxBaseData<DataType>>() {
        }.getType(), API_PATH_CHANNEL_MICROBLOG, Api.ReqMethodType.GET, params);

    }

    /**
     * Paged album query; the keys are put in the order cursor, then count, unlike most other
     * methods here.
     */
    public static Observable<ProgramWrapper> fetchAlbumMicroblog(int album_id, int count, int cursor) {
        RequestParams params = new RequestParams();
        params.put("album_id", album_id);
        params.put("cursor", cursor);
        params.put("count", count);
        return Api.createSimpleApi(ProgramWrapper.class, API_PATH_ALBUM_MICROBLOG, Api.ReqMethodType.GET, params);

    }

    /**
     * Same request as fetchAlbumMicroblog, but decoded as RxBaseData<Program>.
     */
    public static Observable<RxBaseData<Program>> fetchRxAlbumMicroblog(int album_id, int count, int cursor) {
        RequestParams params = new RequestParams();
        params.put("album_id", album_id);
        params.put("cursor", cursor);
        params.put("count", count);
        return Api.createSimpleApi(new TypeToken<RxBaseData<Program>>() {
        }.getType(), API_PATH_ALBUM_MICROBLOG, Api.ReqMethodType.GET, params);
    }

    /**
     * target_user_id is put as an int. The reply is decoded as ProgramWrapper rather than the
     * MicroBlogWrapper that fetchMyDubList uses.
     */
    public static Observable<ProgramWrapper> fetchMyMicroblogList(int target_user_id, int cursor, int count) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("target_user_id", target_user_id);
        requestParams.put("cursor", cursor);
        requestParams.put("count", count);
        return Api.createSimpleApi(ProgramWrapper.class, API_PATH_MY_MICROBLOG_LIST, Api.ReqMethodType.GET, requestParams);
    }

    public static Observable<MicroBlogWrapper> fetchMyDubList(int target_user_id, int cursor, int count) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("target_user_id", target_user_id);
        requestParams.put("cursor", cursor);
        requestParams.put("count", count);
        return Api.createSimpleApi(MicroBlogWrapper.class, MicroBlogApi.API_PATH_MY_DUBS, Api.ReqMethodType.GET, requestParams);
    }

    /**
     * The hot dubs are keyed by expl_msg_id as a long. There is no default for count, so 0 is sent
     * as 0.
     */
    public static Observable<MicroBlogWrapper> fetchHotDubList(long explMsgId, int cursor, int count) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("expl_msg_id", explMsgId);
        requestParams.put("cursor", cursor);
        requestParams.put("count", count);
        return Api.createSimpleApi(MicroBlogWrapper.class, MicroBlogApi.API_PATH_HOT_DUBS, Api.ReqMethodType.GET, requestParams);
    }

    /**
     * Same trigger_remove rule as getFriendsDynamic: the key is sent as "true" only when the
     * argument is false. This form decodes into RxBaseData<MicroblogDetailWrapper>.
     */
    public static Observable<RxBaseData<MicroblogDetailWrapper>> fetchMoyoCircleDataRx(int cursor, int count, boolean trigger_remove) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("cursor", cursor);
        requestParams.put("count", count);
        if (!trigger_remove) {
            requestParams.put("trigger_remove", "true");
        }
        return Api.createSimpleApi(new TypeToken<RxBaseData<MicroblogDetailWrapper>>() {
        }.getType(), API_PATH_MOYO_CIRCLE, Api.ReqMethodType.GET, requestParams);

    }

    /**
     * Identical request to fetchMoyoCircleDataRx, decoded as MoyoCircleDetailListWrapper.
     */
    public static Observable<MoyoCircleDetailListWrapper> fetchMoyoCircleData(int cursor, int count, boolean trigger_remove) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("cursor", cursor);
        requestParams.put("count", count);
        if (!trigger_remove) {
            requestParams.put("trigger_remove", "true");
        }
        return Api.createSimpleApi(MoyoCircleDetailListWrapper.class, API_PATH_MOYO_CIRCLE, Api.ReqMethodType.GET, requestParams);

    }

    /**
     * Sends only album_id to mb/paid_album by GET and returns the raw HashMap reply.
     */
    public static Observable<HashMap> pay(long album_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("album_id", album_id);
        return Api.createSimpleApi(HashMap.class, API_PATH_ALBUM_PAY, Api.ReqMethodType.GET, requestParams);
    }

    public static Observable<Album> fetchAlbumDetails(long album_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("album_id", album_id);
        return Api.createSimpleApi(Album.class, API_PATH_ALBUM_DETAILS, Api.ReqMethodType.GET, requestParams);
    }

    /**
     * The page argument is sent as cursor.
     */
    public static Observable<AlbumWrapper> fetchBoughtAlbum(int page, int count) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("count", count);
        requestParams.put("cursor", page);
        return Api.createSimpleApi(AlbumWrapper.class, API_PATH_BOUGHT_ALBUM, Api.ReqMethodType.GET, requestParams);

    }

    /**
     * The reason text is sent under the key content, alongside msg_id, by GET.
     */
    public static Observable<AddStatus> recommendShow(String reason, int msg_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("content", reason);
        requestParams.put("msg_id", msg_id);
        return Api.createSimpleApi(AddStatus.class, API_PATH_RECOMMEND_SHOW, Api.ReqMethodType.GET, requestParams);
    }

    /**
     * The page argument is sent as cursor, as in fetchBoughtAlbum.
     */
    public static Observable<ProgramWrapper> fetchLearnedHistoryList(int page, int count) {
        RequestParams params = new RequestParams();
        params.put("cursor", page);
        params.put("count", count);
        return Api.createSimpleApi(ProgramWrapper.class, API_PATH_LEARNEDHISTORY, Api.ReqMethodType.GET, params);
    }

    /**
     * Sends a single int under msg_ids.
     */
    public static Observable<HashMap> deleteLearnedHistory(int msg_ids) {
        RequestParams params = new RequestParams();
        params.put("msg_ids", msg_ids);
        return Api.createSimpleApi(HashMap.class, API_PATH_DELETE_LEARNED_HISTORY, Api.ReqMethodType.GET, params);
    }

    /**
     * Sends an empty RequestParams; the reply is decoded into TagInfo.
     */
    public static Observable<TagInfo> getMyTags() {
        RequestParams requestParams = new RequestParams();
        return Api.createSimpleApi(
                TagInfo.class,
                API_PATH_MY_TAG_LIST,
                Api.ReqMethodType.GET,
                requestParams);
    }

    /**
     * A plain MicroBlogList variant; getRxDubListInChannel sends the same keys and decodes them as
     * RxBaseData<MicroBlogDetail>.
     */
    public static Observable<MicroBlogList> getDubListInChannel(int channel_id, int cursor, int count) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("channel_id", channel_id);
        requestParams.put("cursor", cursor);
        requestParams.put("count", count);
        return Api.createSimpleApi(MicroBlogList.class, DUB_LIST_IN_CHANNEL, Api.ReqMethodType.GET, requestParams);
    }

    public static Observable<RxBaseData<MicroBlogDetail>> getRxDubListInChannel(int channel_id, int cursor, int count) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("channel_id", channel_id);
        requestParams.put("cursor", cursor);
        requestParams.put("count", count);
        return Api.createSimpleApi(new TypeToken<RxBaseData<MicroBlogDetail>>() {
        }.getType(), DUB_LIST_IN_CHANNEL, Api.ReqMethodType.GET, requestParams);
    }

    /**
     * A plain SectionWrapper variant; getRxSectionListInChannel sends the same keys and decodes
     * them as RxBaseData<Section>.
     */
    public static Observable<SectionWrapper> getSectionListInChannel(int channel_id, int cursor, int count) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("channel_id", channel_id);
        requestParams.put("cursor", cursor);
        requestParams.put("count", count);
        return Api.createSimpleApi(SectionWrapper.class, SECTION_LIST_IN_CHANNEL, Api.ReqMethodType.GET, requestParams);
    }

    public static Observable<RxBaseData<Section>> getRxSectionListInChannel(int channel_id, int cursor, int count) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("channel_id", channel_id);
        requestParams.put("cursor", cursor);
        requestParams.put("count", count);
        return Api.createSimpleApi(new TypeToken<RxBaseData<Section>>() {
        }.getType(), SECTION_LIST_IN_CHANNEL, Api.ReqMethodType.GET, requestParams);
    }


    /**
     * msg_id and is_public are both stringified, so isPublic is sent as whatever int is passed,
     * for example "1".
     */
    public static Observable<HashMap> updateDub(long msg_id, int isPublic) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("msg_id", msg_id + "");
        requestParams.put("is_public", "" + isPublic);
        return Api.createSimpleApi(HashMap.class, API_PATH_DUB_MSG_UPDATE, Api.ReqMethodType.GET, requestParams);
    }
}
