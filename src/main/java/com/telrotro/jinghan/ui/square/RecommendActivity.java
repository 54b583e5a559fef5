/*
 * Shows a two-column staggered grid of recommended square items that SquareApi fetches page by
 * page, with pull-to-refresh, loading of more pages while scrolling, and a back-to-top button that
 * fades. Both the first open and a refresh go through initDataOnCreate, which resets cursor and
 * sets mIsOnCreate before fetching. The observer stores the response in squareRecommendListInfo
 * and calls initRecommanded, which replaces or appends the adapter's list according to
 * mIsOnCreate, advances cursor and decides whether more pages remain. The scroll listener checks
 * mIsLoadingMore before starting AsyncLoadMoreTask and clears it until the next response or error
 * sets it again.
 */
package com.telrotro.jinghan.ui.square;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mofun.rx.SubscriberWithWeakHost;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.dto.square.SquareRecommendListInfo;
import com.telrotro.jinghan.server.api3.SquareApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.widget.CustomSwipeToRefresh;

import rx.android.schedulers.AndroidSchedulers;

@Deprecated
public class RecommendActivity extends ActionBarBaseActivity {
    @InjectView(R.id.square_home_recommend)
    RecyclerView square_home_recommend;
    @InjectView(R.id.swipeLayout)
    CustomSwipeToRefresh swipeLayout;
    @InjectView(R.id.load_more_indicator)
    RelativeLayout mLoadMoreIndicator;
    @InjectView(R.id.square_top)
    ImageView square_top;
    @InjectView(R.id.loading_image)
    ImageView loadingImage;
    @InjectView(R.id.loading_image_wrapper)
    RelativeLayout loadingImageWrapper;

    /**
     * True from the start of a first load or refresh until initRecommanded applies the response;
     * while it is true, the scroll listener leaves square_top alone.
     */
    private boolean mIsOnCreate = true; //是否第一次打开页面
    private boolean mIsLoadingMore = true;//是否可以加载更多

    /**
     * Counts consecutive scroll callbacks in which item 0 is the first child; see onScrolled.
     */
    private int isAdjust = 0;
    private int cursor = 0;//加载数据的偏移量,默认为0，加载更多的时候会变化
    private static final int pageSize = 20;//请求服务器时返回的每页展示的数据量
    /**
     * Uses two vertical columns, so the per-span position arrays in onScrolled have two entries.
     */
    final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    private RecommandAdapter commandAdapter;
    private SquareRecommendListInfo squareRecommendListInfo;
    int scroolY = 0;

    /**
     * 渐隐动画
     */
    AlphaAnimation mAlphaAnimationToMiss;
    /**
     * 渐现动画
     */
    AlphaAnimation mAlphaAnimationToShow;

    /**
     * 初始化动画
     */
    public void initAnima(){
        // Each fade lasts 1000 ms, one from fully opaque to invisible and one back.
        mAlphaAnimationToMiss = new AlphaAnimation(1.0f, 0.0f);
        mAlphaAnimationToMiss.setDuration(1000);

        mAlphaAnimationToShow = new AlphaAnimation(0.0f, 1.0f);
        mAlphaAnimationToShow.setDuration(1000);
    }

