/*
 * Wraps an inflated pull-to-refresh list that pages the user's works from MicroBlogApi and appends
 * them to one list shared with the adapter. The usual order is construct, optionally set a header,
 * footer and listener, then call setAdapter(), which wires the scroll and refresh listeners and
 * fetches the first page. Paging state lives in mCursor, the page size and isloading.
 * onLastItemVisible advances the cursor, a failure rolls it back, and pull-down resets it to 0.
 * Load and scroll events are forwarded to the EventListener so the host can update its own views.
 */
package com.telrotro.jinghan.ui.personal.wrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mofun.widget.PullToRefreshListViewExtend;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.dto.microblog.MicroBlogWrapper;
import com.telrotro.jinghan.server.api3.MicroBlogApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class PersonalWorkListView implements PersonalWorkListAdapter.EventListener {
    public PersonalWorkListAdapter adapter;

    private View mViewRoot;

    private Context context;

    @InjectView(R.id.mofunshow_list)
    PullToRefreshListViewExtend mMofunshowList;

    private List<MicroBlogDetail> details;

    private boolean mIsShowThumbnail = false;

    /**
     * Page size; 0 means the default of 20 returned by getCount().
     */
    private int mCount;

    private View header;

    private View footer;

    private boolean isloading = false;

    private String url;

    private long mUserId;

    private long mSectionId;

    private long mDialogId;

    private boolean showAll = false;

    /**
     * Offset of the next page to request, moved in steps of getCount().
     */
    private int mCursor = 0;

    /**
     * Keeps the last positive count from the server, so a response with count 0 does not reset it.
     */
    private int total = 0;

    /**
     * Position reported by the adapter on item click; -1 until an item is clicked.
     */
    private int mSelectedItemPosition = -1;

    public HashMap<Long, WeakReference<View>> getSectionWeakViewMap() {
        // Reads from the adapter, so it returns null until setAdapter() has created one.
        return adapter != null ? adapter.getSectionWeakViewMap() : null;
    }

    public void setSectionWeakViewMap(HashMap<Long, WeakReference<View>> sectionWeakViewMap) {
        this.sectionWeakViewMap = sectionWeakViewMap;
    }

    private HashMap<Long, WeakReference<View>> sectionWeakViewMap;

    public PersonalWorkListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(PersonalWorkListAdapter adapter) {
        this.adapter = adapter;
    }

    public int getCount() {
        return mCount == 0 ? 20 : mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener mEventListener) {
        this.mEventListener = mEventListener;
    }

    private EventListener mEventListener;

    public PersonalWorkListView(Context ctx, long userId, String url, boolean isShowThumbnail, long SectionId, long DialogId, boolean showAll) {
        context = ctx;
        mUserId = userId;
        this.url = url;
        mSectionId = SectionId;
        mDialogId = DialogId;
        mIsShowThumbnail = isShowThumbnail;
        this.showAll = showAll;
        // Inflated with no parent, so the caller has to supply layout params, as
        // UnpublishShowFragment does.
        mViewRoot = LayoutInflater.from(context).inflate(R.layout.personal_works_listview, null);
        ButterKnife.inject(this, mViewRoot);
    }

    public View getViewRoot() {
        return mViewRoot;
    }

    public PullToRefreshListViewExtend getListView() {
        return mMofunshowList;
    }

    /**
     * Only stores the view; it is attached when setAdapter() runs.
     */
    public void addListViewHeader(View view) {
        header = view;

    }

    public void addlistViewFooter(View view) {
        footer = view;
    }

    public void setAdapter() {

        // A fresh list and cursor 0 mean that calling this again restarts paging from the first
        // page.
        details = new ArrayList<>();
        mCursor = 0;

        adapter = new PersonalWorkListAdapter(context, details, mIsShowThumbnail);
        adapter.setEventListener(this);

        if (header != null) {
            // Removing before adding keeps a repeated setAdapter() call from attaching the same
            // header twice.
            mMofunshowList.getRefreshableView().removeHeaderView(header);
            mMofunshowList.getRefreshableView().addHeaderView(header);
        }

        if (footer != null) {
            mMofunshowList.getRefreshableView().removeFooterView(footer);
            mMofunshowList.getRefreshableView().addFooterView(footer);
        }

        if (adapter != null)
            mMofunshowList.setAdapter(adapter);

        mMofunshowList.setMode(PullToRefreshBase.Mode.DISABLED);

        mMofunshowList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if(getEventListener()!=null) {
                    getEventListener().OnScrollChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(getEventListener()!=null) {
                    getEventListener().OnScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // 选中的条目滚出可见范围时停止播放视频
                if (mSelectedItemPosition < firstVisibleItem - 2 || mSelectedItemPosition >= firstVisibleItem + visibleItemCount - 1) {
                    adapter.stopVideo();
                }

            }
        });

        // 只支持下拉刷新
        mMofunshowList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {

                mMofunshowList.setRefreshing(true);
                mCursor = 0;

                // 下拉刷新时清空当前列表 避免重复出现在列表中
                details.clear();
                adapter.notifyDataSetChanged();
                fetchWorksData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {

            }
        });
        mMofunshowList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The guard stops repeated last-item events from stacking requests. With page size
                // 20, the cursor goes 0, 20, 40.
                if (!isloading) {
                    // 触发 mofunshow 更多
                    mCursor += getCount();
                    getEventListener().OnLoadNextPage();
                    fetchWorksData();
                    isloading = true;
                }
            }
        });

        fetchWorksData();
    }


    @Override
    public void setOnClickItem(int position) {
        mSelectedItemPosition = position;
    }


    /**
     * Notifies the listener, then requests getCount() items from offset mCursor; the results are
     * appended in onNext.
     */
    private void fetchWorksData() {
        if(getEventListener()!=null) {
            getEventListener().OnLoadWorksStart();
        }

        isloading = true;
        // Observing on the main thread lets the callbacks touch the list and the adapter directly.
        MicroBlogApi.getMyMofunshow(getCount(), mCursor, mUserId, mSectionId, mDialogId, url, showAll)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MicroBlogWrapper>() {
                    @Override
                    public void onCompleted() {
                        // Ends any pull-down spinner and allows the next page to be requested.
                        mMofunshowList.onRefreshComplete();
                        isloading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed next page moves the cursor back so the page is requested again.
                        if (mCursor > 0) {
                            mCursor -= getCount();
                        }
                        getEventListener().OnLoadWorksError(new MEException.MEUserFriendlyException(e.getMessage()));
                        isloading = false;
                    }

                    @Override
                    public void onNext(MicroBlogWrapper data) {
                        if (data != null) {
                            // details is the same list the adapter was built with, so appending
                            // and then notifying shows the new rows.
                            details.addAll(data.list);
                            adapter.notifyDataSetChanged();
                            if (data.count > 0) {
                                total = data.count;
                            }
                            getEventListener().OnLoadWorksComplete(total, adapter.getCount());
                        }
                    }
                });

    }

    public void stopVideo() {
        // Requires setAdapter() to have run first, because adapter is null until then.
        adapter.stopVideo();
    }

    public void stopAudio() {
        adapter.stopAudio();
    }

    /**
     * Callbacks run on the main thread for load events and on the list's scroll callbacks for
     * scroll events.
     */
    public interface EventListener {
        void OnLoadWorksStart();

        void OnLoadWorksError(MEException.MEUserFriendlyException ex);

        void OnScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
        void OnScrollChanged(AbsListView absListView, int scrollState);

        void OnLoadNextPage();

        void OnLoadWorksComplete(int total, int loadedCount);
    }


}
