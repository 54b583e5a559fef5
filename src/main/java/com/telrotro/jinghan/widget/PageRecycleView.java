/*
 * Hosts a RecyclerView inside a SwipeRefreshLayout and keeps the item list, page cursor and
 * loading flags that drive paging. The CallBack fetches the data; it must answer each request with
 * initData and say through HasNextPage whether more remains. The AdapterCallBack builds and binds
 * rows by their position in getItems(). mLoading is set when a load is requested and cleared only
 * by initData, so scroll events in between cannot request the same page twice.
 */
package com.telrotro.jinghan.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list that asks its CallBack for the pages: firstLoadData when it is first shown,
 * lodeNextPage(cursor, pageSize) when scrolled to the end while HasNextPage(true), and
 * refreshData on a pull (when setIsNeedRefresh(true)). Each page comes back through initData and
 * moves the cursor on by a page; the AdapterCallBack makes and fills the rows of getItems().
 */
public class PageRecycleView extends FrameLayout {

    public interface CallBack {
        void initRecyclerView(RecyclerView recyclerView);

        void firstLoadData(int pagesize);

        void refreshData(int pagesize);

        void lodeNextPage(int cursor, int pagesize);

        void onRecyclerViewScrollStateChanged();

        void onRecyclerViewScrolled();
    }

    public interface AdapterCallBack {
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType);

        void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position);

        int getItemViewType(int position);
    }

    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager mLayoutManager;
    /**
     * The live list the adapter counts; getItems() hands out this same list.
     */
    private final List<Object> mItems = new ArrayList<Object>();
    private CallBack mCallBack;
    private AdapterCallBack mAdapterCallBack;
    /**
     * Rows per page, passed to every load request and added to the cursor for each page.
     */
    private int mPageSize = 20;
    /**
     * Offset of the next page: 0 at start and after a refresh, 40 after two pages of 20.
     */
    private int mCursor;
    private boolean mHasNextPage;
    private boolean mLoading;
    /**
     * Makes the first load happen only once, whichever of setCallBack and attaching to the window
     * comes second.
     */
    private boolean mFirstLoaded;

    public PageRecycleView(Context context) {
        this(context, null);
    }

    public PageRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(new Adapter());
        mSwipeRefreshLayout.addView(mRecyclerView);
        addView(mSwipeRefreshLayout);
        // Pull to refresh stays off until setIsNeedRefresh(true).
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied and redrawn before the new first page is requested, so the
                // refreshed page starts again at cursor 0.
                mCursor = 0;
                mItems.clear();
                mRecyclerView.getAdapter().notifyDataSetChanged();
                if (mCallBack != null) {
                    mCallBack.refreshData(mPageSize);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (mCallBack != null) {
                    mCallBack.onRecyclerViewScrollStateChanged();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mCallBack == null) {
                    return;
                }
                mCallBack.onRecyclerViewScrolled();
                // Loads when the last visible row is the last item; with an empty list both sides
                // are -1, so the check holds there too.
                if (mHasNextPage && !mLoading && mLayoutManager.findLastVisibleItemPosition() >= mItems.size() - 1) {
                    mLoading = true;
                    mCallBack.lodeNextPage(mCursor, mPageSize);
                }
            }
        });
    }

    public void setIsNeedRefresh(boolean isNeedRefresh) {
        mSwipeRefreshLayout.setEnabled(isNeedRefresh);
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    /**
     * The list here has no back-to-top button; kept for its callers.
     */
    public void setIsNeedTopBunton(boolean isNeedTopButton) {
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
        callBack.initRecyclerView(mRecyclerView);
        // If the view is already attached, the attach hook ran without a callback, so the first
        // load starts here.
        if (isAttachedToWindow()) {
            loadFirst();
        }
    }

    public void setAdapterCallBack(AdapterCallBack adapterCallBack) {
        mAdapterCallBack = adapterCallBack;
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadFirst();
    }

    private void loadFirst() {
        if (!mFirstLoaded && mCallBack != null) {
            mFirstLoaded = true;
            mLoading = true;
            mCallBack.firstLoadData(mPageSize);
        }
    }

    /**
     * Starts false, so no next page is requested until the caller says more remains.
     */
    public void HasNextPage(boolean hasNextPage) {
        mHasNextPage = hasNextPage;
    }

    /**
     * Adds a page of items.
     */
    public void initData(List<?> items) {
        // The cursor grows by the page size whatever count came back, so a short page of 7 still
        // moves it by 20.
        mItems.addAll(items);
        mCursor += mPageSize;
        mLoading = false;
        // Ends any pull-to-refresh spinner once the data arrives.
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    public List<Object> getItems() {
        return mItems;
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return mAdapterCallBack.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            mAdapterCallBack.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapterCallBack.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            // Zero rows until the AdapterCallBack is set, so the delegating methods above are
            // never called without it.
            return mAdapterCallBack == null ? 0 : mItems.size();
        }
    }
}
