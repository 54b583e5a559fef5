/*
 * Static helpers for the search screens: switching between search fragments, showing or hiding an
 * error fragment, and following or unfollowing a user through the social API. Both fragment
 * helpers reach the support fragment manager through the source fragment's activity and do nothing
 * when there is none. A target fragment is added the first time and only shown, hidden or
 * refreshed on later calls, so its arguments are set once.
 */
package com.telrotro.jinghan.ui.search;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.server.Api;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.util.SubscriberBase;

/**
 * to handle Search Config
 */
public class MESearchConfig {

    /**
     * Search range names and empty-result markers are plain string keys; no code in this class
     * reads them.
     */
    public static final String SEARCH_RANGE_ALL = "all";
    public final static String SEARCH_RANGE_SECTION = "section";
    public final static String SEARCH_RANGE_MICRO = "micro";
    public final static String SEARCH_RANGE_USER = "user";

    public final static String COURSE_DATA_EMPTY = "course_empty";
    public final static String MICRO_DATA_EMPTY = "micro_empty";
    public final static String USER_DATA_EMPTY = "user_empty";
    public final static String ALL_DATA_EMPTY = "all_empty";

    // 搜索结果默认只显示前20条数据
    public static final int SEARCH_RESULT_COUNT = 20;
    // 搜索结果默认只显示首页前20条数据
    public static final int RESULT_HOME_MAX_COURSE = 20;
    // 四种关注类型
    /**
     * @see "未关注"
     */
    public static final int RELATIONSHIP_NOT_FOCUED = -1;

    /**
     * @see "自己"
     */
    public static final int RELATIONSHIP_IS_SELF = -2;

    /**
     * @see "已经关注"
     */
    public static final int RELATIONSHIP_HAD_FOCUED = 0;

    /**
     * @see "被关注"
     */
    public static final int RELATIONSHIP_BY_FOCUED = 1;

    /**
     * @see "互相关注"
     */
    public static final int RELATIONSHIP_BOTH_FOCUED = 2;

    private static final String TAG = MESearchConfig.class.getSimpleName();

    public MESearchConfig() {
        super();
    }

    /**
     * Hides the source fragment and puts the target into the search history container; data
     * becomes the target's arguments on first display and is passed to refresh afterwards.
     */
    public static void searchFragmentRouter(BaseFragment fromfragment,
            BaseFragment toFragment, Bundle data) {
        // A fragment with no activity is detached, so there is no manager to use and the call is
        // dropped.
        if (fromfragment.getActivity() == null)
            return;
        FragmentManager fmTo = fromfragment.getActivity()
                .getSupportFragmentManager();
        if (fmTo == null)
            return;
        FragmentTransaction transactionTo = fmTo.beginTransaction();
        if (transactionTo == null)
            return;
        // Arguments are only set while the target is not yet added; both branches below add it the
        // same way whether or not data is null.
        if (!toFragment.isAdded()) {
            toFragment.setArguments(data);
            if (data != null) {
                transactionTo.hide(fromfragment)
                        .add(R.id.searchHistoryPlaceHolder, toFragment)
                        .commit();
            } else {
                transactionTo.hide(fromfragment)
                        .add(R.id.searchHistoryPlaceHolder, toFragment)
                        .commit();
            }
        } else {
            transactionTo.hide(fromfragment).show(toFragment)
                    .commit();
            // commit only schedules the transaction, so refresh runs before the target is actually
            // shown.
            toFragment.refresh(data);
        }
    }

    public static void showErrorPage(BaseFragment from, BaseFragment to, Bundle data, boolean isShow) {
        if (from.getActivity() == null)
            return;
        FragmentManager manager = from.getActivity().getSupportFragmentManager();
        if (manager == null)
            return;
        FragmentTransaction transactionTo = manager.beginTransaction();
        if (transactionTo == null)
            return;
        // The first call adds the error fragment to the error container whatever isShow is; later
        // calls show and refresh it when isShow is true and hide it otherwise.
        if (!to.isAdded()) {
            to.setArguments(data);
            if (data != null) {
                transactionTo.add(R.id.resultError, to).commit();
            } else {
                transactionTo.add(R.id.resultError, to).commit();
            }
        } else {
            if (isShow) {
                transactionTo.show(to).commit();
                to.refresh(data);
            }else{
                transactionTo.hide(to).commit();
            }

        }
    }

    /**
     * @explain 关注
     * @param dst_user_id
     */
    public static void addFocus(long dst_user_id, SubscriberBase subscriber) {
        // The follow request's result or error goes to the given subscriber; removeFocus below
        // works the same way for unfollowing.
        Api.SNS().createRelation(dst_user_id).subscribe(subscriber);
    }

    /**
     * @explain 取消关注
     * @param dst_user_id
     */
    public static void removeFocus(long dst_user_id, SubscriberBase subscriber) {
        Api.SNS().removeRelation(dst_user_id).subscribe(subscriber);
    }
}
