/*
 * Shows a paged list of users that match a search keyword. A search starts from the input widget's
 * search button, or from the host SearchHomeActivity's keyword when data is bound; both reset the
 * cursor to 0 and request the first page. The scroll listener asks for later pages, using the
 * current list size as the cursor. searchUsers calls SearchApi, handles results on the main thread
 * and appends them to UserAdapter's list, replacing the list when the cursor is 0. The fields
 * keyword, totalCount and mIsLoadingMore are shared by the scroll listener and the response
 * handler, and they decide whether another page may load.
 */
package com.telrotro.jinghan.ui.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.search.User;
import com.telrotro.jinghan.dto.search.UserWrapper;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.server.api3.SearchApi;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.home.NoWebConfig;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.widget.SearchHomeInput;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class SearchHomeUserFragment extends BaseFragment implements SearchHomeInput.EventListener {

    @InjectView(R.id.search_input)
    SearchHomeInput mSearchInput;

    @InjectView(R.id.search_list_view)
    RecyclerView mSearchListView;

    @InjectView(R.id.searchHistoryPlaceHolder)
    FrameLayout mSearchHistoryPlaceHolder;

    @InjectView(R.id.resultError)
    FrameLayout mResultError;

    private UserAdapter mAdapter;
    private SearchRetErrorFragment error_frg;
    
    /**
     * Number of users asked for in each request, for both the first page and later pages.
     */
    private int pageCount = 20;
    /**
     * Total match count the server reported for the current keyword; the scroll listener stops
     * paging once the list holds this many.
     */
    private int totalCount = 0;
    private int isRefresh = 0;
    private int isLoadMore = 1;
    /**
     * Kind of request last started; the scroll listener sets it to isLoadMore (1).
     */
    private int doWhat = 0;
    /**
     * Offset of the first requested result; 0 marks a fresh search, whose response replaces the
     * list.
     */
    private int cursor;

    /**
     * Blocks a second page request while one is in flight. It is cleared when results arrive or the
     * request fails.
     */
    boolean mIsLoadingMore = false;

    LinearLayoutManager mLayoutManager;

    /**
     * Keyword of the current search. Responses for any other keyword are dropped, and the starting
     * value "" lets a non-empty activity keyword trigger a search on the first data bind.
     */
    private String keyword = "";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.search_home_user_fragment);
        return getFragmentViewRoot();
    }

    @Override
    protected void onFragmentLayoutInit() {
        // Views must be injected before the field accesses below.
        ButterKnife.inject(this, getFragmentViewRoot());

        mSearchListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mSearchListView.setLayoutManager(mLayoutManager);
        mAdapter = new UserAdapter();
        mSearchListView.setAdapter(mAdapter);

        mSearchListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastPosition = mSearchListView.getAdapter().getItemCount() - 1;

                int mLastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

                // Load the next page when nearing the end of the list while scrolling down
                if (mLastVisibleItem > lastPosition - 4 && !mIsLoadingMore && dy > 0) {
                    // With 40 of 40 users loaded, no further request is made.
                    if (mAdapter.mList.size() < totalCount) {
                        mIsLoadingMore = true;
                        doWhat = isLoadMore;
                        // The list size is the cursor, so after 20 items the next page starts at
                        // offset 20.
                        searchUsers(keyword, pageCount , mAdapter.mList.size());
                    }
                }
            }


        });

        mSearchInput.setEventListener(this);

        // Created once and kept, so showErrorPage can add it the first time and show or hide it
        // later.
        if(error_frg==null)
        {
            error_frg = new SearchRetErrorFragment();
        }
    }

    public void searchUsers(String keyword , int count , final int cursor) {

        // An empty keyword sends no request; the user sees a toast and the adapter's list is
        // cleared.
        if(keyword.equals("")){
            Toast.makeText(getActivity() , getString(R.string.search_key_is_empty), Toast.LENGTH_SHORT).show();
            mAdapter.mList.clear();
        }
        else{
            // Captured so the response can be checked against the keyword that is current when it
            // arrives.
            final String requestKeyword = keyword;
            SearchApi.searchUsers(keyword, count, cursor)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<UserWrapper>() {
                        @Override
                        public void doOnCompleted() {

                            hideLoadingDialog();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                            mIsLoadingMore = false;
                            hideLoadingDialog();
                        }

                        @Override
                        public void doOnNext(UserWrapper item) {
                            // A newer search has replaced the keyword, so this stale page is
                            // ignored.
                            if (!requestKeyword.equals(SearchHomeUserFragment.this.keyword)) {
                                return;
                            }
                            totalCount = item.count;
                        // A fresh search replaces the old results and returns to the top, rather
                        // than appending to them.
                        if (cursor == 0) {
                            mAdapter.mList.clear();
                            mSearchListView.scrollToPosition(0);
                        }
                        mAdapter.mList.addAll(item.list);
                        // Releases the paging guard so the next scroll near the end can load
                        // another page.
                        mIsLoadingMore = false;
                        mAdapter.notifyDataSetChanged();

                        }
                    });
        }
    }

    @Override
    protected void onFragmentDataBind() {
        // Searches only when the activity's keyword differs from the one this fragment last used,
        // so rebinding with the same keyword does not repeat the request.
        if (!((SearchHomeActivity) getActivity()).keyword.equals(keyword)) {

            keyword = ((SearchHomeActivity) getActivity()).keyword;

            if (!TextUtils.isEmpty(keyword)) {
                // After 500 ms the pre-search panel is hidden, the keyword is put into the input
                // box and the same path as a button press is run.
                mSearchInput.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        mSearchInput.mPreSearchWrapper.setVisibility(View.GONE);
                        mSearchInput.et_search.setText(keyword);
                        OnSearchButtonClicked(keyword);

                    }

                }, 500);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void OnSearchInputTouched(Fragment from) {

    }

    @Override
    public void OnSearchButtonClicked(String keyword) {

        // A search resets the cursor to 0 so the response replaces the list. The loading dialog
        // shown here is hidden in doOnCompleted or doOnError; with no network only a toast
        // appears.
        if( !TextUtils.isEmpty(keyword)){
            this.keyword = keyword;
            cursor = 0;
            if(NetworkUtil.isNetConnecting()) {
                showLoadingDialog();
                searchUsers(keyword , pageCount , cursor);
            } else
                NoWebConfig.noWebToast();
        }
        else
            Toast.makeText(getActivity() , getString(R.string.search_key_is_empty), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnReset() {

    }

    /**
     * Stores the typed text on the activity; the next onFragmentDataBind compares it with this
     * fragment's keyword to decide whether to search.
     */
    @Override
    public void OnKeyWordChange(String keyWord) {

        ((SearchHomeActivity) getActivity()).keyword = keyWord;
    }

    /**
     * The first call adds the fragment to the resultError container with the bundle as its
     * arguments, and isShow is then ignored. Later calls either show it and pass the bundle to
     * refresh, or hide it.
     */
    public void showErrorPage(BaseFragment to, Bundle bundle, boolean isShow) {

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (!to.isAdded()) {
            to.setArguments(bundle);
            transaction.add(R.id.resultError, to).commit();
        } else {
            if (isShow) {
                transaction.show(to).commit();
                to.refresh(bundle);
            } else {
               transaction.hide(to).commit();
            }
        }
    }

    /**
     * The fragment changes mList directly, so each change must be followed by notifyDataSetChanged
     * before the list shows it.
     */
    class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<User> mList = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is not used; every row is a new SearchUserView.
            return new UserViewHolder(new SearchUserView(getActivity()));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final User user = mList.get(position);

            UserViewHolder userViewHolder = (UserViewHolder) holder;
            userViewHolder.mSearchUserItem.setData(user);
            // A new listener is set on each bind. A click callback refreshes every row, and follow
            // or card clicks log an analytics event.
            userViewHolder.mSearchUserItem.setEventListener(new SearchUserView.EventListener() {
                @Override
                public void onClickCallBack() {
                    notifyDataSetChanged();
                }

                @Override
                public void addFocusCallBack() {
                    AppEvent.onEvent("add_friend_switch_friend_search_program_page_7_0");
                }

                @Override
                public void removeFocusCallBack() {

                }

                @Override
                public void onClickCardCallBack() {
                    AppEvent.onEvent("others_page_switch_friend_search_homepage_7_0");
                }
            });

        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        public class UserViewHolder extends RecyclerView.ViewHolder {
            /**
             * Keeps the row as its concrete type, so the bind step can call setData without
             * casting.
             */
            SearchUserView mSearchUserItem;

            UserViewHolder(SearchUserView itemView) {
                super(itemView);

                mSearchUserItem = itemView;
            }
        }
    }
}
