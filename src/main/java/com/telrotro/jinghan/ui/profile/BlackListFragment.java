/*
 * Shows the block list from BlackListApi in a swipe-to-refresh RecyclerView with a footer, and
 * opens UserProfileActivity for a tapped user. onFragmentLayoutInit wires the adapter and
 * listeners, and onFragmentDataBind requests the first load; a swipe or a downward scroll requests
 * again. Each request reports to the static Subscriber, which reaches the fragment through a weak
 * host and reads doWhat to choose between replacing the list and appending to it. mIsLoadingMore
 * and total_count limit scroll-triggered loads.
 */
package com.telrotro.jinghan.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.mofun.rx.SubscriberWithWeakHost;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.BlackUserWrapper;
import com.telrotro.jinghan.server.api3.BlackListApi;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.home.NoWebConfig;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.widget.ListFooter;

import rx.android.schedulers.AndroidSchedulers;

public class BlackListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BlackListAdapter.EventListener {
    public BlackListAdapter mAdapter;
    ListFooter footer;
    @InjectView(R.id.recycler_view)
    RecyclerView mCourseList;
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    private LinearLayoutManager mLayoutManager;
    private int total_count;
    /**
     * isRefresh (0) and isLoadMore (1) are the values doWhat takes, matching the two cases in
     * Subscriber.doOnNext.
     */
    private int isRefresh = 0;
    private int isLoadMore = 1;
    /**
     * Mode of the pending request, read when its data arrives; it is reset to 0 after each
     * response.
     */
    private int doWhat = 0;
    /**
     * Set when a scroll starts a load, and cleared on arrival, error or no network, so only one
     * scroll-triggered load runs at a time.
     */
    boolean mIsLoadingMore = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.content_fragment_gray_no_padding);
        ButterKnife.inject(this, getFragmentViewRoot());

        return getFragmentViewRoot();
    }

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.inject(this, getFragmentViewRoot());
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright
                , android.R.color.holo_green_light
                , android.R.color.holo_orange_light
                , android.R.color.holo_red_light);
        mSwipeLayout.setProgressViewEndTarget(false,200);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mCourseList.setLayoutManager(mLayoutManager);
        mAdapter = new BlackListAdapter(getActivity());
        // The footer is added once; the subscriber's getFooter(0) relies on it being the first
        // footer.
        if (footer == null) {
            footer = new ListFooter(getActivity());
            mAdapter.addFooter(footer);
        }
        mAdapter.setListener(this);
        mCourseList.setAdapter(mAdapter);

        mCourseList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPosition = (mCourseList.getAdapter().getItemCount()) - 1;
                int position = mLayoutManager
                        .findLastVisibleItemPosition();
                // The load check runs unless position exceeds lastPosition by four or more. For
                // example, lastPosition 20 and position 10 gives 20 <= 6, which is false, so the
                // else branch runs.
                if ((lastPosition) <= (position - 4)) {
                } else {
                    // Loads only on downward scroll, with no load pending, and while fewer users
                    // are held than the last response's total_count. total_count starts at 0, so
                    // scrolling loads nothing before the first response.
                    if (!mIsLoadingMore && dy > 0 && mAdapter.getmList().size() < total_count) {
                        mIsLoadingMore = true;
                        doWhat = isLoadMore;
                        loadData(mAdapter.getmList().size());
                    }
                }
            }
        });
    }

    @Override
    protected void onFragmentDataBind() {
        // The subscriber hides this dialog on completion or error; when offline it is hidden right
        // away.
        showLoadingDialog();
        if (NetworkUtil.isNetConnecting()) {
            loadData(0);
        } else {
            NoWebConfig.noWebToast();
            hideLoadingDialog();
        }
    }

    public void loadData(int get_type) {
        if (NetworkUtil.isNetConnecting()) {
            // The subscriber uses doWhat to decide whether the response replaces or extends the
            // list.
            BlackListApi.list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber(this));
        }else{
            // Offline, the spinner and the scroll-load flag are cleared so that a later swipe or
            // scroll can retry.
            NoWebConfig.noWebToast();
            mSwipeLayout.setRefreshing(false);
            mIsLoadingMore = false;
        }
    }

    @Override
    public void onRefresh() {
        // Marks the response as a refresh, so doOnNext replaces the list and returns to the first
        // row.
        doWhat = isRefresh;
        loadData(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(int user_id) {
        Intent intent = new Intent(getActivity(),UserProfileActivity.class);
        intent.putExtra("user_id",user_id);
        startActivity(intent);
    }

    /**
     * Holds the fragment weakly, so a pending request does not keep it reachable.
     */
    static class Subscriber extends SubscriberWithWeakHost<BlackUserWrapper, BlackListFragment> {
        public Subscriber(BlackListFragment host) {
            super(host);
        }

        @Override
        public void doOnCompleted() {
            getHost().hideLoadingDialog();
            // The footer is visible only while at least one blocked user is held.
            if (getHost().mAdapter.getmList().size() == 0) {
                getHost().mAdapter.getFooter(0).setVisibility(View.GONE);
            } else {
                getHost().mAdapter.getFooter(0).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void doOnError(Throwable e) {
            if (getHost() != null && getHost().getActivity() != null) {
                ExceptionUtil.handleException(getHost().getActivity(), e);
                getHost().mIsLoadingMore = false;
                getHost().mSwipeLayout.setRefreshing(false);
                getHost().hideLoadingDialog();
            }
        }

        @Override
        public void doOnNext(BlackUserWrapper item) {
            // Every response overwrites total_count, which caps scroll loading.
            getHost().total_count = item.count;
            switch (getHost().doWhat) {
                case 0:
                    // Refresh replaces the list, stops the spinner and scrolls back to the first
                    // row.
                    getHost().mAdapter.getmList().clear();
                    getHost().mAdapter.getmList().addAll(item.list);
                    getHost().mAdapter.notifyDataSetChanged();
                    getHost().mSwipeLayout.setRefreshing(false);
                    getHost().doWhat = 0;
                    getHost().mCourseList.scrollToPosition(0);
                    break;
                case 1:
                    // Load more appends the page unless every user in it is already held according
                    // to BlackUser equality. A response equal to the held list adds nothing, while
                    // a partly overlapping page is appended in full.
                    if (!getHost().mAdapter.getmList().containsAll(item.list)) {
                        getHost().mAdapter.getmList().addAll(item.list);
                    }
                    getHost().mAdapter.notifyDataSetChanged();
                    // Resetting doWhat to 0 makes refresh the mode for the next response.
                    getHost().doWhat = 0;
                    getHost().mIsLoadingMore = false;
                    break;
            }
        }

    }
}
