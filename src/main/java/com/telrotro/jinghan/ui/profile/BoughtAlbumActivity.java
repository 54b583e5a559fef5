/*
 * Shows a list of bought albums fetched from the server in pages of MAX_COUNT, with
 * pull-to-refresh and load-more. fetchBoughtAlbum requests the page at cursor and, on the UI
 * thread, either replaces the list (when mIsOnCreate is set) or appends to it, then advances
 * cursor and opens or closes the mIsLoadingMore gate from the server's total. Refresh resets
 * cursor and mIsOnCreate before fetching. Lifting a finger with the last item fully visible, while
 * the gate is open, closes the gate and runs AsyncLoadMoreTask, which shows the indicator and then
 * calls fetchBoughtAlbum.
 */
package com.telrotro.jinghan.ui.profile;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.dto.card.AlbumWrapper;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.card.AlbumCard;
import com.telrotro.jinghan.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class BoughtAlbumActivity extends ActionBarBaseActivity {
    /**
     * Page size: sent as the count of each request and added to cursor once per non-empty page.
     */
    public static final int MAX_COUNT = 20;

    @InjectView(R.id.back) ImageView mBack;
    @InjectView(R.id.cancel_button_wrapper) LinearLayout mCancelButtonWrapper;
    @InjectView(R.id.title) TextView mTitle;
    @InjectView(R.id.title_panel) RelativeLayout mTitlePanel;
    @InjectView(R.id.microbolog_listview) RecyclerView mMicrobologListview;
    @InjectView(R.id.swipeLayout) SwipeRefreshLayout mSwipeLayout;
    @InjectView(R.id.exit) TextView mExit;
    @InjectView(R.id.loading_progressBar) ProgressBar mLoadingProgressBar;
    @InjectView(R.id.load_more_indicator) RelativeLayout mLoadMoreIndicator;

    /**
     * Offset of the next page to request; 0 asks for the first page again.
     */
    private int cursor = 0;

    /**
     * When true, the next non-empty page replaces the list instead of extending it. Starts true,
     * is set again by refresh, and is cleared by the first page that has items.
     */
    private boolean mIsOnCreate = true;

    /**
     * Gate for load-more. It is cleared when a load starts, so one trigger starts one load, and it
     * is set again by a page that leaves more to fetch or by a failed load-more.
     */
    private boolean mIsLoadingMore = false;

    private List<Album> mBoughtAlbum;
    private LinearLayoutManager linearLayoutManager;
    @InjectView(R.id.loading_image) ImageView mLoadingImage;
    @InjectView(R.id.loading_image_wrapper) RelativeLayout mLoadingImageWrapper;
    private BoughtAlbumAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bought_album);
        // Injection must follow setContentView, since the views are looked up in the content just
        // set.
        ButterKnife.inject(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        AppEvent.onEvent("pay_collections_mypage_711");

        linearLayoutManager = new LinearLayoutManager(this);
        mMicrobologListview.setLayoutManager(linearLayoutManager);

        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at offset 0 with mIsOnCreate set makes the new first page replace the
                // old items, which stay on screen until it arrives.
                cursor = 0;
                mIsOnCreate = true;
                mSwipeLayout.setRefreshing(true);
                fetchBoughtAlbum();
            }
        });

        mBoughtAlbum = new ArrayList<Album>();
        adapter = new BoughtAlbumAdapter();
        mMicrobologListview.setAdapter(adapter);
        // Returning false leaves the event to the list, so scrolling works as usual; the listener
        // only reacts to the finger being lifted.
        mMicrobologListview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_UP:
                        // For 20 items, lastPosition is 19 and a load starts only once item 19 is
                        // fully visible. The gate opens only after a non-empty page, so it is
                        // never open while the list is empty.
                        int lastPosition = mMicrobologListview.getAdapter().getItemCount() - 1;
                        int lastVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        if (lastVisiblePosition == lastPosition && mIsLoadingMore){
                            mIsLoadingMore = false;
                            new AsyncLoadMoreTask().executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
                        }
                        break;
                }
                return false;
            }
        });

        // The loading image's drawable must be an AnimationDrawable; its wrapper is hidden when
        // the first request completes or fails.
        AnimationDrawable loadingImageDrawable = (AnimationDrawable) mLoadingImage.getDrawable();
        loadingImageDrawable.start();

        fetchBoughtAlbum();

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }

    private void fetchBoughtAlbum() {
        // Results are delivered on the main thread, because every callback below changes views or
        // the list the adapter reads.
        MicroBlogApi.fetchBoughtAlbum(cursor,MAX_COUNT).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AlbumWrapper>() {
            @Override
            public void onCompleted() {
                mSwipeLayout.setRefreshing(false);
                mLoadingImageWrapper.setVisibility(View.GONE);
                mLoadMoreIndicator.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mSwipeLayout.setRefreshing(false);
                ToastUtils.show(e.getMessage(),Toast.LENGTH_SHORT);
                mLoadingImageWrapper.setVisibility(View.GONE);
                mLoadMoreIndicator.setVisibility(View.GONE);
                // Only a failed load-more reopens the gate, so the next lift at the bottom retries
                // the same cursor; a failed first load or refresh leaves the gate as it was.
                if (!mIsOnCreate)
                    mIsLoadingMore = true;
            }

            @Override
            public void onNext(AlbumWrapper albumWrapper) {
                // An empty or missing page changes nothing: the list, cursor and mIsLoadingMore
                // keep their values.
                if (albumWrapper != null && albumWrapper.list != null && albumWrapper.list.size() > 0) {
                    // Clearing here, not at refresh time, keeps the old items until new ones
                    // arrive.
                    if (mIsOnCreate) {
                        mBoughtAlbum.clear();
                        mIsOnCreate = false;
                    } else
                        mLoadMoreIndicator.setVisibility(View.GONE);

                    // For example, with count 45, pages at offsets 0, 20 and 40 push cursor to 60.
                    // Since 60 >= 45, paging ends; with count 40 it ends at 40.
                    cursor += MAX_COUNT;
                    mBoughtAlbum.addAll(albumWrapper.list);
                    adapter.notifyDataSetChanged();

                    // count is the total reported with each page, so the gate follows the latest
                    // page's total even if it differs from earlier ones.
                    int count = albumWrapper.count;
                    if (mBoughtAlbum.size() == 0 || cursor >= count)
                        mIsLoadingMore = false;
                    else
                        mIsLoadingMore = true;
                }
            }
        });
    }

    public class BoughtAlbumViewHolder extends RecyclerView.ViewHolder {
        public AlbumCard albumCard;

        public BoughtAlbumViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always passes an AlbumCard.
            albumCard = (AlbumCard) itemView;
        }
    }

    public class BoughtAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // One view type only: every row is a new AlbumCard built in code, with no layout
            // inflated from parent.
            AlbumCard albumCard = new AlbumCard(BoughtAlbumActivity.this);
            return new BoughtAlbumViewHolder(albumCard);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BoughtAlbumViewHolder boughtAlbumViewHolder = (BoughtAlbumViewHolder) holder;
            // Holders are reused across positions, so the icon is hidden on each bind rather than
            // once at creation.
            boughtAlbumViewHolder.albumCard.icon.setVisibility(View.GONE);
            final Album album = mBoughtAlbum.get(position);

            boughtAlbumViewHolder.albumCard.setData(album);
            boughtAlbumViewHolder.albumCard.setEventListener(new AlbumCard.EventListener() {
                @Override
                public void onClickCallBack() {
                }
            });
        }

        @Override
        public int getItemCount() {
            return mBoughtAlbum.size();
        }

    }

    /**
     * Does no background work: it shows the load-more indicator in onPreExecute and starts the
     * fetch in onPostExecute, both on the UI thread, after a pass through
     * AppConfig.FULL_TASK_EXECUTOR.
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
            // The swipe spinner also shows during load-more; onCompleted or onError turns it off
            // together with the indicator.
            mSwipeLayout.setRefreshing(true);
            fetchBoughtAlbum();
        }
    }
}
