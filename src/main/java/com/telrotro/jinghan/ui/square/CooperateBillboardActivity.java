/*
 * Activity showing the paged cooperation list, using the same paging flow as
 * AudioBillboardFragment with menu fixed to REQUEST_COOPERATION. fetchSquareDetail requests a page
 * from cursor. The subscriber passes the reply to initListView, which builds, replaces or appends
 * the adapter's list, advances cursor and decides whether more pages remain. Each refresh
 * increments fetchGeneration, and every subscriber records the value current when it was created.
 * Replies and errors from requests started before the latest refresh are ignored, except that the
 * loading view is still hidden.
 */
package com.telrotro.jinghan.ui.square;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mofun.rx.SubscriberWithWeakHost;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.dto.square.SquareDetailInfo;
import com.telrotro.jinghan.server.api3.SquareApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class CooperateBillboardActivity extends ActionBarBaseActivity {
    public static final String MENU = "menu";
    private static final int pageSize = 20;
    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    @InjectView(R.id.square_detail_back)
    RelativeLayout square_detail_back;
    @InjectView(R.id.square_detail_listview)
    RecyclerView square_detail_listview;
    @InjectView(R.id.square_detail_title)
    TextView square_detail_title;
    @InjectView(R.id.load_more_indicator)
    RelativeLayout mLoadMoreIndicator;
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @InjectView(R.id.loading_image)
    ImageView loadingImage;
    @InjectView(R.id.loading_image_wrapper)
    RelativeLayout loadingImageWrapper;
    /**
     * Fixed at construction, so this activity always requests and displays the cooperation list.
     */
    int menu = HomeFragment.REQUEST_COOPERATION;
    int count;
    AudioBillboardAdapter hotAudioAdapter;
    List<MicroBlogDetail> microBlogDetails = new ArrayList<>();
    private boolean mIsOnCreate = true;
    private boolean mIsLoadingMore = true;
    private int cursor = 0;
    /**
     * Incremented on each refresh. For example, a load-more starts with generation 0, and the user
     * then refreshes (generation becomes 1). That load-more's reply arrives tagged 0 and is
     * dropped, so an old page is never appended to the refreshed list.
     */
    private int fetchGeneration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.square_detail);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Binding must follow setContentView so that the ids resolve within the inflated layout.
        ButterKnife.inject(this);
        AnimationDrawable ad = (AnimationDrawable) loadingImage.getDrawable();
        ad.start();
        square_detail_title.setText(getResources().getString(R.string.square_request_cooperation));
        // The reply is delivered through the main-thread scheduler, so it runs after onCreate
        // finishes and after the layout manager below is set.
        fetchSquareDetail();
        square_detail_listview.setLayoutManager(linearLayoutManager);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                cursor = 0;
                mIsOnCreate = true;
                // Invalidates every request already in flight, including a pending load-more.
                fetchGeneration++;
                // A pending load-more's reply will now be dropped and cannot hide the indicator,
                // so it is hidden here.
                mLoadMoreIndicator.setVisibility(View.GONE);
                fetchSquareDetail();
            }
        });
    }


    private void initListView() {

        if (mIsOnCreate) {
            if (hotAudioAdapter == null) {
                hotAudioAdapter = new AudioBillboardAdapter(microBlogDetails, this, menu);
                square_detail_listview.setAdapter(hotAudioAdapter);
                // The first data also removes the full-screen loading view, without waiting for
                // completion.
                loadingImageWrapper.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                square_detail_listview.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        int totalItemCount = linearLayoutManager.getItemCount();

                        // Same trigger as the fragment: within four positions of the end,
                        // scrolling down, and with the gate open.
                        if (lastVisibleItem >= totalItemCount - 4 && dy > 0 && mIsLoadingMore) {
                            new AsyncLoadMoreTask().executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
                            // Closed immediately, so one load-more runs at a time until
                            // initListView or an error reopens it.
                            mIsLoadingMore = false;

                        }

                    }
                });
            } else {
                hotAudioAdapter.list.clear();
                hotAudioAdapter.list.addAll(microBlogDetails);
                hotAudioAdapter.notifyDataSetChanged();
                swipeLayout.setRefreshing(false);
            }
            mIsOnCreate = false;
            // Cursor advances by pageSize, whatever size the reply actually has.
            cursor += pageSize;
        } else {
            hotAudioAdapter.list.addAll(microBlogDetails);
            hotAudioAdapter.notifyDataSetChanged();
            cursor += pageSize;
            mLoadMoreIndicator.setVisibility(View.GONE);
        }

        // Stops paging on an empty page or once cursor passes count; for example, with count 30,
        // cursor 40 > 30 ends it.
        if (microBlogDetails.size() == 0 || cursor > count) {
            mIsLoadingMore = false;
        } else {
            mIsLoadingMore = true;
        }

    }

    private void fetchSquareDetail() {
        // Each fetch creates its own subscriber, which captures the fetchGeneration current at
        // this moment.
        SquareApi.getSquareDetail(menu, pageSize, cursor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverDynamicSquareContent(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.square_detail_back})
    public void OnClick(View view) {
        // Only the back view is wired to this method; clicking it closes the activity.
        switch (view.getId()) {
            case R.id.square_detail_back:
                this.finish();
                break;
        }
    }


    public static class ObserverDynamicSquareContent extends SubscriberWithWeakHost<SquareDetailInfo, CooperateBillboardActivity> {

        private final int generation;

        public ObserverDynamicSquareContent(CooperateBillboardActivity host) {
            super(host);
            // Snapshot taken at subscription time; the callbacks compare it with the host's
            // current value.
            generation = host.fetchGeneration;
        }

        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
            // Runs for any generation, since hiding the loading view is harmless either way.
            getHost().loadingImageWrapper.setVisibility(View.GONE);
        }

        @Override
        public void doOnError(Throwable e) {
            super.doOnError(e);
            getHost().loadingImageWrapper.setVisibility(View.GONE);
            // A stale error only hides the loading view. A current error also hides the indicator,
            // stops the refresh spinner and reopens load-more so that scrolling can retry.
            if (generation == getHost().fetchGeneration) {
                getHost().mLoadMoreIndicator.setVisibility(View.GONE);
                getHost().swipeLayout.setRefreshing(false);
                getHost().mIsLoadingMore = true;
            }
        }

        @Override
        public void doOnNext(SquareDetailInfo squareDetailInfo) {
            // Both a null reply and a reply from an older generation are ignored, leaving list,
            // count and cursor unchanged.
            if (squareDetailInfo != null && generation == getHost().fetchGeneration) {
                getHost().microBlogDetails = squareDetailInfo.list;
                getHost().count = squareDetailInfo.count;
                getHost().initListView();
            }
        }
    }

    // Shows the load-more indicator, then requests the next page on the main thread.
    class AsyncLoadMoreTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            mLoadMoreIndicator.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Nothing runs in the background; onPostExecute then starts the fetch on the main
            // thread.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            fetchSquareDetail();
        }
    }
}
