/*
 * Shows a film list with a category filter panel and two sort cards, and pages results from
 * FilmApi into a SectionBySortAdapter. Categories come from the network and are cached as JSON in
 * SharedPreferences; when offline they come from that cache. Once categories are shown,
 * loadData(0) picks the all, hot or new query from mFilmSortTitle.type. Each request reports to
 * the static Subscriber, which reads doWhat to either replace the list or append to it, and clears
 * the isDone and mIsLoadingMore flags that gate further requests. Scrolling pins a compact
 * category bar once the first header nears the top, and it also requests the next page near the
 * end of the data.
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

import com.google.gson.reflect.TypeToken;
import com.mofun.rx.SubscriberWithWeakHost;
import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.common.FilmCategory;
import com.telrotro.jinghan.dto.section.SectionWrapper;
import com.telrotro.jinghan.server.api3.FilmApi;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.card.FilmSortCard;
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

public class FilmContentFragment_9_1 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    private static final String TAG = "FilmContentFragment_9_1";

    @InjectView(R.id.search_list_view)
    RecyclerView mSearchListView;
    /**
     * Holds two headers, head_first and a divider, ahead of the data rows. getmList() is the data
     * list that refreshes replace and page loads extend.
     */
    private SectionBySortAdapter mAdapter;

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
     * Full category tree from the server or the cache. Only the "all" query sends it, together
     * with mCategoryMap.
     */
    List<FilmCategory> mCategoryList;
    /**
     * Selected category for each panel row, keyed by row index. The check listener fills it, hot
     * and new sorts clear it, and initCategoryTitle renders it.
     */
    private HashMap<Integer, FilmCategory.Category> mCategoryMap = new HashMap<>();
    /**
     * mCategoryIndex and mCheckStr hold the last row and label checked on mCategoryPanel. They are
     * replayed through setChecked when the panel is reopened or collapses into the title bar.
     */
    private int mCategoryIndex = 0;
    private String mCheckStr = "";

    LinearLayoutManager mLayoutManager;
    private int mCursor = 0;

    /**
     * These are the values stored in doWhat: 0 makes Subscriber.doOnNext replace the list and 1
     * makes it append. They must match the case labels 0 and 1 there.
     */
    private int isRefresh = 0;
    private int isLoadMore = 1;

    /**
     * Mode of the request in flight, read when its result arrives. Scrolling sets it to
     * isLoadMore, while refresh and category checks set it to isRefresh. It is put back to
     * isRefresh after each result.
     */
    private int doWhat = 0;

    /**
     * True while a request started by a category check is pending, and onCheckChange ignores
     * checks while it is set. It is cleared 500 ms after a response or error, on refresh, offline,
     * and when the view is destroyed.
     */
    private boolean isDone;

    /**
     * Total item count reported by the last result. Scrolling stops asking for pages once the last
     * visible position reaches totalCount - 1.
     */
    private int totalCount;

    /**
     * Keeps repeated scroll events from starting overlapping page requests. It is cleared when an
     * appended page arrives, on error, or when a load finds no network.
     */
    boolean mIsLoadingMore = false;

    /**
     * Each page load passes the current data size as its cursor, so when every page is full the
     * cursors run 0, 20, 40.
     */
    private int pageCount = 20;//默认每页20条数据

    /**
     * First list header. Its bottom edge is read on every scroll to decide when the pinned
     * category bar appears.
     */
    private FilmSortCard head_first;

    /**
     * Used both as the preferences file name and as the key of the cached JSON inside it.
     */
    private static final String FILMCATEGORY = "FILMCATEGORY";

    /**
     * Sort card pinned outside the list. Its type field selects the loader in loadData (0 all, 1
     * hot, 2 new), and it shares mSortActionListener with head_first.
     */
    @InjectView(R.id.film_sort_title)
    FilmSortCard mFilmSortTitle;

    /**
     * Wires the bound views: refresh listener and colours, layout manager, the category check
     * listener, the two adapter headers and the scroll handler. The scroll handler reads
     * head_first, so that header is created before the handler is set.
     */
    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.inject(this, getFragmentViewRoot());

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeLayout.setProgressViewEndTarget(false, 300);//设置刷新时动画的显示位置
        mSearchListView.setOverScrollMode(View.OVER_SCROLL_NEVER);//取消边缘的发光
        mLayoutManager = new LinearLayoutManager(getActivity());
        mSearchListView.setLayoutManager(mLayoutManager);

        mCategoryPanel.setOnCheckChangeListener(new OnCheckChangeListener(mCategoryPanel));
        // Returning true consumes every touch on the category layout, so touches on it are not
        // handled by the views behind it.
        mCategoryLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mAdapter = new SectionBySortAdapter(getActivity());
        head_first = new FilmSortCard(getActivity());
        // Both sort cards share one listener, so a sort chosen on either card takes the same path.
        head_first.setDoSortActionListener(mSortActionListener);
        mFilmSortTitle.setDoSortActionListener(mSortActionListener);
        mAdapter.addHeader(head_first);
        // Inflated with the list as parent for its layout params but not attached, because the
        // adapter places it as a header.
        LinearLayout divisionLayout = (LinearLayout) LayoutInflater.from(getActivity()).
                inflate(R.layout.division, mSearchListView, false);
        mAdapter.addHeader(divisionLayout);
        mSearchListView.setAdapter(mAdapter);
        mSearchListView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
        //加载更多数据
        mSearchListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                Log.i("header==", "bottom="+head_first.getBottom());
                // When the first header's bottom is less than 80 px from the list top, the
                // category bar is pinned. An open panel collapses into the title bar and keeps its
                // checked item, and the title strip is rebuilt from mCategoryMap.
                if(head_first.getBottom() < 80){
                    mCategoryLayout.setVisibility(View.VISIBLE);
                    if(mCategoryPanel.getVisibility() == View.VISIBLE){
                        mCategoryPanel.setVisibility(View.GONE);
                        mCategoryTitle.setVisibility(View.VISIBLE);
                        mCategoryPanel.setChecked(mCategoryIndex, mCheckStr);
                    }
                    initCategoryTitle();
                    // Tags read here are the category keys set in newCategoryTitle. A strip
                    // holding only one entry tagged "0", or nothing at all, hides the bar.
                    if((mCategoryTitlePanel.getChildCount() == 1
                            &&"0".equals(mCategoryTitlePanel.getChildAt(0).getTag().toString()))
                            ||mCategoryTitlePanel.getChildCount() == 0){
                        //当标题view不存在时和只有默认类型时，不需要显示
                        mCategoryTitle.setVisibility(View.GONE);
                    }else{
                        mCategoryTitle.setVisibility(View.VISIBLE);
                    }
                }
                // Asks for the next page when the last visible position is above lastPosition - 4,
                // the user scrolls down, no page is pending and more items exist. Example: a data
                // count of 22 gives lastPosition 21, so positions 18 and up qualify while they
                // stay below totalCount - 1.
                int count = mAdapter.getDataCount()-1;
                int lastPosition = count;
                int position = mLayoutManager.findLastVisibleItemPosition();
                //检测是否加载更多
                if (position > lastPosition-4 && !mIsLoadingMore && dy > 0
                        && position<totalCount-1) {
                    Log.e(TAG, "onScrolled: "+count);
                    mIsLoadingMore = true;
                    doWhat = isLoadMore;
                    // The cursor is the current data size, so the next page starts after the rows
                    // already held.
                    loadData(mAdapter.getmList().size());
                }
            }
        });
        // The title bar starts hidden, and the scroll handler shows it only when the strip has
        // entries worth showing.
        mCategoryTitle.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.film_content_9_1);
        ButterKnife.inject(this, getFragmentViewRoot());
        return getFragmentViewRoot();
    }


    /**
     * The film list is not requested here. It loads only after the categories are shown, and with
     * no network and no cache it never loads.
     */
    @Override
    protected void onFragmentDataBind() {
        showLoadingDialog();
        isDone = false;
        initCategoryVIew();
    }

    /**
     * Returns null when nothing is cached. Otherwise it parses the JSON list that setFilmcategory
     * wrote, using the API's Gson instance.
     */
    private List<FilmCategory> getFilmCategory(){
        List<FilmCategory> categoryList = null;
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(FILMCATEGORY, Context
                .MODE_PRIVATE);
        //读取缓存的分类数据
        String categoryStr = sharedPreferences.getString(FILMCATEGORY, "");
        if(!TextUtils.isEmpty(categoryStr)){
            categoryList = Api.apiGson().fromJson(categoryStr, new TypeToken<List<FilmCategory>>(){}.getType());
        }
        return categoryList;
    }

    /**
     * commit writes synchronously on the calling thread. Here that is the main thread, because the
     * caller observes on AndroidSchedulers.mainThread().
     */
    private void setFilmcategory(List<FilmCategory> filmCategoryList){
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(FILMCATEGORY, Context
                .MODE_PRIVATE);
        //添加对应的数据
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(FILMCATEGORY, Api.apiGson().toJson(filmCategoryList));
        editor.commit();
    }

    /**
     * Online, fetches all filters, caches them and builds the panel. Offline, it reads the cache
     * and posts the build to the list so it runs on a later main-thread turn. With no cache, it
     * only hides the dialog.
     */
    private void initCategoryVIew() {

        if(NetworkUtil.isNetConnecting()) {
            FilmApi.getAllFilter().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<List<FilmCategory>>() {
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
                            if(item!=null){
                                mCategoryList = item;
                                setFilmcategory(item);
                                initCategoryView(item);
                            }
                        }
                    });
        }else{
            mCategoryList = getFilmCategory();
            if(mCategoryList!=null){
                mSearchListView.post(new Runnable() {
                    @Override
                    public void run() {
                        initCategoryView(mCategoryList);
                    }
                });
            }else{
                hideLoadingDialog();
            }
        }
    }

    /**
     * Fills the panel, rebuilds the title strip and requests page 0. It is called when categories
     * arrive and again by doAll.
     */
    private void initCategoryView(List<FilmCategory> filmCategorys) {
        mCategoryPanel.init(filmCategorys);
        mCategoryPanel.invalidate();
        initCategoryTitle();
        loadData(0);
    }

    /**
     * A type other than 0, 1 or 2 loads nothing and leaves the loading dialogs as they are.
     */
    public void loadData(int corsur){
        switch (mFilmSortTitle.type){
            case 0:
                loadDataAll(corsur);
                break;
            case 1:
                loadDataHot(corsur);
                break;
            case 2:
                loadDataNew(corsur);
                break;
        }
    }

    /**
     * Only this query sends mCategoryList and mCategoryMap, so category selections filter the all
     * mode alone. Offline, it shows a toast and clears the spinner, the dialog and both request
     * flags, so a later scroll or check can retry.
     */
    public void loadDataAll(int corsur) {

        showLoadingDialogAnim();
        if(NetworkUtil.isNetConnecting()) {
            FilmApi.getFilmList(corsur, pageCount, mCategoryList, mCategoryMap).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber(this));
        }else{
            NoWebConfig.noWebToast();
            mSwipeLayout.setRefreshing(false);
            hideLoadingDialog();
            isDone = false;
            mIsLoadingMore = false;
        }
    }

    //获取最新的筛选数据
    public void loadDataNew(int corsur) {

        showLoadingDialogAnim();
        if(NetworkUtil.isNetConnecting()) {
            // Sends only the cursor and page size, so category selections do not apply. The
            // offline branch matches loadDataAll.
            FilmApi.getFilmListNew(corsur, pageCount).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber(this));
        }else{
            NoWebConfig.noWebToast();
            mSwipeLayout.setRefreshing(false);
            hideLoadingDialog();
            isDone = false;
            mIsLoadingMore = false;
        }
    }

    //获取最热的筛选数据
    public void loadDataHot(int corsur) {

        showLoadingDialogAnim();
        if(NetworkUtil.isNetConnecting()) {
            // Like loadDataNew, this query carries no category filters.
            FilmApi.getFilmListHot(corsur, pageCount).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber(this));
        }else{
            NoWebConfig.noWebToast();
            mSwipeLayout.setRefreshing(false);
            hideLoadingDialog();
            isDone = false;
            mIsLoadingMore = false;
        }
    }


    /**
     * Rebuilds the title strip from mCategoryMap. The entry with key i is shown only if its value
     * differs from the panel's checked head at row i; the entry with key count - 1 is always
     * shown. Example: with count 3, entries for rows 0 and 1 can be skipped and row 2's cannot.
     */
    private void initCategoryTitle() {
        mCategoryTitlePanel.removeAllViews();//移除所有元素
        Iterator<Map.Entry<Integer, FilmCategory.Category>> iter = mCategoryMap.entrySet().iterator();
        int index = 0;
        int count = mCategoryPanel.getCount();
        while (iter.hasNext()) {
            Map.Entry<Integer, FilmCategory.Category> entry = iter.next();
            FilmCategory.Category category = entry.getValue();
            LinearLayout categoryTextView = newCategoryTitle(category);
            //对类型进行控制，只显示不一样的类型
            if(entry.getKey()==count-1){//最后一个类型总是显示
                mCategoryTitlePanel.addView(categoryTextView);
            }else if(!mCategoryPanel.getCheckedHead(entry.getKey()).value.equals(category.value)){
                mCategoryTitlePanel.addView(categoryTextView);
            }
            index++;
        }
    }

    /**
     * Inflated with no parent, so the row gets default params when the strip adds it. The tag
     * holds the category key that the "0" checks read. If the layout has no textView, the row
     * stays blank and untagged.
     */
    private LinearLayout newCategoryTitle(FilmCategory.Category category) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).
                inflate(R.layout.category_textview, null);
        TextView textview = (TextView) layout.findViewById(R.id.textView);
        if(textview!=null){
            textview.setText(category.value);
            layout.setTag(category.key);
        }
        return layout;
    }

    /**
     * Clears isDone so the block on checks does not outlive the view, then nulls the bound fields.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDone = false;
        ButterKnife.reset(this);
    }

    /**
     * Reloads page 0 in the current sort mode and replaces the list. Clearing isDone also reopens
     * category checks.
     */
    @Override
    public void onRefresh() {

        doWhat = isRefresh;
        isDone = false;
        loadData(0);
    }

    //排序回调处理
    FilmSortCard.DoSortActionListener mSortActionListener = new FilmSortCard.DoSortActionListener() {
        // Hot and new drop all category filters and empty the list before loading.
        @Override
        public void doHotSort() {
            mCategoryTitle.setVisibility(View.GONE);
            mCategoryPanel.setVisibility(View.GONE);
            mCategoryMap.clear();
            // The data is emptied before the request so rows from the old mode are not shown while
            // loading. doWhat is left unchanged, so with its usual value 0 the result replaces the
            // list.
            mAdapter.getmList().clear();
            mAdapter.notifyDataSetChanged();
            loadDataHot(0);
        }

        @Override
        public void doNewSort() {
            mCategoryTitle.setVisibility(View.GONE);
            mCategoryPanel.setVisibility(View.GONE);
            mCategoryMap.clear();
            mAdapter.getmList().clear();
            mAdapter.notifyDataSetChanged();
            loadDataNew(0);
        }

        @Override
        public void doAll() {
            // After 500 ms, clears the strip and reruns initCategoryView, which reloads the panel
            // and page 0. mCategoryMap is not cleared here.
            mCategoryPanel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCategoryTitlePanel.removeAllViews();
                    initCategoryView(mCategoryList);
                }
            }, 500);
        }

        @Override
        public void doShowPanel() {
            // Opening the panel first sets the title bar from the strip's contents but always
            // hides it at the end, so the open panel takes the bar's place. Closing only hides the
            // panel.
            if(mCategoryPanel.getVisibility()==View.GONE) {
                if(mCategoryTitlePanel.getChildCount()==1&&"0".equals(mCategoryTitlePanel.getChildAt(0).getTag().toString())
                        ||mCategoryTitlePanel.getChildCount()==0){
                    //当标题view不存在时，和只有一个默认的时候，是不需要显示的
                    mCategoryTitle.setVisibility(View.GONE);
                }else{
                    mCategoryTitle.setVisibility(View.VISIBLE);
                }
                mCategoryPanel.setVisibility(View.VISIBLE);
                mCategoryPanel.setChecked(mCategoryIndex, mCheckStr);
                mCategoryTitle.setVisibility(View.GONE);
            }else{
                mCategoryPanel.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Turns a check on a category head into a stored filter and a fresh page-0 load.
     */
    class OnCheckChangeListener implements CategoryHeadView.OnCheckChangeListener {

        private CategoryHeadView mCategoryHeadView;

        OnCheckChangeListener(CategoryHeadView categoryHeadView) {
            mCategoryHeadView = categoryHeadView;
        }

        @Override
        public synchronized void onCheckChange(int categoryIndex, String key, String
                checkStr) {

            FilmCategory.Category category = new FilmCategory().new Category();
            category.key = key;
            category.value = checkStr;
            // Checks that arrive while isDone is set are dropped, not queued. Only checks from
            // mCategoryPanel update the stored selection and mCategoryMap, but a check from any
            // head still triggers the reload.
            if(!isDone) {//为true时表示请求尚未完结，不进行新的请求
                if (mCategoryHeadView.equals(mCategoryPanel)) {
                    mCategoryIndex = categoryIndex;
                    mCheckStr = checkStr;
                    mCategoryMap.put(categoryIndex, category);
                }

                showLoadingDialog();

                doWhat = isRefresh;
                isDone = true;
                loadData(0);
            }
        }
    }

    /**
     * Reaches the fragment only through getHost(). doOnCompleted and doOnError test it for null
     * before touching views.
     */
    static class Subscriber extends SubscriberWithWeakHost<SectionWrapper, FilmContentFragment_9_1> {

        public Subscriber(FilmContentFragment_9_1 host) {
            super(host);
        }


        @Override
        public void doOnCompleted() {

            // Returns early once the host is gone or its views were reset, because reset nulls
            // mSwipeLayout.
            if(getHost()==null||getHost().mSwipeLayout==null) return;
            getHost().hideLoadingDialogAnim();
            getHost().mSwipeLayout.setRefreshing(false);
            // The dialog hides and isDone clears 500 ms after completion, so category checks stay
            // blocked for that long after each response.
            getHost().mSearchListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //处理加载框消失
                    getHost().hideLoadingDialog();
                    getHost().isDone = false;
                }
            }, 500);
        }

        @Override
        public void doOnError(Throwable e) {
            // Clears mIsLoadingMore at once so a later scroll can ask for the page again. Like
            // doOnCompleted, it unblocks category checks after 500 ms.
            if(getHost()!=null&&getHost().getActivity()!=null) {
                getHost().hideLoadingDialogAnim();
                getHost().mSwipeLayout.setRefreshing(false);
                ExceptionUtil.handleException(getHost().getActivity(), e);
                getHost().mIsLoadingMore = false;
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
            // A null wrapper is ignored; both cases below read item.list.
            if(item!=null){
                getHost().totalCount = item.count;
            }else{
                return;
            }
            // Mode 0 replaces the data and scrolls to the top. Mode 1 appends unless the list
            // already contains every item of the page, which keeps a repeated page from being
            // added twice. Example: 20 rows plus a new page of 20 gives 40, so the next cursor is
            // 40. Both modes reset doWhat to 0.
            switch (getHost().doWhat){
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
                    if(!getHost().mAdapter.getmList().containsAll(item.list))
                        getHost().mAdapter.getmList().addAll(item.list);
                    getHost().mAdapter.notifyDataSetChanged();
                    getHost().doWhat = getHost().isRefresh;
                    getHost().mIsLoadingMore = false;
                    getHost().totalCount = item.count;
                    break;
            }
        }
    }
}
