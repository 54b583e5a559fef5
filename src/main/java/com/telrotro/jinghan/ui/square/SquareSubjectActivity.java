/*
 * Shows a vertical list of square subjects fetched page by page from SquareApi, with
 * pull-to-refresh, and loads more when a touch ends with the last row fully visible. Each fetch
 * subscribes an observer that captures mRequestId, and its results or errors are applied only if
 * that id still matches. A refresh increments the id, so responses to earlier requests are
 * dropped. Accepted pages go into recommendGroupInfoItems and count, then initListView replaces or
 * appends the adapter's list according to mIsOnCreate, advances cursor and sets mIsLoadingMore.
 */
package com.telrotro.jinghan.ui.square;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mofun.rx.SubscriberWithWeakHost;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.dto.square.RecommendGroup;
import com.telrotro.jinghan.dto.square.RecommendGroupInfoItem;
import com.telrotro.jinghan.server.api3.SquareApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

@Deprecated
public class SquareSubjectActivity extends ActionBarBaseActivity {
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
    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    /**
     * Holds only the latest page received; the adapter's list is what accumulates the pages.
     */
    List<RecommendGroupInfoItem> recommendGroupInfoItems = new ArrayList<>();
    private boolean mIsOnCreate = true; //是否第一次打开页面
    private boolean mIsLoadingMore = true; //是否可以加载更多
    /**
     * Request counter: observers compare their captured copy against it to discard stale
     * responses.
     */
    private int mRequestId = 0;

    SquareSubjectAdapter squareSubjectAdapter;//列表的适配器
    private int cursor = 0;
    /**
     * Total item count reported by the server, used to decide when to stop loading.
     */
    int count;
    private static final int pageSize  = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.square_subject);
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        showLoadingDialog();
        // Results are posted to the main thread, so they arrive after onCreate returns, by which
        // time the layout manager below has been set.
        fetchSquareSubject();
        square_detail_listview.setLayoutManager(linearLayoutManager);

        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cursor = 0;
                mIsOnCreate = true;
                // Incrementing the id makes any in-flight response, including a pending load-more,
                // be ignored once it arrives.
                mRequestId++;
                mLoadMoreIndicator.setVisibility(View.GONE);
                fetchSquareSubject();
            }
        });
    }

    /**
     * Puts the latest page into the list: it creates the adapter on the first load, replaces the
     * contents on a refresh, and appends otherwise; cursor advances by pageSize in every case.
     */
    private void initListView(){
        if(mIsOnCreate){
            if (squareSubjectAdapter == null) {
                // At creation the adapter shares the first page's list object, which later
                // refreshes clear and refill.
                squareSubjectAdapter = new SquareSubjectAdapter(recommendGroupInfoItems, this);
                square_detail_listview.setAdapter(squareSubjectAdapter);
                hideLoadingDialog();
                // Installed once, together with the adapter. On finger lift, if the last
                // completely visible row is the last index (19 of 20 rows), it starts loading
                // more. Returning false leaves normal scrolling intact.
                square_detail_listview.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent m) {
                        switch (m.getAction()) {
                            case MotionEvent.ACTION_UP:
                                int lastPosition = square_detail_listview.getAdapter().getItemCount() - 1;
                                int lastVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                                if (lastVisiblePosition == lastPosition) {
                                    if (mIsLoadingMore) {
                                        new AsyncLoadMoreTask().executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
                                        mIsLoadingMore = false;
                                    }
                                }
                                break;
                        }
                        return false;
                    }
                });
            }else{
                // The list is cleared before refilling so a refresh replaces old rows instead of
                // adding to them.
                squareSubjectAdapter.list.clear();
                squareSubjectAdapter.list.addAll(recommendGroupInfoItems);
                squareSubjectAdapter.notifyDataSetChanged();
                swipeLayout.setRefreshing(false);
            }
            mIsOnCreate  = false;
            cursor += pageSize;
        }else{
            squareSubjectAdapter.list.addAll(recommendGroupInfoItems);
            squareSubjectAdapter.notifyDataSetChanged();

            cursor += pageSize;

            mLoadMoreIndicator.setVisibility(View.GONE);
        }

        // With count 45, cursor goes 20, 40, 60 and stops after 60 > 45. With count 40, cursor 40
        // is not greater than 40, so one more request is made, and an empty reply then ends
        // loading.
        if(recommendGroupInfoItems.size() == 0 || cursor > count){
            mIsLoadingMore  = false;
        }else{
            mIsLoadingMore = true;
        }
    }

    /**
     * No background work is done: onPreExecute shows the indicator and onPostExecute starts the
     * fetch, both on the main thread.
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
            fetchSquareSubject();
        }
    }

    /**
     * Clears every loading state and sets mIsLoadingMore again so the next touch at the bottom
     * retries the same cursor.
     */
    private void onFetchFailed() {
        hideLoadingDialog();
        swipeLayout.setRefreshing(false);
        mLoadMoreIndicator.setVisibility(View.GONE);
        mIsLoadingMore = true;
    }

    private void fetchSquareSubject() {
        SquareApi.getSquareSubjectList(pageSize, cursor).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new ObserverDynamicSquareSubject(this));
    }

    public static class ObserverDynamicSquareSubject extends SubscriberWithWeakHost<RecommendGroup, SquareSubjectActivity> {
        private final int requestId;

        public ObserverDynamicSquareSubject(SquareSubjectActivity host) {
            super(host);
            // The id is captured when the fetch starts, so a refresh between request and response
            // marks this observer as stale.
            requestId = host.mRequestId;
        }

        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
        }

        @Override
        public void doOnError(Throwable throwable) {
            super.doOnError(throwable);
            // An error from a stale request is ignored so that it does not hide the indicators of
            // a newer request.
            if (requestId == getHost().mRequestId) {
                getHost().onFetchFailed();
            }
        }

        @Override
        public void doOnNext(RecommendGroup recommendGroup) {
            // Both the page and the total count are stored before initListView runs, because that
            // method reads them from the fields.
            if (recommendGroup != null && requestId == getHost().mRequestId) {
               getHost().recommendGroupInfoItems = recommendGroup.list;
               getHost().count = recommendGroup.count;
               getHost().initListView();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.square_detail_back})
    @SuppressWarnings("unused")
    public void OnClick(View v) {
        // Only the back view is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.square_detail_back:
                finish();
                break;
        }
    }
}
