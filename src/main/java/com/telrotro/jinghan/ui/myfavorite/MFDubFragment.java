/*
 * Shows the signed-in user's favorite dubbing list in a swipe-refreshable RecyclerView, fetched 20
 * items at a time from MyFavoritiesApi. Every fetch goes through loadData and lands in
 * ExplainShowDataSubscriber, which reads the shared doWhat flag to pick its path: 0 rebuilds the
 * adapter, 1 replaces the list after pull-to-refresh, 2 appends a page after a touch ends at the
 * list's last row. The adapter is given mList, so each change to mList is followed by an adapter
 * notify. The adapter reports clicked and recorded positions back, which onActivityResult uses to
 * drop an unfavorited entry or resume playback.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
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

import com.mofun.rx.SubscriberWithWeakHost;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.dao.MyFavorite;
import com.telrotro.jinghan.dao.MyFavoriteWrapper;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.UserAuthInfo;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.server.api3.MyFavoritiesApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.home.NoWebConfig;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class MFDubFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecordPositionEvent,MFDubAdapter_7_2.EventListener {
    /**
     * Request code whose result makes onActivityResult re-check the entry at mPrePosition against
     * the server.
     */
    public static final int REFRESH_CODE = 16;

    @InjectView(R.id.square_home_recommend)
    RecyclerView mSquareHomeRecommend;
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    @InjectView(R.id.load_more_indicator)
    RelativeLayout mLoadMoreIndicator;
    @InjectView(R.id.no_data)
    FrameLayout mNoData;
    @InjectView(R.id.contentView)
    RelativeLayout mContentView;
    @InjectView(R.id.no_data_image)
    ImageView mNoDataImage;
    /**
     * Built anew by setAdapter on each initial load and given mList; refresh and paging reuse it
     * and only call notifyDataSetChanged.
     */
    public MFDubAdapter_7_2 dubShowAdapter;
    List<MyFavorite> mList = new ArrayList<>();
    private LinearLayoutManager layoutManager;

    private boolean mIsLoadingMore = false;
    /**
     * Index into mList last reported through recordPosition; doRefreshMicroBlog reads it and may
     * remove that entry.
     */
    private int mPrePosition;
    /**
     * Set from setOnClickItem; used as the key into the adapter's weak holder map and as the item
     * id looked up while scrolling.
     */
    private long mSelectedItemPosition;
    private Integer userId;
    /**
     * doWhat holds the mode of the pending request: 0 for an initial load, isRefresh (1) for
     * pull-to-refresh, isLoadMore (2) for paging; the subscriber's switch matches these literals
     * and sets doWhat back to 0 after a refresh or page.
     */
    private int isRefresh = 1;
    private int isLoadMore = 2;
    private int doWhat = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.myfavorities_content_fragment);
        return getFragmentViewRoot();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REFRESH_CODE) {
            // The bound check keeps a stored position from indexing past a list that has since
            // shrunk.
            if (mList != null && mPrePosition < mList.size()) {
                doRefreshMicroBlog();
            }
        } else if (requestCode == Activity.RESULT_FIRST_USER) {
            /** 返回后继续播放选中的Item */
            HashMap<Long, WeakReference<MFDubAdapter_7_2.DubShowViewHolder>> hm = dubShowAdapter.getSectionWeakViewMap();
            // Returns when nothing was recorded for the clicked item; the weak reference can also
            // be cleared, hence the separate null check on the holder.
            if (hm == null || hm.get(mSelectedItemPosition) == null) return;
            MFDubAdapter_7_2.DubShowViewHolder holder = hm.get(mSelectedItemPosition).get();
            if (holder != null) {
                holder.mItemVideoPlayBtn.performClick();
            }
        }

    }

    private void doRefreshMicroBlog() {
        // The id is read now, but the removal on success uses mPrePosition as it stands when the
        // detail arrives.
        long msg_id = mList.get(mPrePosition).msg_id;
        MicroBlogApi.getMicroBlogDetail(msg_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<MicroBlogDetail>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(MicroBlogDetail item) {
                        super.doOnNext(item);
                        if (item == null || item.rel_status == null) return;
                        // When the server reports is_fav as 0, the entry is removed from mList and
                        // the adapter redrawn.
                        if (item.rel_status.is_fav == 0) {
                            mList.remove(mPrePosition);
                            dubShowAdapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.inject(this, getFragmentViewRoot());

        // Pull-to-refresh is wired only when the network is up at layout time; this method sets no
        // listener otherwise.
        if (NetworkUtil.isNetConnecting()) {
            mSwipeLayout.setOnRefreshListener(this);
        }
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // false keeps the spinner unscaled, and 200 is the pixel offset where it comes to rest.
        mSwipeLayout.setProgressViewEndTarget(false, 200);

        layoutManager = new LinearLayoutManager(getActivity());
        mSquareHomeRecommend.setLayoutManager(layoutManager);
    }

    @Override
    protected void onFragmentDataBind() {
        UserAuthInfo userAuthInfo = Personalization.get().getUserAuthInfo();
        // Without auth info there is no userId, so nothing is loaded and the views keep their
        // layout state.
        if (userAuthInfo != null) {
            this.userId = userAuthInfo.getId();
        } else {
            return;
        }
        if (NetworkUtil.isNetConnecting()) {
            // Runs with doWhat still 0, so the subscriber builds the adapter.
            loadData(0);
        } else {
            NoWebConfig.noWebToast();
            mContentView.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
            mNoDataImage.setBackgroundResource(R.drawable.pic_noweb);
        }
    }

    private void setAdapter() {
        // The old adapter's playback is stopped before it is replaced, so no video keeps playing
        // from a list no longer shown.
        if (dubShowAdapter != null) {
            dubShowAdapter.stopVideo();
        }
        // The cast requires the host to be MFActivity_7_2; its isDeleteState seeds the adapter's
        // delete mode.
        dubShowAdapter = new MFDubAdapter_7_2((ActionBarBaseActivity) getActivity(), mList, ((MFActivity_7_2)getActivity()).isDeleteState);
        dubShowAdapter.setEvent(this);
        dubShowAdapter.setEventListener(this);
        mSquareHomeRecommend.setAdapter(dubShowAdapter);
        mSquareHomeRecommend.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Example: with 20 items lastPosition is 19; if row 19 is visible when the
                        // finger lifts, no page is in flight and the adapter is not on its last
                        // page, the next page is requested with cursor 20.
                        int lastPosition = mSquareHomeRecommend.getAdapter().getItemCount() - 1;
                        int last = layoutManager.findLastVisibleItemPosition();
                        if (NetworkUtil.isNetConnecting()) {
                            if (last == lastPosition && !mIsLoadingMore && !dubShowAdapter.isLastPage()) {
                                // mIsLoadingMore blocks further requests from repeated touches
                                // until the subscriber clears it.
                                mIsLoadingMore = true;
                                doWhat = isLoadMore;
                                mLoadMoreIndicator.setVisibility(View.VISIBLE);
                                loadData(mList.size());
                            }
                        } else {
                            NoWebConfig.noWebToast();
                        }
                        break;

                    default:
                        break;
                }
                // Returning false leaves the event to the RecyclerView, so scrolling and clicks
                // still work.
                return false;
            }
        });
        mSquareHomeRecommend.setOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll looks up the selected item's holder; once the visible height of its
                // video mask falls below the adapter's height, playback stops.
                RecyclerView.ViewHolder viewHolder=recyclerView.findViewHolderForItemId(mSelectedItemPosition);
                if(viewHolder!=null&&viewHolder instanceof DubShowAdapter.DubShowViewHolder){
                    DubShowAdapter.DubShowViewHolder itemViewHolder=(DubShowAdapter.DubShowViewHolder)viewHolder;
                    if(isViewCovered(itemViewHolder.mItemMfsVideoMask, MFDubAdapter_7_2.height)){
                        //停止播放
                        stopVideo();
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        doWhat = isRefresh;
        loadData(0);
    }


    /**
     * corsur is the offset into the server list: 0 for the first page, mList.size() for the next;
     * each call asks for up to 20 items, and the subscriber acts on the doWhat set beforehand.
     */
    public void loadData(int corsur) {
        if (NetworkUtil.isNetConnecting()) {
            MyFavoritiesApi.getFavDubList(userId, 20,corsur).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ExplainShowDataSubscriber(this));
        } else {
            noNet();
        }
    }


    @Override
    public void setOnClickItem(int position) {
        mSelectedItemPosition = position;
    }

    @Override
    public void recordPosition(int position) {
        this.mPrePosition = position;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopVideo();
        if (mList != null) {
            mList.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the wake lock taken in onResume, then stops video and resets the app-wide video
        // values.
        DisplayAdapter.releaseWakeLock(getActivity());
        stopVideo();
        MEApplication.get().resetGlobalVideoVal();
    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayAdapter.aquireWakeLock(getActivity());
    }

    public void stopVideo() {
        if (dubShowAdapter != null) {
            dubShowAdapter.stopVideo();
        }
    }

    /**
     * Re-reads the activity's delete state before redrawing, so a change of delete mode there
     * reaches the rows.
     */
    public void notifyDataSetChanged() {
        if(NetworkUtil.isNetConnecting()){
            switchNoDataContent(mList);
            if(dubShowAdapter!=null){
                dubShowAdapter.setDeleteState(((MFActivity_7_2)getActivity()).isDeleteState);
                dubShowAdapter.notifyDataSetChanged();
            }
        }else{
            noNet();
        }
    }

    /**
     * A null or empty list swaps the content for the empty-favorites image and removes any click
     * listener from it.
     */
    public void switchNoDataContent(List<MyFavorite> list) {
        if(NetworkUtil.isNetConnecting()){
            if (list == null || list.size() == 0) {
                mContentView.setVisibility(View.GONE);
                mNoData.setVisibility(View.VISIBLE);
                mNoDataImage.setBackgroundResource(R.drawable.pic_collect_nodubbingshow);
                mNoDataImage.setOnClickListener(null);
            } else {
                mContentView.setVisibility(View.VISIBLE);
                mNoData.setVisibility(View.GONE);
            }
        }else{
            noNet();
        }
    }
    /**
     * Switches to the offline image, stops the refresh spinner and returns doWhat to 0, so the
     * next result is handled as an initial load.
     */
    private void noNet() {
        NoWebConfig.noWebToast();
        mContentView.setVisibility(View.GONE);
        mNoData.setVisibility(View.VISIBLE);
        mNoDataImage.setBackgroundResource(R.drawable.pic_noweb);
        showLoadingDialog();
        hideLoadingDialog();
        mSwipeLayout.setRefreshing(false);
        doWhat = 0;
    }
    /**
     * Receives each page for the fragment passed as host and reads that fragment back through
     * getHost in every callback.
     */
    static class ExplainShowDataSubscriber extends SubscriberWithWeakHost<MyFavoriteWrapper, MFDubFragment> {

        public ExplainShowDataSubscriber(MFDubFragment host) {
            super(host);
        }

        @Override
        public void doOnNext(MyFavoriteWrapper item) {
            // A null wrapper is handled like an empty page.
            List<MyFavorite> list=null;
            if(item!=null){
                list=item.list;
            }
            switch (getHost().doWhat) {
                // Initial load: switch the visible views, replace the list and build a fresh
                // adapter.
                case 0:
                    getHost().switchNoDataContent(list);
                    getHost().mList.clear();
                    if(list!=null){
                        getHost().mList.addAll(list);
                    }
                    getHost().setAdapter();
                    break;
                // Refresh: replace the list in place and clear the last-page flag so paging can
                // start again after the first page.
                case 1:
                    getHost().mList.clear();
                    if(list!=null){
                        getHost().mList.addAll(list);
                    }
                    getHost().switchNoDataContent(list);
                    getHost().dubShowAdapter.setLastPage(false);
                    getHost().dubShowAdapter.notifyDataSetChanged();
                    getHost().mSwipeLayout.setRefreshing(false);
                    getHost().doWhat = 0;
                    break;
                case 2:
                    // A page is appended only if mList does not already contain every item in it,
                    // so a repeated response adds no duplicate rows.
                    if(list!=null && !getHost().mList.containsAll(list)){
                        getHost().mList.addAll(list);
                    }
                    if(list!=null) {
                        // item.count is the server's total; for example, with count 35 and pages
                        // of 20 and 15, mList reaches 35, the adapter is marked as on its last
                        // page and the touch listener requests no more.
                        if (getHost().mList.size() == item.count) {
                            getHost().dubShowAdapter.setLastPage(true);
                        }
                        getHost().dubShowAdapter.notifyDataSetChanged();
                    }
                    // An empty or missing page shows the no-more toast.
                    if (list==null || list.size() == 0) {
                        ToastUtils.show(getHost().getString(R.string.no_more_toast), Toast.LENGTH_SHORT);
                    }
                    getHost().doWhat = 0;
                    getHost().mLoadMoreIndicator.setVisibility(View.GONE);
                    getHost().mIsLoadingMore = false;
                    break;
            }
        }

        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
        }

        @Override
        public void doOnError(Throwable e) {
            // On error every pending flag and indicator is reset, so a later refresh or page
            // request can start.
            if (getHost() != null) {
                ExceptionUtil.handleException(getHost().getActivity(), e);
                getHost().mIsLoadingMore = false;
                getHost().mSwipeLayout.setRefreshing(false);
                getHost().mLoadMoreIndicator.setVisibility(View.GONE);
                getHost().doWhat = 0;
            }
        }
    }

    /**
     * 判断View在屏幕上的可见高度是否小于给定高度
     *
     * @param currentView   当前播放的View
     * @param height        视频播放区域高度
     *
     */
    public boolean isViewCovered(final View currentView,int height) {
        View currentParent = currentView;
        Rect currentViewRect = new Rect();


        // Fills the rect with the part of the view that is visible on screen.
        currentParent.getGlobalVisibleRect(currentViewRect);

        // Example: height 400 with the mask visible from y 900 to 1100 gives 200, under 400, so
        // the view counts as covered.
        if ((currentViewRect.bottom - currentViewRect.top) < height) {
            return true;
        }
        return false;
    }

}
