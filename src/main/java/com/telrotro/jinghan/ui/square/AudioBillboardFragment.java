/*
 * Fragment showing one paged list of audio posts; the "menu" argument picks the list.
 * fetchSquareDetail asks SquareApi for pageSize items starting at cursor. The subscriber handles
 * the reply on the main thread: it stores the page and total count, then calls initListView.
 * initListView builds the adapter on the first load, replaces its contents after a refresh, or
 * appends on load-more. It then advances cursor and decides whether more pages remain.
 * Pull-to-refresh resets cursor and switches to replace mode. Scrolling near the end starts
 * AsyncLoadMoreTask, which shows the indicator and fetches again.
 */
package com.telrotro.jinghan.ui.square;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.mofun.rx.SubscriberWithWeakHost;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.dto.square.SquareDetailInfo;
import com.telrotro.jinghan.server.api3.SquareApi;
import com.telrotro.jinghan.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class AudioBillboardFragment extends BaseFragment {
    public static final String MENU = "menu";
    /**
     * Used both as the request size and as the step by which cursor advances, whatever size the
     * reply actually has.
     */
    private static final int pageSize = 20;
    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    @InjectView(R.id.square_detail_listview)
    RecyclerView square_detail_listview;
    @InjectView(R.id.load_more_indicator)
    RelativeLayout mLoadMoreIndicator;
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @InjectView(R.id.loading_image)
    ImageView loadingImage;
    @InjectView(R.id.loading_image_wrapper)
    RelativeLayout loadingImageWrapper;
    /**
     * Read from the arguments; Bundle.getInt yields 0 when the key is missing. It is passed to
     * both SquareApi and the adapter.
     */
    int menu;
    /**
     * Total item count reported by the server; initListView compares cursor against it.
     */
    int count;
    AudioBillboardAdapter hotAudioAdapter;
    /**
     * Each reply replaces this field with its own list. The adapter keeps the first reply's list
     * object as its backing list, and later pages are copied into that list.
     */
    List<MicroBlogDetail> microBlogDetails = new ArrayList<>();
    /**
     * True means the next reply replaces the list (first load or refresh); false means it is
     * appended.
     */
    private boolean mIsOnCreate = true;
    /**
     * Gate for load-more. It is cleared as soon as a load starts and set again in initListView
     * while more pages remain, or after a later page fails.
     */
    private boolean mIsLoadingMore = true;
    /**
     * Offset of the next page to request; reset to 0 on refresh.
     */
    private int cursor = 0;
    /**
     * Each fetch overwrites this field, so onDestroyView unsubscribes only the most recent
     * request.
     */
    ObserverDynamicSquareContent observerDynamicSquareContent=null;

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.inject(this, getFragmentViewRoot());
        menu = getArguments().getInt(MENU);
        // The loading image's drawable must be an AnimationDrawable, or this cast throws.
        AnimationDrawable ad = (AnimationDrawable) loadingImage.getDrawable();
        ad.start();
        // The reply is delivered through the main-thread scheduler, so it cannot run before this
        // method returns; the layout manager set below is in place by then.
        fetchSquareDetail();
        square_detail_listview.setLayoutManager(linearLayoutManager);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting cursor and mIsOnCreate makes the reply start again from offset 0 and
                // replace the list.
                cursor = 0;
                mIsOnCreate = true;
                fetchSquareDetail();
            }
        });
    }

    @Override
    protected void onFragmentDataBind() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.show_fragment);
        ButterKnife.inject(this, getFragmentViewRoot());
        return getFragmentViewRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initListView() {

        if (mIsOnCreate) {
            if (hotAudioAdapter == null) {
                // The adapter is created once; later first-page replies go through the else
                // branch.
                hotAudioAdapter = new AudioBillboardAdapter(microBlogDetails, getActivity(), menu);
                square_detail_listview.setAdapter(hotAudioAdapter);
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

                        // Fires when the last visible position is within four of the end while
                        // scrolling down. For example, with 20 items, position 16 or later
                        // triggers (16 >= 20 - 4).
                        if (lastVisibleItem >= totalItemCount - 4 && dy > 0 && mIsLoadingMore) {
                            new AsyncLoadMoreTask().executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
                            // Closing the gate at once stops further scroll events from starting a
                            // second load before this one returns.
                            mIsLoadingMore = false;

                        }

                    }
                });
            } else {
                // A refresh with an existing adapter clears the shared list and copies in the new
                // first page.
                hotAudioAdapter.list.clear();
                hotAudioAdapter.list.addAll(microBlogDetails);
                hotAudioAdapter.notifyDataSetChanged();
                swipeLayout.setRefreshing(false);
            }
            mIsOnCreate = false;
            // After the first page cursor is 20, so the next request starts at offset 20.
            cursor += pageSize;
        } else {
            // Load-more appends the new page to the list the adapter already holds.
            hotAudioAdapter.list.addAll(microBlogDetails);
            hotAudioAdapter.notifyDataSetChanged();
            cursor += pageSize;
            mLoadMoreIndicator.setVisibility(View.GONE);
        }

        // With count 45, cursor goes 20, 40, 60, and loading stops once 60 > 45. With count 40,
        // cursor 40 is not greater, so one more request is made; its empty reply then closes the
        // gate.
        if (microBlogDetails.size() == 0 || cursor > count) {
            mIsLoadingMore = false;
        } else {
            mIsLoadingMore = true;
        }
    }

    private void fetchSquareDetail() {
        observerDynamicSquareContent = new ObserverDynamicSquareContent(this);
        SquareApi.getSquareDetail(menu, pageSize, cursor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observerDynamicSquareContent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the latest request's callbacks from touching views after they are gone.
        if(observerDynamicSquareContent!=null){
            observerDynamicSquareContent.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Subscriber built with the fragment as host; every callback reaches the fragment's fields
     * through getHost().
     */
    public static class ObserverDynamicSquareContent extends SubscriberWithWeakHost<SquareDetailInfo, AudioBillboardFragment> {

        public ObserverDynamicSquareContent(AudioBillboardFragment host) {
            super(host);
        }

        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
            // The full-screen loading view is hidden once the stream finishes, whether or not data
            // arrived.
            getHost().loadingImageWrapper.setVisibility(View.GONE);
        }

        @Override
        public void doOnError(Throwable e) {
            super.doOnError(e);
            getHost().loadingImageWrapper.setVisibility(View.GONE);
            getHost().swipeLayout.setRefreshing(false);
            // Only a failed load-more hides the indicator and reopens the gate so that a later
            // scroll retries. A failed first load or refresh leaves the gate as it was.
            if (!getHost().mIsOnCreate) {
                getHost().mLoadMoreIndicator.setVisibility(View.GONE);
                getHost().mIsLoadingMore = true;
            }
        }

        @Override
        public void doOnNext(SquareDetailInfo squareDetailInfo) {
            // A null reply changes nothing: the list, count and cursor keep their previous values.
            if (squareDetailInfo != null) {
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
            // No work happens here; the task exists so that onPreExecute and onPostExecute run in
            // that order on the main thread.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            fetchSquareDetail();
        }
    }
}
