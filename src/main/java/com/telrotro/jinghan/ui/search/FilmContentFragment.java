/*
 * Shows a filterable, paged film list with a row of category selectors that scrolls with the list
 * and a pinned copy that appears once the row scrolls off-screen. Categories come from the film
 * API when online, which also caches them in SharedPreferences, or from that cache when offline.
 * Each category change, pull-to-refresh or near-bottom scroll calls loadData. A weakly held
 * Subscriber then replaces or appends list data according to doWhat. isDone and mIsLoadingMore act
 * as busy flags: they are set before a request and cleared by the subscriber or by the offline
 * branch of loadData.
 */
package com.telrotro.jinghan.ui.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.mofun.rx.SubscriberWithWeakHost;
import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.common.FilmCategory;
import com.telrotro.jinghan.dto.section.SectionWrapper;
import com.telrotro.jinghan.server.api3.FilmApi;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.home.NoWebConfig;
import com.telrotro.jinghan.ui.section.SectionBySortAdapter;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.widget.CategoryHeadView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class FilmContentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.search_list_view)
    RecyclerView mSearchListView;
    @InjectView(R.id.show_category_panel)
    LinearLayout mShowCategoryPanel;
    @InjectView(R.id.category_title)
    FrameLayout mCategoryTitle;
    @InjectView(R.id.category_panel)
    CategoryHeadView mCategoryPanel;
    @InjectView(R.id.category_layout)
    LinearLayout mCategoryLayout;
    @InjectView(R.id.sectionListPlaceHolder)
    FrameLayout mSectionListPlaceHolder;
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    @InjectView(R.id.category_title_panel)
    LinearLayout mCategoryTitlePanel;

    /**
     * In-list category selector, added as the adapter's first header. mCategoryPanel is the pinned
     * twin, kept in sync with it by OnCheckChangeListener.
     */
    CategoryHeadView header;

    /**
     * Category index to the currently chosen option. It is seeded from the header's checked items
     * and then sent with every list request.
     */
    private HashMap<Integer, FilmCategory.Category> mCategoryMap = new HashMap<>();
    List<FilmCategory> mCategoryList;
    private int mCategoryIndex = 0;
    private String mCheckStr = "";
    private static final String FILMCATEGORY = "FILMCATEGORY" ;
    private boolean isDone;//防止分类选项在否正在刷新时切换造成的错误
    /**
     * mCursor, totalCount and the initial mCategoryIndex are not read anywhere in this file. The
     * load offset comes from the adapter's list size instead.
     */
    private int mCursor=0;
    /**
     * isRefresh and isLoadMore are the two values doWhat takes. They match the case 0 and case 1
     * branches in Subscriber.doOnNext.
     */
    private int isRefresh=0;
    private int isLoadMore=1;
    private int doWhat=0;//根据滑动刷新或下拉刷新，默认为0：刷新，1：加载更多，0和1仅表示位置，不做实际判断
    boolean mIsLoadingMore = false;
    private int totalCount;//数据库中数据的总数
    private int pageCount=20;//每次请求返回数据的条数
    LinearLayoutManager mLayoutManager;
    private SectionBySortAdapter mAdapter;

    @Override
    protected void onFragmentLayoutInit() {
        // Binds the views first, because every later line here dereferences an injected field.
        ButterKnife.inject(this, getFragmentViewRoot());

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Places the refresh spinner 200 px down, measured from the top of the layout.
        mSwipeLayout.setProgressViewEndTarget(false, 200);

        mSearchListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mSearchListView.setLayoutManager(mLayoutManager);

        mCategoryPanel.setOnCheckChangeListener(new OnCheckChangeListener(mCategoryPanel));
        // Consuming every touch stops taps on the pinned category bar from passing through to the
        // list beneath it.
        mCategoryLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        header = new CategoryHeadView(this.getActivity());
        header.setOnCheckChangeListener(new OnCheckChangeListener(header));
        mAdapter = new SectionBySortAdapter(getActivity());
        mAdapter.addHeader(header);
        LinearLayout divisionView = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.division, mSearchListView, false);
        mAdapter.addHeader(divisionView);
        mSearchListView.setAdapter(mAdapter);

        // Posting delays the notify until the RecyclerView has been attached and laid out, so the
        // two header views get bound.
        mSearchListView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });

        mSearchListView.setOnScrollListener(new android.support.v7.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                Log.i("header==", "bottom=" + header.getBottom());
                // When less than 80 px of the in-list header is still visible, the pinned bar is
                // shown. An expanded pinned panel is collapsed back to its title row and resynced
                // to the last choice.
                if (header.getBottom() < 80) {
                    mCategoryLayout.setVisibility(View.VISIBLE);
                    if (mCategoryPanel.getVisibility() == View.VISIBLE) {
                        mCategoryPanel.setVisibility(View.GONE);
                        mCategoryTitle.setVisibility(View.VISIBLE);
                        //切换标题
                        mCategoryPanel.setChecked(mCategoryIndex, mCheckStr);
                    }

                    initCategoryTitle();

                }else {
                    mCategoryLayout.setVisibility(View.GONE);
                }

                // The adapter count includes the two headers. With 20 items loaded, lastPosition
                // is 21, so loading starts once position 18 or later is visible while scrolling
                // down. The offset passed is the data list size, 20 here, so the next page follows
                // the loaded ones.
                int lastPosition = mSearchListView.getAdapter().getItemCount() - 1;
                int position = mLayoutManager.findLastVisibleItemPosition();
                if (position > lastPosition - 4 && !mIsLoadingMore && dy > 0) {
                    mIsLoadingMore = true;
                    doWhat = isLoadMore;
                    loadData(mAdapter.getmList().size());
                }
            }
        });

        mCategoryLayout.setVisibility(View.GONE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.film_content);
        ButterKnife.inject(this, getFragmentViewRoot());
        return getFragmentViewRoot();
    }

    @Override
    protected void onFragmentDataBind() {
        // The dialog is hidden by the subscriber, by the error path, or by the offline branches
        // when nothing can load.
        showLoadingDialog();


        isDone = false;

        initCategoryVIew();
    }

    /**
     * Returns null when nothing has been cached yet, so callers must null-check.
     */
    private List<FilmCategory> getFilmCategory(){

        List<FilmCategory> categorys = null ;
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(FILMCATEGORY, Context.MODE_PRIVATE) ;
        String json = sharedPreferences.getString(FILMCATEGORY, "") ;
        if(!TextUtils.isEmpty(json)){
            categorys = Api.apiGson().fromJson(json, new TypeToken<List<FilmCategory>>(){}.getType()) ;
        }
        return categorys;
    }
    private void setFilmcategory(List<FilmCategory> category){

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(FILMCATEGORY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(FILMCATEGORY,Api.apiGson().toJson(category));
        // commit writes synchronously on the calling thread, here the main thread inside doOnNext.
        editor.commit() ;
    }

    private void initCategoryVIew() {

        if (NetworkUtil.isNetConnecting()) {
            // Results are delivered on the main thread because doOnNext touches views and
            // preferences. A null list is skipped, which leaves the loading dialog showing until
            // doOnCompleted or an error arrives.
            FilmApi.getAllFilter().observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<List<FilmCategory>>() {
                @Override
                public void doOnCompleted() {
                    super.doOnCompleted();
                }

                @Override
                public void doOnError(Throwable e) {
                    ExceptionUtil.handleException(getActivity(), e);
                    hideLoadingDialog();
                }

                @Override
                public void doOnNext(List<FilmCategory> item) {

                    super.doOnNext(item);
                    if (null != item) {
                        mCategoryList = item;
                        setFilmcategory(item);
                        initCategoryView(item);
                    }
                }
            });
        }else {
            mCategoryList = getFilmCategory();
            if(null!=mCategoryList){
                // Posting to the header defers the setup until the header has been attached,
                // matching the online path, which also runs it later.
                header.post(new Runnable() {
                    @Override
                    public void run() {
                        initCategoryView(mCategoryList);
                    }
                });

            }else {
                hideLoadingDialog();
            }
        }
    }

    private void initCategoryView(List<FilmCategory> filmCategorys) {
        // Both selectors get the same list, so a category index means the same thing in header and
        // mCategoryPanel.
        header.init(filmCategorys);
        mCategoryPanel.init(filmCategorys);

        header.invalidate();
        mCategoryPanel.invalidate();

        // Seeds the selection map with each category's default choice before the first request at
        // offset 0.
        for (int i = 0; i < header.getCount(); i++) {
            mCategoryMap.put(i, header.getCheckedHead(i));
        }
        initCategoryTitle();
        loadData(0);
    }

    public void loadData(int corsur){
        // When offline, the refresh spinner, dialog and both busy flags are reset so that a later
        // scroll or pull can try again.
        if (NetworkUtil.isNetConnecting()) {
            FilmApi.getFilmList(corsur, pageCount, mCategoryList, mCategoryMap)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber(this));
        }else {
            NoWebConfig.noWebToast();
            mSwipeLayout.setRefreshing(false);
            hideLoadingDialog();
            isDone = false;
            mIsLoadingMore = false;
        }
    }

    private void initCategoryTitle() {
        // Rebuilds the summary of chosen filters each time it runs, which includes every scroll
        // event past the threshold.
        mCategoryTitlePanel.removeAllViews();
        Iterator iter = mCategoryMap.entrySet().iterator();
        int index = 0;
        int count = header.getCount();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            FilmCategory.Category category = (FilmCategory.Category) entry.getValue();
            LinearLayout view = newCategoryTitle(category);
            // A title is always added for the last index. Other indexes get a title only when the
            // map's value differs from header.getCheckedHead for that index.
            if (index == count - 1) {
                mCategoryTitlePanel.addView(view);
            } else if (!header.getCheckedHead(index).value.equals(category.value)) {
                mCategoryTitlePanel.addView(view);
            }
            index++;
        }
    }

    private LinearLayout newCategoryTitle(FilmCategory.Category category) {
        // The layout is inflated without a parent, so the layout params come from
        // mCategoryTitlePanel when the view is added.
        LinearLayout view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.category_textview, null);
        TextView textview = (TextView) view.findViewById(R.id.textView);
        if (textview != null) {
            textview.setText(category.value);
        }
        return view;
    }

    /**
     * 栏目控制相关
     */
    @OnClick(R.id.show_category_panel)
    public void onClick(View view) {
        // Only expands the panel. Collapsing happens in onScrolled once the header is off-screen
        // again.
        if (mCategoryPanel.getVisibility() == View.GONE) {
            mCategoryPanel.setVisibility(View.VISIBLE);
            mCategoryPanel.setChecked(mCategoryIndex, mCheckStr);
            mCategoryTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDone = false;
    }

    @Override
    public void onRefresh() {
        // With doWhat at refresh, the next response replaces the list. Clearing isDone lets
        // category taps work again during the reload.
        doWhat = isRefresh;
        isDone = false;
       loadData(0);
    }

    /**
     * The host is held weakly, so a response that arrives after the fragment is gone does not keep
     * it alive.
     */
    static class Subscriber extends SubscriberWithWeakHost<SectionWrapper, FilmContentFragment> {

        public Subscriber(FilmContentFragment host) {
            super(host);
        }

        @Override
        public void doOnCompleted() {
            final FilmContentFragment host = getHost();
            if (host == null) {
                return;
            }
            // The 500 ms delay keeps category changes blocked briefly after the data arrives,
            // before isDone is cleared.
            host.mSearchListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    host.hideLoadingDialog();
                    host.isDone = false;
                }
            },500);
        }

        @Override
        public void doOnError(Throwable e) {
            if(getHost()!=null&&getHost().getActivity()!=null){
                ExceptionUtil.handleException(getHost().getActivity(), e);
                // Both busy flags and the spinner are reset, so scrolling or pulling can retry
                // after a failure.
                getHost().mIsLoadingMore = false;
                getHost().mSwipeLayout.setRefreshing(false);
                getHost().mSearchListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getHost().hideLoadingDialog();
                        getHost().isDone = false;
                    }
                }, 500);
            }

        }

        @Override
        public void doOnNext(SectionWrapper item) {
            // Case 0 replaces the list and jumps to the top; case 1 appends a page. Both then fall
            // back to refresh mode. A null wrapper is ignored.
            if (item == null) {
                return;
            }
            switch (getHost().doWhat) {
                case 0:
                    getHost().mAdapter.getmList().clear();
                    getHost().mAdapter.getmList().addAll(item.list);
                    getHost().mAdapter.notifyDataSetChanged();
                    getHost().mSearchListView.scrollToPosition(0);
                    getHost().doWhat = getHost().isRefresh;
                    getHost().totalCount = item.count;
                    getHost().mSwipeLayout.setRefreshing(false);
                    break;
                case 1:
                    // When a repeated response for an already loaded offset comes back, its items
                    // are already contained, as judged by their equals, and are not appended a
                    // second time.
                    if (!getHost().mAdapter.getmList().containsAll(item.list)) {
                        getHost().mAdapter.getmList().addAll(item.list);
                    }
                    getHost().mAdapter.notifyDataSetChanged();
                    getHost().doWhat = getHost().isRefresh;
                    getHost().mIsLoadingMore = false;
                    getHost().totalCount = item.count;
                    break;
            }
        }
    }

    /**
     * Listens to both category views. The instance knows which view it serves and mirrors each
     * choice onto the other view.
     */
    class OnCheckChangeListener implements CategoryHeadView.OnCheckChangeListener {
        private CategoryHeadView mCategoryHeadView;

        OnCheckChangeListener(CategoryHeadView mCategoryHeadView) {
            this.mCategoryHeadView = mCategoryHeadView;
        }

        @Override
        public synchronized void onCheckChange(int categoryIndex, String key, String checkStr) {

            // The inner Category class needs an enclosing FilmCategory instance, so a throwaway
            // one is created here.
            FilmCategory.Category category = new FilmCategory().new Category();
            category.key = key;
            category.value = checkStr;
            // While a category-triggered reload is in flight, further changes are ignored. In that
            // case the map and the other view are not updated either.
            if (!isDone) {
                if (mCategoryHeadView.equals(header)) {
                    mCategoryIndex = categoryIndex;
                    mCheckStr = checkStr;
                    mCategoryMap.put(categoryIndex, category);
                    mCategoryPanel.setChecked(categoryIndex, checkStr);

                }
                if (mCategoryHeadView.equals(mCategoryPanel)) {
                    mCategoryIndex = categoryIndex;
                    mCheckStr = checkStr;
                    header.setChecked(mCategoryIndex, mCheckStr);
                    mCategoryMap.put(categoryIndex, category);
                }
                showLoadingDialog();
                doWhat=isRefresh;
                // Setting isDone before loadData blocks reentry. It is cleared by the subscriber
                // after 500 ms, by the offline branch of loadData, by onRefresh, or by
                // onDestroyView.
                isDone = true;
                loadData(0);
            }
        }
    }
}
