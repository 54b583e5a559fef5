/*
 * Shows paged search results for sections in a RecyclerView and fetches them through a
 * SearchProvider that reports back to this fragment as its EventListener. onFragmentDataBind reads
 * the keyword from the arguments and calls onRefresh, which asks for the first page at cursor 0.
 * Scrolling down calls loadMore, which asks for the next page near the end of the list. Each reply
 * arrives in OnSearchSectionComplete or OnSearchError. The shared fields doWhat, cursor,
 * mTotalCount and mIsLoadingMore decide whether a reply replaces or extends the list, and whether
 * another page may be requested.
 */
package com.telrotro.jinghan.ui.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.home.NoWebConfig;
import com.telrotro.jinghan.ui.section.SectionBySortAdapter;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.ListFooter;

import java.util.List;

public class SearchSectionResultsFragment extends BaseFragment implements SearchProvider.EventListener {

    public static final String SECTION         = "section";
    /**
     * Sent as the page size with each request, and added to cursor after each reply that leaves
     * the list non-empty.
     */
    private static final int pageSize   = 20;
    private LinearLayoutManager mLinearLayoutManager;
    private SectionBySortAdapter mAdapter;
    /**
     * Set when a load-more request goes out and cleared by either callback, so repeated scroll
     * events do not send the same page twice.
     */
    private boolean mIsLoadingMore;
    /**
     * isRefresh (0) and isLoadMore (1) are mode values, and doWhat holds the mode of the last
     * request so OnSearchSectionComplete knows whether to clear the list first.
     */
    private int isRefresh = 0;
    private int doWhat = isRefresh;
    private int isLoadMore = 1;
    private SearchProvider    searchProvider;
    ListFooter footer;
    @InjectView(R.id.btnGroupPlaceholder) FrameLayout      mBtnGroupPlaceholder;
    @InjectView(R.id.resultListView) RecyclerView mSearchListView;
    @InjectView(R.id.resultError) FrameLayout mResultError;
    @InjectView(R.id.layoutWrapper) RelativeLayout mLayoutWrapper;
    private int type;
    /**
     * Offset of the next page to request: 0 after a refresh, then 20, 40 and so on after each
     * non-empty reply.
     */
    private int cursor = 0;
    /**
     * Total count from the last non-empty reply; loadMore stops once cursor reaches it.
     */
    private int mTotalCount = 0;
    private String keyword;
    private SearchRetErrorFragment error_frg;

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.inject(this, getFragmentViewRoot());
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mAdapter = new SectionBySortAdapter(getActivity());
        mSearchListView.setLayoutManager(mLinearLayoutManager);
        mSearchListView.setAdapter(mAdapter);
        searchProvider = new SearchProvider();
        searchProvider.setEventListener(this);
        // Only downward scrolls (dy > 0) check whether another page is due.
        mSearchListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0){
                    SearchSectionResultsFragment.this.loadMore();
                }
            }
        });
        error_frg = new SearchRetErrorFragment();
    }

    private void loadMore() {
        int lastPosition = mSearchListView.getAdapter().getItemCount() -1;
        int position = mLinearLayoutManager.findLastVisibleItemPosition();
        int adapterTotalCount = mAdapter.getmList().size();
        // With 20 rows lastPosition is 19, so a request fires once row 15 or later is the last one
        // visible. With a total of 35, cursor 20 allows one more page, and the following cursor of
        // 40 stops further requests.
        if (!mIsLoadingMore && position >= lastPosition - 4 && cursor < mTotalCount) {
            // The mode becomes load-more even when the size check below sends nothing.
            doWhat = isLoadMore;
            if (adapterTotalCount <= searchProvider.getSectionsSize())
            {
                searchProvider.searchSections(keyword, pageSize, cursor);
                mIsLoadingMore = true;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.search_results);
        ButterKnife.inject(this, getFragmentViewRoot());
        return getFragmentViewRoot();
    }

    /**
     * Starts a fresh search from offset 0. With no network or an empty keyword it only hides the
     * loading dialog and shows a toast.
     */
    public void onRefresh() {
        if (NetworkUtil.isNetConnecting())
        {
            doWhat = isRefresh;
            cursor = 0;
            if (!TextUtils.isEmpty(keyword)) {
                searchProvider.searchSections(keyword, pageSize, cursor);
            }
            else
            {
                ToastUtils.show(R.string.search_key_is_empty, Toast.LENGTH_SHORT);
                hideLoadingDialog();
            }
        }
        else
        {
            hideLoadingDialog();
            NoWebConfig.noWebToast();
        }
    }

    @Override
    protected void onFragmentDataBind() {
        // The error page is hidden before the arguments are read, so a previous result's error
        // view does not linger.
        MESearchConfig.showErrorPage(this, error_frg, null, false);
        keyword = getArguments().getString("keyword");
        type = getArguments().getInt("type");
        if (!TextUtils.isEmpty(keyword)) {
            showLoadingDialog();
        }
        onRefresh();
    }

    @Override
    public void OnSearchSectionComplete(List<Section> sections, int section_count, int sections_size) {
        // On refresh the old rows are dropped and the list scrolls back to the top before the new
        // page is added.
        if (doWhat == isRefresh) {
            mSearchListView.scrollToPosition(0);
            mAdapter.getmList().clear();
        }
        // A page whose sections are all already listed is skipped, so a repeated page adds no
        // rows; a page that only partly overlaps is added whole.
        if(!mAdapter.getmList().containsAll(sections)){
            mAdapter.getmList().addAll(sections);
        }
        hideLoadingDialog();
        mIsLoadingMore = false;
        mAdapter.notifyDataSetChanged();

        // If the list is empty after merging, the error fragment gets error "course_empty" and the
        // keyword. Otherwise the error page is hidden and the paging state advances.
        if (mAdapter.getmList().size() == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("error", "course_empty");
            bundle.putString("keyword", keyword);
            MESearchConfig.showErrorPage(this, error_frg, bundle, true);
        } else {
            MESearchConfig.showErrorPage(this, error_frg, null, false);
            mTotalCount = section_count;
            cursor += pageSize;
        }
    }

    @Override
    public void OnSearchError(MEException.MEUserFriendlyException e) {
        // Only the dialog, a toast and the loading flag change; rows already shown stay.
        hideLoadingDialog();
        mIsLoadingMore = false;
        ToastUtils.show(getString(R.string.search_failed), Toast.LENGTH_SHORT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
