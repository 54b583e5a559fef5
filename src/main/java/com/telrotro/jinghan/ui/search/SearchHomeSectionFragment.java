/*
 * Shows a list of film sections in two modes: with no keyword it browses by category, and with a
 * keyword it shows search results, both through one SearchHomeSectionAdapter. Categories come from
 * FilmApi when online and are cached as JSON in shared preferences for offline use. The current
 * choices live in mCategoryMap, which loadData sends to FilmApi.getFilmList. Two CategoryHeadView
 * instances are kept in step: one scrolls as the list's first header, and the other sits in a
 * pinned bar that the scroll listener reveals once the header scrolls away. Paging uses the
 * adapter's list size as the next cursor and stops at the server's totalCount, while isDone blocks
 * new category choices until the running load ends.
 */
package com.telrotro.jinghan.ui.search;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mofun.rx.SubscriberWithWeakHost;
import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.common.FilmCategory;
import com.telrotro.jinghan.dto.section.SectionWrapper;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.server.api3.FilmApi;
import com.telrotro.jinghan.server.api3.SearchApi;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.home.NoWebConfig;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.widget.CategoryHeadView;
import com.telrotro.jinghan.widget.SearchHomeInput;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements SearchHomeInput.EventListener so the input widget reports searches, resets and
 * keyword edits back here.
 */
public class SearchHomeSectionFragment extends BaseFragment implements SearchHomeInput.EventListener {

    private SearchHomeSectionAdapter mAdapter;
    @InjectView(R.id.search_input)
    SearchHomeInput mSearchInput;

    @InjectView(R.id.search_list_view)
    RecyclerView mSearchListView;

    @InjectView(R.id.show_category_panel)
    LinearLayout mShowCategoryPanel;

    @InjectView(R.id.category_title_panel)
    LinearLayout mCategoryTitlePanel;

    @InjectView(R.id.category_title)
    FrameLayout mCategoryTitle;

    @InjectView(R.id.category_panel)
    CategoryHeadView mCategoryPanel;
    @InjectView(R.id.category_layout)
    LinearLayout mCategoryLayout;
    @InjectView(R.id.sectionListPlaceHolder)
    FrameLayout mSectionListPlaceHolder;

    /**
     * The category selector added as the list's first header; mCategoryPanel is its pinned twin.
     */
    CategoryHeadView header;

    private LinearLayout divisionView;

    /**
     * Maps each category row index to its chosen option. It is seeded from the header's initial
     * choices, updated by OnCheckChangeListener and sent with every category load.
     */
    private HashMap<Integer, FilmCategory.Category> mCategoryMap = new HashMap<>();

    private int mCategoryIndex = 0; //当前的类别
    private String mCheckStr = ""; //当前的类别
    private int mCursor=0;

    /**
     * isRefresh (0) and isLoadMore (1) are the values doWhat takes; Subscriber.doOnNext switches
     * on the literals 0 and 1, so these numbers must stay in step with it.
     */
    private int isRefresh = 0;
    private int isLoadMore = 1;
    private int doWhat = isRefresh;
    LinearLayoutManager mLayoutManager;
    boolean mIsLoadingMore = false;
    /**
     * Page size sent with both category loads and keyword searches.
     */
    private int pageCount = 20;
    private String keyword = "";
    private int cursor;
    /**
     * Raised when a category choice starts a load. It is cleared 500 ms after that load completes
     * or fails, at once when offline, and on every data bind; while it is set, further choices are
     * ignored.
     */
    private boolean isDone;
    /**
     * Server-reported total for the current query; load-more stops once the adapter list holds
     * this many items.
     */
    private int totalCount;

    List<FilmCategory> mCategoryList;
    private SearchRetErrorFragment error_frg;


    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.inject(this, getFragmentViewRoot());
        mSearchInput.setEventListener(this);


        mSearchListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mSearchListView.setLayoutManager(mLayoutManager);

        // The pinned panel gets its own listener instance, so a check change can tell which of the
        // two selectors fired it.
        mCategoryPanel.setOnCheckChangeListener(new OnCheckChangeListener(mCategoryPanel));

