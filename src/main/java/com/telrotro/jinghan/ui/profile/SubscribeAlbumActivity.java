/*
 * Lists the user's subscribed and paid albums, loaded from AlbumApi in pages of MAX_COUNT at an
 * offset cursor. onCreate sets up the list, pull-to-refresh and a touch listener, then loads the
 * first page with fetchBoughtAlbum. Three fields carry paging state across callbacks. cursor is
 * the next offset, mIsOnCreate marks that the next non-empty page replaces the list, and
 * mIsLoadingMore is a gate that opens while more items remain. Lifting a finger with the last item
 * fully visible and the gate open runs AsyncLoadMoreTask, which shows the load-more indicator and
 * calls fetchBoughtAlbum again.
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
import com.telrotro.jinghan.dto.card.OwnerAlbum;
import com.telrotro.jinghan.dto.card.OwnerAlbumWrapper;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.server.api3.AlbumApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.card.AlbumCard;
import com.telrotro.jinghan.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class SubscribeAlbumActivity extends ActionBarBaseActivity {
    @InjectView(R.id.back)
    ImageView mBack;
    @InjectView(R.id.cancel_button_wrapper)
    LinearLayout mCancelButtonWrapper;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.title_panel)
    RelativeLayout mTitlePanel;
    @InjectView(R.id.microbolog_listview)
    RecyclerView mMicrobologListview;
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    @InjectView(R.id.exit)
    TextView mExit;
    @InjectView(R.id.loading_progressBar)
    ProgressBar mLoadingProgressBar;
    @InjectView(R.id.load_more_indicator)
    RelativeLayout mLoadMoreIndicator;
    @InjectView(R.id.loading_image)
    ImageView mLoadingImage;
    @InjectView(R.id.loading_image_wrapper)
    RelativeLayout mLoadingImageWrapper;
    /**
     * Page size for each request, and the step by which cursor advances per non-empty page.
     */
    public static final int MAX_COUNT = 20;
    // 列表滚动助手
    private LinearLayoutManager linearLayoutManager;
    private List<OwnerAlbum> mBoughtAlbum;
    private BoughtAlbumAdapter adapter;
    /**
     * Offset passed to the next request; reset to 0 on refresh.
     */
    private int cursor = 0;
    /**
     * True after start or refresh until a non-empty page arrives; while set, that page replaces
     * the list instead of being appended.
     */
    private boolean mIsOnCreate = true;
    /**
     * Gate for load-more. onNext opens it while cursor is still below the server's count. It is
     * closed when a load starts or when all items are fetched.
     */
    private boolean mIsLoadingMore = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribed_album);
        ButterKnife.inject(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        linearLayoutManager = new LinearLayoutManager(this);
        mMicrobologListview.setLayoutManager(linearLayoutManager);
        AppEvent.onEvent("user_center_my_collections_7_1");

        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );

        // Resetting cursor and mIsOnCreate makes the refreshed first page replace the list instead
        // of being appended.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cursor = 0;
                mIsOnCreate = true;
                mSwipeLayout.setRefreshing(true);
                fetchBoughtAlbum();
            }
        });
        mBoughtAlbum = new ArrayList<OwnerAlbum>();
        adapter = new BoughtAlbumAdapter();
        mMicrobologListview.setAdapter(adapter);

        // On finger lift, loads the next page only if the last item is fully visible and the gate
        // is open.
        mMicrobologListview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:

                        // With an empty list both positions are -1 (RecyclerView.NO_POSITION); the
                        // gate stays closed until the first page lands.
                        int lastPosition = mMicrobologListview.getAdapter().getItemCount() - 1;
                        int lastVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        if (lastVisiblePosition == lastPosition && mIsLoadingMore) {
                            // Cleared before the task starts so repeated touches cannot queue a
                            // second load. onNext sets it again, or onError if the load fails.
                            mIsLoadingMore = false;
                            new AsyncLoadMoreTask().executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
                        }
                        break;
                }
                // Returning false leaves scrolling and other touch handling to the RecyclerView.
                return false;
            }
        });


        // The loading image's drawable must be an AnimationDrawable, or the cast fails; its
        // wrapper is hidden once the first request finishes.
        AnimationDrawable loadingImageDrawable = (AnimationDrawable) mLoadingImage.getDrawable();
        loadingImageDrawable.start();
        // First request runs with cursor 0 and mIsOnCreate true.
        fetchBoughtAlbum();
        mCancelButtonWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Requests MAX_COUNT items from offset cursor. Callbacks are delivered on the main thread
     * because they change views and the shared paging fields.
     */
    private void fetchBoughtAlbum() {
        rx.Observable<OwnerAlbumWrapper> observable = AlbumApi.getSubscribeAndPaidList(cursor, MAX_COUNT);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OwnerAlbumWrapper>() {
                    @Override
                    public void onCompleted() {
                        // A finished stream stops the refresh spinner and hides both the initial
                        // and the load-more indicators.
                        mSwipeLayout.setRefreshing(false);
                        mLoadingImageWrapper.setVisibility(View.GONE);
                        mLoadMoreIndicator.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        mSwipeLayout.setRefreshing(false);
                        ToastUtils.show(throwable.getMessage(), Toast.LENGTH_SHORT);
                        mLoadingImageWrapper.setVisibility(View.GONE);
                        mLoadMoreIndicator.setVisibility(View.GONE);
                        // A failed load-more opens the gate again, so the page can be asked for once
                        // more.
                        if (!mIsOnCreate) {
                            mIsLoadingMore = true;
                        }
                    }

                    @Override
                    public void onNext(OwnerAlbumWrapper albumWrapper) {
                        // A null or empty page leaves cursor and mIsLoadingMore unchanged. It
                        // leaves the list too, unless it is the first page, which empties it.
                        if (albumWrapper != null && albumWrapper.list != null && albumWrapper.list.size() > 0) {
                            // The first non-empty page after start or refresh clears the old
                            // items; a later page only hides the load-more indicator.
                            if (mIsOnCreate) {
                                mBoughtAlbum.clear();
                                mIsOnCreate = false;
                            } else {
                                mLoadMoreIndicator.setVisibility(View.GONE);
                            }
                            // Advances by the page size, not by the number of items received.
                            // Example: a first page of 20 with count 45 leaves cursor at 20, and
                            // 20 < 45 opens the gate.
                            cursor += MAX_COUNT;
                            mBoughtAlbum.addAll(albumWrapper.list);
                            adapter.notifyDataSetChanged();
                            int count = albumWrapper.count;
                            // Example: with count 45, cursor reaches 60 after three pages and 60 >
                            // 45 stops loading. With count 40, cursor 40 reaches 40 and stops it
                            // too, so no request is made for an empty page.
                            if (mBoughtAlbum.size() == 0 || cursor >= count) {
                                mIsLoadingMore = false;
                            } else {
                                mIsLoadingMore = true;
                            }
                        } else if (mIsOnCreate) {
                            mBoughtAlbum.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Holds the AlbumCard used as the item view; the cast fails for any other view.
     */
    public class BoughtAlbumViewHolder extends RecyclerView.ViewHolder {
        public AlbumCard albumCard;

        public BoughtAlbumViewHolder(View itemView) {
            super(itemView);
            this.albumCard = (AlbumCard) itemView;
        }
    }

    /**
     * Reads mBoughtAlbum directly, so every change to that list is followed by
     * notifyDataSetChanged.
     */
    public class BoughtAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Every holder gets a new AlbumCard; the view type argument is not used, so all rows
            // are of one kind.
            AlbumCard albumCard = new AlbumCard(SubscribeAlbumActivity.this);
            return new BoughtAlbumViewHolder(albumCard);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            BoughtAlbumViewHolder boughtAlbumViewHolder = (BoughtAlbumViewHolder) viewHolder;
            // Position i indexes mBoughtAlbum, the same list getItemCount sizes.
            boughtAlbumViewHolder.albumCard.setData(mBoughtAlbum.get(i));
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
     * doInBackground does no work, while onPreExecute and onPostExecute run on the main thread.
     * The task therefore shows the load-more indicator, then turns on the refresh spinner and
     * calls fetchBoughtAlbum.
     */
    class AsyncLoadMoreTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            mLoadMoreIndicator.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mSwipeLayout.setRefreshing(true);
            fetchBoughtAlbum();
        }
    }

}
