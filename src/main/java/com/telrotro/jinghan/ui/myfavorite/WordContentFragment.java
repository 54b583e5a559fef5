/*
 * Shows the signed-in user's favorite words in a list, fetched from the server twenty at a time.
 * onFragmentDataBind requests the first page. Pull-to-refresh and a tap on the empty-state frame
 * fetch it again. Lifting a finger while the last row is visible asks for the next page, at offset
 * mList.size(). Every reply goes to WordDataSubscriber, which reads doWhat to either replace the
 * list and rebuild the adapter, or append to it and rebind. The host activity must be a
 * WordOvenActivity, because its isDeleteState is cast out of getActivity().
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mofun.rx.SubscriberWithWeakHost;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.UserAuthInfo;
import com.telrotro.jinghan.dto.WordDefinition;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.MyFavoritiesApi;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.home.NoWebConfig;
import com.telrotro.jinghan.ui.profile.WordOvenActivity;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.ToastUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class WordContentFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.square_home_recommend)
    RecyclerView mSquareHomeRecommend;
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    @InjectView(R.id.load_more_indicator)
    RelativeLayout mLoadMoreIndicator;
    @InjectView(R.id.no_data_image)
    ImageView mNoDataImage;
    @InjectView(R.id.no_data)
    FrameLayout mNoData;
    @InjectView(R.id.contentView)
    RelativeLayout mContentView;

    private WordAdapter adapter;
    /**
     * Blocks a second load-more request while one is running. It is cleared when the reply or the
     * error arrives.
     */
    private boolean mIsLoadingMore = false;
    List<WordDefinition> mList;
    /**
     * Set only when onFragmentDataBind finds a signed-in user. Refresh and load-more reuse it as
     * is.
     */
    private Integer userId;

    /**
     * isRefresh and isLoadMore are the values stored into doWhat. Zero means a first load, and
     * WordDataSubscriber restores zero after each refresh or append.
     */
    private int isRefresh = 1;
    private int isLoadMore = 2;
    private int doWhat = 0;

    /**
     * Message code that mHandler handles by stopping the refresh spinner.
     */
    private static final int REFRESH_COMPLETE = 0X110;
    private LinearLayoutManager layoutManager;
    public OnWordOvenLoadEvent mOnWordOvenLoadEventListener;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.myfavorities_content_fragment);
        return getFragmentViewRoot();
    }

    @Override
    protected void onFragmentLayoutInit() {
        // The views must be injected before the listener, colors and layout manager below are
        // applied to them.
        ButterKnife.inject(this, getFragmentViewRoot());
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // false keeps the spinner from scaling. It stops 200 pixels from the top.
        mSwipeLayout.setProgressViewEndTarget(false, 200);
        layoutManager = new LinearLayoutManager(getActivity());
        mSquareHomeRecommend.setLayoutManager(layoutManager);
    }


    @OnClick(R.id.no_data)
    public void onClick(View view) {
        // Keeps the loading dialog up for 200 ms, then refreshes. When offline, onRefresh falls
        // back to the no-network state.
        showLoadingDialog();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
                onRefresh();
            }
        },200);
    }
    @Override
    protected void onFragmentDataBind() {

        UserAuthInfo userAuthInfo = Personalization.get().getUserAuthInfo();
        // With no signed-in user nothing is requested, and userId stays null.
        if (userAuthInfo != null) {
            userId = userAuthInfo.getId();
            if (NetworkUtil.isNetConnecting()){
                MyFavoritiesApi.getFavWordList(userId, 20, 0).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new WordDataSubscriber(this));
            }else {
                noNet();
            }
        }

    }

    private void setAdapter() {
        adapter = new WordAdapter(mList, getActivity(),
                ((WordOvenActivity)getActivity()).isDeleteState);
        // A first page shorter than 20 means the server has no more words. For example, 13 words
        // mark the last page and turn load-more off.
        if (mList.size() < 20) {
            adapter.setLastPage(true);
        }
        mSquareHomeRecommend.setAdapter(adapter);
        mSquareHomeRecommend.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_UP:
                        // lastPosition is the adapter's final row, so the request fires only once
                        // that row is on screen.
                        int lastPosition = mSquareHomeRecommend.getAdapter().getItemCount() - 1;
                        int last = layoutManager.findLastVisibleItemPosition();
                        if (NetworkUtil.isNetConnecting()) {
                            if (last == lastPosition && !mIsLoadingMore && !adapter.isLastPage()) {
                                doWhat = isLoadMore;
                                mIsLoadingMore = true;
                                mLoadMoreIndicator.setVisibility(View.VISIBLE);
                                // The third argument is the count of words already held: 0 for the
                                // first page, 20 after one full page, 40 after two.
                                MyFavoritiesApi.getFavWordList(userId, 20, mList.size()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new WordDataSubscriber(WordContentFragment.this));
                            }
                        }else {
                            NoWebConfig.noWebToast();
                        }
                        break;
                }
                return false;
            }
        });
    }


    @Override
    public void onRefresh() {
        if (NetworkUtil.isNetConnecting()) {
            // doWhat is set before the request so the reply is routed as a refresh. The listener
            // is told that a load has started.
            doWhat = isRefresh;
            if (mOnWordOvenLoadEventListener != null){
                mOnWordOvenLoadEventListener.OnStart();
            }
            MyFavoritiesApi.getFavWordList(userId, 20, 0).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new WordDataSubscriber(this));
        }else {
            noNet();
        }

    }

    /**
     * Rechecks the empty state from mList and pushes the activity's current delete state into the
     * adapter before rebinding. When offline it shows the no-network state instead.
     */
    public void notifyDataSetChanged() {
        if (NetworkUtil.isNetConnecting()) {
            switchNoDataContent(mList);
            if (adapter != null){
                adapter.setDeleteState(((WordOvenActivity)getActivity()).isDeleteState);
                adapter.notifyDataSetChanged();
            }
        }else {
            noNet();
        }
    }


    /**
     * 网络请求
     */
    static class WordDataSubscriber extends SubscriberWithWeakHost<List<WordDefinition>, WordContentFragment> {

        public WordDataSubscriber(WordContentFragment host) {
            super(host);
        }

        /**
         * Reached through getHost(). Each reply is handled according to the doWhat value the host
         * holds when the reply arrives.
         */
        @Override
        public void doOnNext(List<WordDefinition> item) {
            switch (getHost().doWhat){
                // First load: the reply becomes mList and a fresh adapter is built around it. The
                // refresh spinner is not touched.
                case 0:
                    getHost().switchNoDataContent(item);
                    getHost().mList = item;
                    getHost().setAdapter();
                    break;
                case 1:
                    getHost().switchNoDataContent(item);
                    getHost().mList = item;
                    // the adapter holds the previous list, so it is rebuilt around the new one
                    getHost().setAdapter();
                    // Stops the spinner that the pull gesture started, and sets doWhat back to
                    // zero so a later reply is not treated as a refresh.
                    getHost().mSwipeLayout.setRefreshing(false);
                    getHost().doWhat = 0;
                    break;
                case 2:
                    // Appends to the same list object the adapter holds, so notifyDataSetChanged
                    // is enough and the adapter is not rebuilt.
                    getHost().mList.addAll(item);
                    // A short page marks the last page. For example, 7 words stop further
                    // load-more. An empty page also shows the no-more toast.
                    if (item.size() < 20) {
                        getHost().adapter.setLastPage(true);
                    }
                    if (item.size() == 0) {
                        ToastUtils.show(getHost().getString(R.string.no_more_toast), Toast.LENGTH_SHORT);
                    }
                    getHost().adapter.notifyDataSetChanged();
                    getHost().doWhat = 0;
                    getHost().mIsLoadingMore = false;
                    getHost().mLoadMoreIndicator.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
            // OnComplete fires after every successful request: first load, refresh and load-more
            // alike.
            if (getHost().mOnWordOvenLoadEventListener != null){
                getHost().mOnWordOvenLoadEventListener.OnComplete();
            }
        }

        @Override
        public void doOnError(Throwable e) {
            // Resets every flag and indicator a request sets, so the next refresh or load-more can
            // start. mList is left as it was.
            ExceptionUtil.handleException(getHost().getActivity(), e);
            getHost().mSwipeLayout.setRefreshing(false);
            getHost().mLoadMoreIndicator.setVisibility(View.GONE);
            getHost().doWhat = 0;
            getHost().mIsLoadingMore = false;
            if (getHost().mOnWordOvenLoadEventListener != null){
                getHost().mOnWordOvenLoadEventListener.OnFailed(e);
            }
        }
    }



    /**
     * A null or empty list hides the content container and shows the no-words image. Any other
     * list restores the content container.
     */
    public void switchNoDataContent(List<WordDefinition> list) {
        if (list == null || list.size() == 0) {
            mContentView.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            // Gravity 1 is Gravity.CENTER_HORIZONTAL. The 100 top margin goes through dip2px,
            // while the 30 left margin is used as raw pixels.
            fp.gravity = 1;
            int margin = DisplayAdapter.dip2px(getActivity(), 100);
            fp.setMargins(30, margin, 0, 0);
            mNoDataImage.setLayoutParams(fp);
            mNoDataImage.setBackgroundResource(R.drawable.pic_wordcase_noword);
        } else {
            mContentView.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the empty-list case, this keeps whatever layout params the image already has and only
     * swaps its background.
     */
    private void noNet(){
        NoWebConfig.noWebToast();
        mContentView.setVisibility(View.GONE);
        mNoData.setVisibility(View.VISIBLE);
        mNoDataImage.setBackgroundResource(R.drawable.pic_noweb);
    }

    public void setOnWordOvenLoadEventLisener(OnWordOvenLoadEvent listener){
        mOnWordOvenLoadEventListener = listener;
    }

    /**
     * Runs on the thread that creates the fragment. A REFRESH_COMPLETE message stops the refresh
     * spinner, and any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    mSwipeLayout.setRefreshing(false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Lets the host follow list loads. OnStart fires only from onRefresh. OnComplete fires when a
     * request finishes. OnFailed receives the error that ended a request.
     */
    public interface OnWordOvenLoadEvent{
        public void OnComplete();
        public void OnFailed(Throwable e);
        public void OnStart();
    }

}