    /**
     * 获取数据
     */
    private void initDataOnCreate() {
        // Resetting cursor to 0 with mIsOnCreate true makes initRecommanded replace the adapter's
        // list instead of appending to it.
        mIsOnCreate = true;
        cursor = 0;
        fetchSquareRecommendList();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.square_home);
        // Views must be injected before the listeners below are attached to them.
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        square_home_recommend.setLayoutManager(staggeredGridLayoutManager);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initDataOnCreate();
            }
        });

        square_home_recommend.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    case 0: // The View is not scrolling
                        // Fading is skipped while mIsOnCreate is true, which covers the window
                        // before the animations exist; square_top is checked because reset can
                        // null it.
                        if (!mIsOnCreate) {
                            if (square_top != null) {
                                square_top.setAnimation(mAlphaAnimationToShow);
                                mAlphaAnimationToShow.start();
                                square_top.setAlpha(1.0f);
                            }
                        }
                        break;

                    case 1: // You touch the screen
                        if (!mIsOnCreate) {
                            if (square_top != null) {
                                // Alpha is cleared before the fade-out starts, so the button ends
                                // up invisible after the animation.
                                square_top.setAlpha(0.0f);
                                square_top.setAnimation(mAlphaAnimationToMiss);
                                mAlphaAnimationToMiss.start();
                            }
                        }
                        break;

                    case 2: // View is scrolling after user release ( inertial slide )
                        if (!mIsOnCreate) {
                            if (square_top != null) {
                                square_top.setAlpha(0.0f);
                            }
                        }

                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                 // Records the top offset of the first attached child; the grid is expected to
                 // have at least one child while scroll callbacks arrive.
                 scroolY = recyclerView.getChildAt(0).getTop();

                // 回到顶部时刷新一次布局
                if(recyclerView.getChildPosition(recyclerView.getChildAt(0))  !=0){
                    isAdjust = 0;
                }else {
                    // Counting up while item 0 stays first makes the refresh run once per arrival
                    // at the top: if the first positions are 3, 1, 0, 0, isAdjust becomes 0, 0, 1,
                    // 2, and only the third callback calls notifyDataSetChanged.
                    isAdjust ++;
                    if(isAdjust == 1){
                       commandAdapter.notifyDataSetChanged();
                    }
                }

               // The first call allocates one slot per span. The second call fills and returns
               // that same array, so both names end up holding the last visible position of each
               // span.
               int[] firstVisibleItemPositions = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(null);
               int[] lastVisibleItemPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(firstVisibleItemPositions);
               int totalItemCount = staggeredGridLayoutManager.getItemCount();

               // Only span 0 is checked, and only while scrolling down. With 40 items, span 0
               // reaching position 36 qualifies, since 36 >= 40 - 4.
               if (lastVisibleItemPositions[0] >= totalItemCount - 4 && dy > 0) {
                   //when the scroll listener reach 4 items before the end, call the AsyncTask
                   // to load more data
                   if (mIsLoadingMore) {
                       // mIsLoadingMore is cleared right after this so that later scroll callbacks
                       // don't start overlapping fetches.
                       new AsyncLoadMoreTask().executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
                       mIsLoadingMore = false;
                   }
               }
            }
        });
        // The first fetch starts only after the layout manager and listeners are in place.
        initDataOnCreate();
    }

    private void fetchSquareRecommendList() {
        // Requests pageSize items starting at offset cursor and delivers them on the main thread,
        // because the observer updates views.
        SquareApi.getSquareRecommendList(pageSize, cursor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverDynamicSquareRecommendList(this));
    }

    /**
     * Applies the page in squareRecommendListInfo to the grid, then sets mIsLoadingMore from the
     * list size and the server's total count.
     */
    private void initRecommanded() {
        // The animations are recreated on every response. The scroll listener only uses them after
        // mIsOnCreate turns false below, so they always exist by then.
        initAnima();// 初始化动画
        if (mIsOnCreate) {
            if (commandAdapter == null) {
                // On the first response the adapter takes the whole info object, and the
                // full-screen loading wrapper is hidden.
                commandAdapter = new RecommandAdapter(squareRecommendListInfo,this);
                square_home_recommend.setAdapter(commandAdapter);
                loadingImageWrapper.setVisibility(View.GONE);
            } else {
               // A refresh swaps in the new list reference rather than copying into the old one.
               commandAdapter.recommendMsgInfoItems =squareRecommendListInfo.list;
                commandAdapter.notifyDataSetChanged();
                swipeLayout.setRefreshing(false);
            }
            mIsOnCreate = false;
            // cursor advances by pageSize, not by the number of items received.
            cursor += pageSize;
        } else {
            // The back-to-top button is made visible only once a later page is appended.
            square_top.setVisibility(View.VISIBLE);
            commandAdapter.recommendMsgInfoItems.addAll(squareRecommendListInfo.list);
            commandAdapter.notifyDataSetChanged();

            cursor += pageSize;
            mLoadMoreIndicator.setVisibility(View.GONE);
        }

        // With count 45, cursor goes 20, 40, 60, and after the third page 60 >= 45 stops loading.
        // An empty page also stops loading.
        if (squareRecommendListInfo.list.size() == 0 || cursor >= squareRecommendListInfo.count) {
            mIsLoadingMore = false;
        } else {
            mIsLoadingMore = true;
        }
    }




    /**
     * doInBackground does no work, so this task only shows the load-more indicator and then starts
     * the fetch from onPostExecute, both on the main thread.
     */
    class AsyncLoadMoreTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            mLoadMoreIndicator.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            fetchSquareRecommendList();
        }
    }

    /**
     * Each callback reaches the activity through getHost() and changes its views directly, which
     * works because the subscription delivers results on the main thread.
     */
    public static class ObserverDynamicSquareRecommendList extends SubscriberWithWeakHost<SquareRecommendListInfo, RecommendActivity> {

        public ObserverDynamicSquareRecommendList(RecommendActivity host) {
            super(host);
        }

        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
            // Completion hides the initial loading wrapper whether or not any data arrived.
            getHost().loadingImageWrapper.setVisibility(View.GONE);
        }

        @Override
        public void doOnError(Throwable throwable) {
            super.doOnError(throwable);
            getHost().loadingImageWrapper.setVisibility(View.GONE);
            getHost().mLoadMoreIndicator.setVisibility(View.GONE);
            getHost().swipeLayout.setRefreshing(false);
            // Setting this again lets the next scroll retry the same offset, since cursor only
            // advances in initRecommanded.
            getHost().mIsLoadingMore = true;
        }

        @Override
        public void doOnNext(SquareRecommendListInfo squareRecommendListInfo) {
            if (squareRecommendListInfo != null) {
                getHost().swipeLayout.setRefreshing(false);
                getHost().squareRecommendListInfo = squareRecommendListInfo;
                // The page must be stored before initRecommanded runs, because that method reads
                // it from the field.
                getHost().initRecommanded();
            }
        }
    }

    /**
     * The back view finishes the activity, and square_top smoothly scrolls the grid back to item
     * 0.
     */
    @OnClick({R.id.square_detail_back, R.id.square_top})
    @SuppressWarnings("unused")
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.square_detail_back:
                finish();
                break;
            case R.id.square_top:
                square_home_recommend.smoothScrollToPosition(0);
                break;
        }
    }

}
