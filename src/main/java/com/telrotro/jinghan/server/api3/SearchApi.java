/*
 * Builds search requests for users, sections, hot words and multi-type explanation results.
 * Keywords are URL-encoded as UTF-8 before they go into the parameters. Optional filters are added
 * only when non-empty, and each method then hands its path, GET and the params to createSimpleApi.
 */
package com.telrotro.jinghan.server.api3;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.telrotro.jinghan.dto.card.DataTypeWrapper;
import com.telrotro.jinghan.dto.search.UserWrapper;
import com.telrotro.jinghan.dto.section.SectionWrapper;
import com.telrotro.net.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import rx.Observable;

import static com.telrotro.api.Api.ReqMethodType;
import static com.telrotro.api.Api.createSimpleApi;

public class SearchApi {

    public static final String API_PATH_SEARCH_USER = "user/search";
    public static final String API_PATH_SEARCH_SECTION = "section/search";
    public static final String API_PATH_HOT_WORD = "search/hot_word";
    public static final String API_PATH__SEARCH_MULTI_EXPL = "search/multi_expl";

    /**
     * The keyword goes out form-encoded, so "a b" becomes "a+b". Every Java platform must support
     * UTF-8, so the catch does not fire for this charset; if it did, the keyword would simply be
     * left out.
     */
    public static Observable<UserWrapper> searchUsers(String mKeyword, int count, int cursor) {
        RequestParams params = new RequestParams();
        try {
            params.put("keyword", URLEncoder.encode(mKeyword, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("count", count);
        params.put("cursor", cursor);
        return createSimpleApi(UserWrapper.class, API_PATH_SEARCH_USER, ReqMethodType.GET, params);
    }

    /**
     * Uses the same encoding and paging as searchUsers, against section/search, decoded as
     * SectionWrapper.
     */
    public static Observable<SectionWrapper> searchSection(String mKeyword, int count, int cursor) {

        RequestParams params = new RequestParams();
        try {
            params.put("keyword", URLEncoder.encode(mKeyword, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("count", count);
        params.put("cursor", cursor);
        return createSimpleApi(SectionWrapper.class, API_PATH_SEARCH_SECTION, ReqMethodType.GET, params);
    }


    /**
     * Only type[0] is used, sent as "from". No varargs, a null array or an empty first value
     * leaves "from" out, so getHotWord(10) sends only count=10.
     */
    public static Observable<ArrayList<String>> getHotWord(int count, String... type) {

        RequestParams params = new RequestParams();

        if (type != null && type.length > 0 && !TextUtils.isEmpty(type[0])) {
            params.put("from", type[0]);
        }
        params.put("count", count);
        // The TypeToken keeps String as the element type so the JSON array decodes into
        // ArrayList<String>.
        return createSimpleApi(new TypeToken<ArrayList<String>>(){}.getType(),
                API_PATH_HOT_WORD, ReqMethodType.GET, params);
    }

    // Only the first is_tag_search value, if given, is sent.
    public static Observable<DataTypeWrapper> searchMultiExpl(String keyword, final int count, final int cursor,
                                                              String in_channel, String notin_channel,
                                                              int... is_tag_search) {
        // cursor and count are sent as given; a count of 0 gets no default here.
        RequestParams params = new RequestParams();
        params.put("cursor", cursor);
        params.put("count", count);

        if (is_tag_search != null && is_tag_search.length > 0) {
            params.put("is_tag_search", is_tag_search[0]);
        }

        try {
            // The keyword is encoded the same way as in searchUsers.
            params.put("keyword", URLEncoder.encode(keyword, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // in_channel and notin_channel are independent optional filters: both, either or neither
        // may be sent.
        if (!TextUtils.isEmpty(in_channel)) {
            params.put("in_channel", in_channel);
        }

        if (!TextUtils.isEmpty(notin_channel)) {
            params.put("notin_channel", notin_channel);
        }

        return createSimpleApi(DataTypeWrapper.class, API_PATH__SEARCH_MULTI_EXPL, ReqMethodType.GET, params);
    }
}