        // Returning true consumes every touch on the category bar, so its parent views never
        // handle those events.
        mCategoryLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                return true;
            }
        });

        initHeaderAdapter();
        mSearchListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.i("header==", "bottom=" + header.getBottom());

                // Only while browsing categories (empty keyword): once the header's bottom edge is
                // less than 80 px from the list top, the pinned bar appears. If its full panel was
                // open, it collapses to the title strip and takes the current choice, and the
                // title chips are rebuilt.
                if (TextUtils.isEmpty(keyword)) {
                    if (header != null && header.getBottom() < 80) {
                        mCategoryLayout.setVisibility(View.VISIBLE);
                        if (mCategoryPanel.getVisibility() == View.VISIBLE) {
                            mCategoryPanel.setVisibility(View.GONE);
                            mCategoryTitle.setVisibility(View.VISIBLE);
                            mCategoryPanel.setChecked(mCategoryIndex, mCheckStr);
                        }
                        initCategoryTitle();
                    } else {
                        mCategoryLayout.setVisibility(View.GONE);
                    }
                }

                // Load-more fires when scrolling down with no load running, fewer items held than
                // totalCount, and the last visible position among the final four. For example,
                // with 30 adapter items lastPosition is 29, so it fires once position 26 is
                // visible.
                int lastPosition = mSearchListView.getAdapter().getItemCount() - 1;
                mLayoutManager.findFirstVisibleItemPosition();
                int mLastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                if (mLastVisibleItem > lastPosition-4 && !mIsLoadingMore && dy > 0 && mAdapter.getmList().size() < totalCount) {
                    mIsLoadingMore = true;
                    doWhat = isLoadMore;
                    // The current list size doubles as the cursor, so the next page starts right
                    // after the rows already shown; browsing and search page through different
                    // APIs.
                    if (TextUtils.isEmpty(keyword))
                        loadData(mAdapter.getmList().size());
                    else
                        searchSections(keyword,pageCount,mAdapter.getmList().size());
                }
            }
        });

        // Starts hidden; the scroll listener shows it only after the header leaves view.
        mCategoryLayout.setVisibility(View.GONE);

        if (error_frg == null) error_frg = new SearchRetErrorFragment();
        // Categories are fetched only when the activity starts without a keyword; a keyword search
        // is started later by onFragmentDataBind.
        if (TextUtils.isEmpty(((SearchHomeActivity) getActivity()).keyword))
            initCategoryVIew();
    }

    /**
     * Builds the adapter with the header selector and a divider as its two headers before any data
     * arrives. The posted notify refreshes the list after the adapter has been attached.
     */
    private void initHeaderAdapter() {

        //初始化Adapter的数据和样式
        header = new CategoryHeadView(getActivity());
        header.setOnCheckChangeListener(new OnCheckChangeListener(header));
        mAdapter = new SearchHomeSectionAdapter(getActivity());
        mAdapter.addHeader(header);



        divisionView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.division, mSearchListView,false);
        mAdapter.addHeader(divisionView);
        mSearchListView.setAdapter(mAdapter);
        mSearchListView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setContentView and getFragmentViewRoot come from BaseFragment; the root returned here is
        // the view ButterKnife binds.
        setContentView(R.layout.search_home_section_fragment);
        ButterKnife.inject(this, getFragmentViewRoot());
        return getFragmentViewRoot();
    }

    @Override
    protected void onFragmentDataBind() {
        // Clears the category-load guard on every bind, then re-syncs with the activity's keyword
        // only when it differs from the one already shown.
        isDone = false;
        if (!((SearchHomeActivity) getActivity()).keyword.equals(keyword)) {
            keyword = ((SearchHomeActivity) getActivity()).keyword;
            mSearchInput.et_search.setText(keyword);
            if (!TextUtils.isEmpty(keyword)) {
                showLoadingDialog();
                // After 500 ms the input is put in its searching state, with the pre-search area
                // hidden and cancel shown, and the search runs as if the button had been pressed.
                mSearchInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSearchInput.mPreSearchWrapper.setVisibility(View.GONE);
                        mSearchInput.et_search.setText(keyword);
                        mSearchInput.mCancelButton.setVisibility(View.VISIBLE);
                        OnSearchButtonClicked(keyword);
                    }
                }, 500);
            }
        }
    }

    private static final String FILMCATEGORY = "FILMCATEGORY";

    /**
     * Reads the list that setFilmcategory cached in the private FILMCATEGORY preferences file;
     * returns null when nothing has been stored yet.
     */
    private List<FilmCategory> getFilmCategory() {
        List<FilmCategory> categorys = null;
        SharedPreferences sharedPerferences = getActivity().getSharedPreferences(FILMCATEGORY, 0); //私有数据
        String json = sharedPerferences.getString(FILMCATEGORY, "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = Api.apiGson();
            categorys = gson.fromJson(json, new TypeToken<List<FilmCategory>>() {
            }.getType());
        }

        return categorys;
    }

    /**
     * Overwrites the cache with the latest server categories; commit writes synchronously on the
     * calling thread.
     */
    private void setFilmcategory(List<FilmCategory> category) {
        SharedPreferences sharedPerferences = getActivity().getSharedPreferences(FILMCATEGORY, 0); //私有数据
        SharedPreferences.Editor editor = sharedPerferences.edit();//获取编辑器
        editor.putString(FILMCATEGORY, Api.apiGson().toJson(category));
        editor.commit();
    }

    /**
     * Online, the server list replaces mCategoryList, refreshes the cache and builds both
     * selectors. Offline, the cached list is used instead, and when no cache exists no category
     * load is started.
     */
    private void initCategoryVIew() {
        if (NetworkUtil.isNetConnecting()) {
            FilmApi.getAllFilter()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<List<FilmCategory>>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            ExceptionUtil.handleException(getActivity(), e);
                        }

                        @Override
                        public void doOnNext(List<FilmCategory> item) {
                            super.doOnNext(item);
                            if (item != null) {
                                mCategoryList = item;
                                setFilmcategory(item);
                                initCategoryView(item);
                            }

                        }
                    });
        } else {
            mCategoryList = getFilmCategory();
            if (mCategoryList != null) {
                // Posting to header runs the build on the UI thread after the work already queued
                // there.
                header.post(new Runnable() {
                    @Override
                    public void run() {
                        initCategoryView(mCategoryList);
                    }
                });
            }
        }
    }

    /**
     * Both selectors get the same categories. Each row's initially checked option seeds
     * mCategoryMap before the title chips are drawn and the first page (cursor 0) is requested.
     */
    private void initCategoryView(List<FilmCategory> filmCategorys) {
        header.init(filmCategorys);
        mCategoryPanel.init(filmCategorys);
        header.invalidate();
        mCategoryPanel.invalidate();

        for (int i=0;i<header.getCount();i++){
            mCategoryMap.put(i, header.getCheckedHead(i));
        }

        initCategoryTitle();
        loadData(0);
    }

    /**
     * Requests one page of category-filtered sections starting at corsur; doWhat, set by the
     * caller, decides whether Subscriber replaces the list or appends to it.
     */
    public void loadData(int corsur) {

        // A keyword search removes all headers, so returning to browsing puts back the header
        // selector and a new divider before loading.
        if (mAdapter.getHeaders().size() == 0) {

            mAdapter.addHeader(header);
            divisionView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.division, mSearchListView,false);
            mAdapter.addHeader(divisionView);
            mSearchListView.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }

        if (NetworkUtil.isNetConnecting()) {
            FilmApi.getFilmList(corsur, pageCount, mCategoryList, mCategoryMap)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber(this));
        } else {
            // Offline, the dialog is dismissed and the guard cleared at once, because no
            // Subscriber will run to do it.
            NoWebConfig.noWebToast();
            hideLoadingDialog();
            isDone = false;
        }
    }

    /**
     * Holds the fragment weakly so a pending request does not keep a destroyed fragment alive;
     * every callback checks getHost() before touching it.
     */
    static class Subscriber extends SubscriberWithWeakHost<SectionWrapper, SearchHomeSectionFragment> {
        public Subscriber(SearchHomeSectionFragment host) {
            super(host);
        }

        @Override
        public void doOnCompleted() {
            if (getHost() == null) return;
            // Hiding the dialog and releasing the guard are delayed 500 ms, so category choices
            // stay blocked briefly after the page arrives.
            getHost().mSearchListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getHost() != null) {
                        getHost().hideLoadingDialog();
                        getHost().isDone = false;
                    }
                }
            }, 500);
        }

        @Override
        public void doOnError(Throwable e) {
            if (getHost() != null && getHost().getActivity() != null) {
                ExceptionUtil.handleException(getHost().getActivity(), e);
                // Clearing mIsLoadingMore lets the scroll listener retry the page on the next
                // downward scroll.
                getHost().mIsLoadingMore=false;
                getHost().mSearchListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getHost() == null) return;
                        getHost().hideLoadingDialog();
                        getHost().isDone = false;
                    }
                }, 500);
            }
        }

        @Override
        public void doOnNext(SectionWrapper item) {
            if (item != null && getHost() != null) {
                getHost().totalCount = item.count;
                // Case 0 (isRefresh) replaces the list and jumps to the top; case 1 (isLoadMore)
                // appends and releases the load-more flag. Both set doWhat back to refresh.
                switch (getHost().doWhat) {
                    case 0:
                        getHost().mAdapter.getmList().clear();
                        getHost().mAdapter.getmList().addAll(item.list);
                        getHost().mAdapter.notifyDataSetChanged();
                        getHost().mSearchListView.scrollToPosition(0);
                        getHost().doWhat = getHost().isRefresh;
                        getHost().totalCount = item.count;
                        break;
                    case 1:
                        // The page is skipped when all its items are already in the list, so a
                        // repeated cursor adds no rows; a page that only partly overlaps is
                        // appended whole.
                        if (!getHost().mAdapter.getmList().containsAll(item.list))
                            getHost().mAdapter.getmList().addAll(item.list);
                        getHost().mAdapter.notifyDataSetChanged();
                        getHost().doWhat = getHost().isRefresh;
                        getHost().mIsLoadingMore=false;
                        getHost().totalCount = item.count;
                        break;
                }
            }
        }
    }

    /**
     * Rebuilds the chips in the pinned title strip from mCategoryMap in its iteration order. The
     * last entry always gets a chip; any other gets one only when its value differs from the
     * option the header reports as checked at the same index.
     */
    private void initCategoryTitle() {
        mCategoryTitlePanel.removeAllViews();
        Iterator<Map.Entry<Integer, FilmCategory.Category>> iter = mCategoryMap.entrySet().iterator();
        int index = 0, count = header.getCount();
        while (iter.hasNext()) {
            Map.Entry<Integer, FilmCategory.Category> entry = iter.next();
            FilmCategory.Category category = entry.getValue();
            LinearLayout view = newCategoryTitle(category);
            if (index == count - 1) {
                mCategoryTitlePanel.addView(view);
            } else {
                if(header!=null && !header.getCheckedHead(index).value.equals(category.value))
                    mCategoryTitlePanel.addView(view);
            }
            index++;
        }
    }

    private LinearLayout newCategoryTitle(FilmCategory.Category category) {
        // Inflated without a parent; the caller adds it to the title strip.
        LinearLayout view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.category_textview, null);
        TextView textview = (TextView) view.findViewById(R.id.textView);
        if (textview != null)
            textview.setText(category.value);
        return view;
    }

    /**
     * Shared by both selectors; the constructor argument records which one this instance listens
     * to, so the other one can be updated to match.
     */
    class OnCheckChangeListener implements CategoryHeadView.OnCheckChangeListener {
        private CategoryHeadView mCategoryHeadView;

        OnCheckChangeListener(CategoryHeadView mCategoryHeadView) {
            this.mCategoryHeadView = mCategoryHeadView;
        }

        @Override
        public synchronized void onCheckChange(int categoryIndex, String key, String checkStr) {
            // The inner Category needs an enclosing FilmCategory instance, hence the throwaway
            // outer object.
            FilmCategory.Category category = (new FilmCategory()).new Category();
            category.key = key;
            category.value = checkStr;

            // While a load from an earlier choice is pending, the new choice is ignored entirely:
            // neither the map nor the other selector is updated.
            if (!isDone) {
                if (mCategoryHeadView.equals(header)) {
                    mCategoryIndex = categoryIndex;
                    mCheckStr = checkStr;
                    mCategoryMap.put(categoryIndex, category);
                    mCategoryPanel.setChecked(categoryIndex,checkStr);
                }
                if (mCategoryHeadView.equals(mCategoryPanel)) {
                    mCategoryIndex = categoryIndex;
                    mCheckStr = checkStr;
                    header.setChecked(mCategoryIndex, mCheckStr);
                    mCategoryMap.put(categoryIndex, category);
                }
                // Every accepted choice reloads from cursor 0 as a refresh and raises the guard
                // until Subscriber clears it.
                showLoadingDialog();
                doWhat = isRefresh;
                isDone = true;
                loadData(0);
            }
        }
    }


    /**
     * Expands the full panel in the pinned bar, restoring the last choice, and hides the title
     * strip; the scroll listener collapses it again while the header stays out of view.
     */
    @OnClick(R.id.show_category_panel)
    public void onClick(View view) {
        if (mCategoryPanel.getVisibility() == View.GONE) {
            mCategoryPanel.setVisibility(View.VISIBLE);
            mCategoryPanel.setChecked(mCategoryIndex, mCheckStr);/*恢复下次展开程选中时的状态*/
            mCategoryTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the guard so a load cut short by view teardown cannot block category choices on
        // the next view.
        isDone = false;
    }

    @Override
    public void OnSearchInputTouched(Fragment from) {

    }

    /**
     * Switches to search mode: headers are removed, the pinned bar is hidden and the first page is
     * requested from cursor 0. An empty keyword only shows a toast.
     */
    @Override
    public void OnSearchButtonClicked(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
             /* 核心代码，执行搜索指令 */
            this.keyword = keyword;
            cursor = 0;
            showLoadingDialog();
            mAdapter.clearHeader();
            mCategoryLayout.setVisibility(View.GONE);
            AppEvent.onEvent("search_clips_keywords_7_1");
            if (NetworkUtil.isNetConnecting()){
                searchSections(keyword, pageCount, cursor);
            }else{
                NoWebConfig.noWebToast();
                hideLoadingDialog();
            }

        } else {
            Toast.makeText(getActivity(), getString(R.string.search_key_is_empty), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads one page of results for keyword from cursor; a cursor of 0 replaces the list and
     * scrolls to the top, and any other cursor appends.
     */
    public void searchSections(final String keyword, int count, final int cursor) {
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(getActivity(), getString(R.string.search_key_is_empty), Toast.LENGTH_SHORT).show();
            mAdapter.mList.clear();
            return;
        } else {
            SearchApi.searchSection(keyword, count, cursor)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<SectionWrapper>() {
                        @Override
                        public void doOnCompleted() {
                            hideLoadingDialog();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                            hideLoadingDialog();
                            mIsLoadingMore = false;
                        }

                        @Override
                        public void doOnNext(SectionWrapper item) {
                            // A response whose keyword no longer matches the fragment's current
                            // one is dropped, so a slow earlier search cannot overwrite newer
                            // results.
                            if (!keyword.equals(SearchHomeSectionFragment.this.keyword)) {
                                return;
                            }
                            totalCount = item.count;
                            if (cursor == 0) {
                                mAdapter.mList.clear();
                                mSearchListView.scrollToPosition(0);
                            }
                            mAdapter.mList.addAll(item.list);
                            mIsLoadingMore = false;
                            mAdapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    /**
     * On first use, adds to into the resultError container with bundle as its arguments; once
     * added, it is either shown and refreshed with bundle or hidden, according to isShow.
     */
    public void showErrorPage(BaseFragment to, Bundle bundle, boolean isShow) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction(); //隐藏或切换时用
        if (!to.isAdded()) {
            to.setArguments(bundle);
            transaction.add(R.id.resultError, to).commit();
        } else {
            if (isShow) {
                transaction.show(to).commit();
                to.refresh(bundle);
            } else
                transaction.hide(to).commit();
        }
    }

    /**
     * Leaves search mode. The empty keyword hands the pinned bar back to the scroll listener, and
     * loadData(0) restores the headers and reloads the categories as a refresh.
     */
    @Override
    public void OnReset() {
        keyword = "";
        doWhat = isRefresh;
        loadData(0);
    }

    /**
     * Stores the edited keyword on the activity, where onFragmentDataBind compares it with the one
     * shown.
     */
    @Override
    public void OnKeyWordChange(String keyWord) {
        ((SearchHomeActivity) getActivity()).keyword = keyWord;
    }
}
