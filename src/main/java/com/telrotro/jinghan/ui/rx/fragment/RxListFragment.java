package com.telrotro.jinghan.ui.rx.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.RxListBaseDataSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterAble;
import com.telrotro.jinghan.ui.rx.layoutmanager.ILayoutManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * A paged list: its subscriber (bound through RxListFragmentBind or SRxListFragmentBind) gives
 * the page at cursor, which is appended to the adapter; cursor then moves on by the page's size.
 * Scrolling to the end loads the next page while the pages are not empty and cursor is below
 * TOTAL_COUNT (the count of the last page; 0 when the server gives none). Pulling down, or a
 * refresh after cursor is set to 0, loads the first page again, which replaces the rows. With no
 * rows after a load, the empty view shows.
 */
public abstract class RxListFragment extends BaseFragment {

    public int PAGE_COUNT = 20;
    /** Where the next page starts: the number of rows loaded so far. */
    public int cursor = 0;
    /** The count that the last page gave. */
    public int TOTAL_COUNT = 0;

    public RxAdapterAble adapter;
    public RecyclerView mRecyclerView;

    private RxListBaseDataSubscriber mSubscriber;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mEmptyView;
    private ILayoutManager mLayoutManager;
    private Subscription mLoading;
    private boolean mHasMore = true;
    private int[] mPadding;
    private Integer mBackgroundColor;

    abstract ILayoutManager getLayoutManager();

    /**
     * Takes the adapter (a RecyclerView.Adapter) and the subscriber that loads the pages.
     */
    public void bind(RxAdapterAble adapter, RxListBaseDataSubscriber subscriber) {
        this.adapter = adapter;
        this.mSubscriber = subscriber;
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter((RecyclerView.Adapter) adapter);
        }
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPadding = new int[]{left, top, right, bottom};
        if (mRecyclerView != null) {
            mRecyclerView.setPadding(left, top, right, bottom);
        }
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        if (getFragmentViewRoot() != null) {
            getFragmentViewRoot().setBackgroundColor(color);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.rx_list_fragment);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onFragmentLayoutInit() {
        if (mRecyclerView != null) {
            return;
        }
        View root = getFragmentViewRoot();
        mRecyclerView = (RecyclerView) root.findViewById(R.id.rx_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.rx_list_swipe);
        mEmptyView = root.findViewById(R.id.empty_view_root);
        mEmptyView.setVisibility(View.GONE);
        mLayoutManager = getLayoutManager();
        mRecyclerView.setLayoutManager(mLayoutManager.getLayoutManager());
        if (mPadding != null) {
            mRecyclerView.setPadding(mPadding[0], mPadding[1], mPadding[2], mPadding[3]);
        }
        if (mBackgroundColor != null) {
            root.setBackgroundColor(mBackgroundColor);
        }
        if (adapter != null) {
            mRecyclerView.setAdapter((RecyclerView.Adapter) adapter);
        }
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cursor = 0;
                load();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mLoading == null && mHasMore && adapter != null && adapter.size() > 0
                        && mLayoutManager.findLastVisiblePosition() >= adapter.size() - 1) {
                    load();
                }
            }
        });
    }

    /**
     * The first page loads when the view is first made; a view made again keeps its rows.
     */
    @Override
    protected void onFragmentDataBind() {
        if (adapter != null && adapter.size() == 0 && mLoading == null) {
            load();
        }
    }

    /**
     * Loads the page at cursor now, in place of a load under way.
     */
    @Override
    public void refresh(Bundle data) {
        if (data != null && getArguments() != null) {
            getArguments().putAll(data);
        }
        if (getView() != null) {
            load();
        }
    }

    private void load() {
        if (mSubscriber == null || adapter == null) {
            return;
        }
        if (mLoading != null) {
            mLoading.unsubscribe();
            mLoading = null;
        }
        final RxListBaseDataSubscriber subscriber = mSubscriber;
        final int from = cursor;
        subscriber.onStart();
        Observable<RxBaseData> page = subscriber.bindData();
        if (page == null) {
            loaded();
            subscriber.onCompleted();
            return;
        }
        mLoading = page.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RxBaseData>() {
            @Override
            public void onNext(RxBaseData data) {
                if (from == 0) {
                    adapter.clear();
                }
                int size = data == null || data.list == null ? 0 : data.list.size();
                if (size > 0) {
                    adapter.addAll(data.list);
                }
                cursor = from + size;
                TOTAL_COUNT = data == null ? 0 : data.count;
                mHasMore = size > 0 && (TOTAL_COUNT <= 0 || cursor < TOTAL_COUNT);
                adapter.notifyChanged();
                subscriber.onNext(data);
            }

            @Override
            public void onCompleted() {
                loaded();
                subscriber.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                loaded();
                subscriber.onError(e);
            }
        });
    }

    private void loaded() {
        mLoading = null;
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mEmptyView.setVisibility(adapter.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        if (mLoading != null) {
            mLoading.unsubscribe();
            mLoading = null;
        }
        super.onDestroy();
    }
}
