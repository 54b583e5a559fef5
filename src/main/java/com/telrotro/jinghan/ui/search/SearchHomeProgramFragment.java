/*
 * Runs a keyword search from a search input, shows the results as program or album cards, and
 * pages in further results as the list is scrolled. A search starts from the search button, a
 * history item or a keyword handed over by SearchHomeActivity, and these lead to goToSearch, which
 * resets the offset and calls searchMicro. Replies arrive on the main thread in doOnNext, which
 * drops replies for an outdated keyword, replaces the list on the first page and appends on later
 * ones. A history fragment sits in a placeholder; it is shown when the input is touched and hidden
 * once a search runs. onFragmentLayoutInit must run first, since it creates the adapter and the
 * history fragment that the other methods use.
 */
package com.telrotro.jinghan.ui.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.dto.card.DataType;
import com.telrotro.jinghan.dto.card.DataTypeWrapper;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.server.api3.SearchApi;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.card.AlbumCard;
import com.telrotro.jinghan.ui.card.ProgramCard;
import com.telrotro.jinghan.ui.home.NoWebConfig;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.widget.SearchHomeInput;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class SearchHomeProgramFragment extends BaseFragment implements SearchHomeInput.EventListener,
        SearchHistorysFragment.EventListener {
    /**
     * Offset of the first page; goToSearch sets it to 0, while load-more passes the current list
     * size instead.
     */
    private int cursor;
    private SearchRetErrorFragment error_frg;
    private SearchHistorysFragment history;
    /**
     * Number of results asked for per request, for the first page and for each further page.
     */
    private int pageCount = 20;
    /**
     * Total results reported by the latest accepted reply; paging stops once the list holds this
     * many, and starting at 0 means no paging before the first reply.
     */
    private int totalCount = 0;
    private int isRefresh = 0;
    private int isLoadMore = 1;
    private int doWhat = 0;
    @InjectView(R.id.search_input)
    SearchHomeInput mSearchInput;
    @InjectView(R.id.search_list_view)
    RecyclerView mSearchListView;
    private ProgramAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    /**
     * Blocks a second page request while one is in flight. It is cleared when a page arrives or the request fails.
     */
    boolean mIsLoadingMore = false;
    /**
     * Keyword of the current search; replies are matched against it, so setting it before a
     * request makes older replies be dropped.
     */
    private String keyword = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.search_home_program_fragment);
        return getFragmentViewRoot();
    }

    @Override
    protected void onFragmentLayoutInit() {
        // Views must be bound before the listener, layout manager and adapter below are attached
        // to them.
        ButterKnife.inject(this, getFragmentViewRoot());
        mSearchInput.setEventListener(this);
        mSearchListView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mSearchListView.setLayoutManager(mLayoutManager);
        mAdapter = new ProgramAdapter();
        mSearchListView.setAdapter(mAdapter);
        mSearchListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {//每当RecyclerView的滚动状态发生改变的时候调用
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPosition;
                int mLastVisibleItem;
                lastPosition = mSearchListView.getAdapter().getItemCount() - 1;
                mLastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                // Loads the next page when, scrolling down, the last visible row is within the
                // final four rows and more results exist. Example: with 40 rows, lastPosition is
                // 39, so reaching row 36 with totalCount 57 requests 20 more from offset 40.
                if (mLastVisibleItem > lastPosition - 4 && !mIsLoadingMore
                        && dy > 0 && mAdapter.mList.size() < totalCount) {
                    // Set before the request so further scroll events do not start another request
                    // for the same page.
                    mIsLoadingMore = true;
                    doWhat = isLoadMore;
                    searchMicro(keyword, pageCount, mAdapter.mList.size());
                }

            }
        });
        // Created here because the search and history callbacks call into history later.
        setHistoryFragment();

        if (error_frg == null) {
            error_frg = new SearchRetErrorFragment();
        }
    }

    /**
     * Adds the history fragment once to the placeholder and registers this fragment for its item
     * clicks; on a later call it is only refreshed with an empty bundle.
     */
    private void setHistoryFragment() {
        if (history == null) {
            history = new SearchHistorysFragment();
            history.setEventListener(this);
            history.setArguments(new Bundle());
            if (!history.isAdded()) {
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.searchHistoryPlaceHolder, history, "history").commit();
            }
        } else {
            history.refresh(new Bundle());
        }
    }

    @Override
    protected void onFragmentDataBind() {
        // Acts only when the activity's keyword differs from the last searched one;
        // OnKeyWordChange writes typed text there, so non-empty typed text is searched on the next
        // bind.
        if (!((SearchHomeActivity) getActivity()).keyword.equals(keyword)) {
            keyword = ((SearchHomeActivity) getActivity()).keyword;
            if (!TextUtils.isEmpty(keyword)) {
                // After a 500 ms delay, hides the pre-search view, fills the text box and searches
                // as if the button were pressed, including the network check and the history
                // entry.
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

    /**
     * Touching the input changes its background and brings the history list back over the results.
     */
    @Override
    public void OnSearchInputTouched(Fragment from) {
        mSearchInput.getViewRoot().setBackgroundResource(R.drawable.search_btn_grp_bg);
        showPage(history, new Bundle(), true);
    }

    /**
     * Adds the fragment to the history placeholder if it is not yet added, taking the bundle as
     * its arguments and ignoring isShow; an added fragment is shown then refreshed, or refreshed
     * then hidden.
     */
    public void showPage(BaseFragment to, Bundle bundle, boolean isShow) {

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (!to.isAdded()) {
            to.setArguments(bundle);
            transaction.add(R.id.searchHistoryPlaceHolder, to).commit();
        } else {
            if (isShow) {
                transaction.show(to).commit();
                to.refresh(bundle);
            } else {
                to.refresh(bundle);
                transaction.hide(to).commit();
            }
        }

    }

    /**
     * Works like showPage but for the error placeholder; when hiding, the fragment is hidden
     * before it is refreshed.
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
                to.refresh(bundle);
            }

        }

    }

    /**
     * An empty keyword only hides the history list. A non-empty one is searched and recorded in
     * history when the network is up; otherwise a no-network toast is shown and nothing else
     * changes.
     */
    @Override
    public void OnSearchButtonClicked(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            if (NetworkUtil.isNetConnecting()) {
                goToSearch(keyword);
                history.appendSearchHistory(keyword);
            } else {
                NoWebConfig.noWebToast();
            }
        } else {
            getActivity().getSupportFragmentManager().beginTransaction().hide(history).commit();
        }
    }

    @Override
    public void OnReset() {

    }

    /**
     * Keeps the activity's keyword in step with the typed text, which onFragmentDataBind compares
     * with the searched one.
     */
    @Override
    public void OnKeyWordChange(String keyWord) {
        ((SearchHomeActivity) getActivity()).keyword = keyWord;
    }

    /**
     * Starts a first-page search: shows the loading dialog, sets the keyword so replies for
     * earlier keywords are dropped, and resets the offset to 0 so the reply replaces the list. It
     * then hides the history list, closes the keyboard and puts the keyword into the input.
     */
    private void goToSearch(String keyword) {
        showLoadingDialog();
        history.refresh(new Bundle());
        this.keyword = keyword;
        cursor = 0;
        searchMicro(keyword, pageCount, cursor);
        showPage(history, new Bundle(), false);
        mSearchInput.hideSoftInput();
        mSearchInput.setFromFragment(SearchHomeProgramFragment.this);
        mSearchInput.setEditTextSearch(keyword);
        CharSequence text = mSearchInput.et_search.getText();
        // Moves the caret to the end of the text; only a Spannable text can carry a selection.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * Requests count results starting at offset cursor. An empty keyword shows a toast and clears
     * the list without sending a request.
     */
    public void searchMicro(final String keyword, int count, final int cursor) {
        if (keyword.equals("")) {
            Toast.makeText(getActivity(), getString(R.string.search_key_is_empty), Toast.LENGTH_SHORT).show();
            mAdapter.mList.clear();
        } else {
            // Replies are delivered on the main thread so the callbacks below can touch views.
            SearchApi.searchMultiExpl(keyword, count, cursor, null, null)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<DataTypeWrapper>() {

                        @Override
                        public void doOnCompleted() {
                            SearchHomeProgramFragment.this.hideLoadingDialog();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                            // Clearing the flag lets a later scroll retry the failed page.
                            mIsLoadingMore = false;
                            SearchHomeProgramFragment.this.hideLoadingDialog();
                        }

                        @Override
                        public void doOnNext(DataTypeWrapper item) {
                            // Drops a reply whose keyword is no longer the current one, for
                            // example a page for "a" that arrives after a search for "b" has
                            // started.
                            if (!keyword.equals(SearchHomeProgramFragment.this.keyword)) {
                                return;
                            }
                            totalCount = item.count;
                            // Offset 0 marks a fresh search, so old rows are removed and the list
                            // returns to the top before the new page is added.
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

    @Override
    public void OnHistoryItemClick(String keyword) {
        goToSearch(keyword);
    }

    /**
     * Keeps the raw result entries and parses each entry's JSON into a Program or Album only when
     * its row is bound.
     */
    class ProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<DataType> mList = new ArrayList<>();
        /**
         * Card margin of 10 dp, converted to pixels once per adapter.
         */
        private int margin = DisplayAdapter.dip2px(getActivity(), 10.0F);

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_microblog_item, parent, false);
            return new ProgramViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ProgramViewHolder programViewHolder = (ProgramViewHolder) holder;
            DataType dataType = mList.get(position);
            // Rows are reused, so both cards are hidden first; a null entry, an unknown type or a
            // failed parse leaves the row with no visible card.
            programViewHolder.mProgramCard.setVisibility(View.GONE);
            programViewHolder.mAlbumCard.setVisibility(View.GONE);
            // 10 dp on the left, top and right and none at the bottom, so consecutive cards are
            // spaced by one top margin.
            fp.setMargins(margin, margin, margin, 0);
            if (dataType == null || dataType.data == null) {
                return;
            }
            String ptype = dataType.type;
            // The type picks which card shows: "expl" rows use the program card and "album" rows
            // use the album card.
            if (ptype.equals("expl")) {
                Program program = Api.apiGson().fromJson(dataType.data, Program.class);
                if (program == null) return;
                programViewHolder.mProgramCard.setVisibility(View.VISIBLE);
                programViewHolder.mProgramCard.setData(program, true);
                programViewHolder.mProgramCard.rootView.setLayoutParams(fp);
                // A new listener is set on every bind, replacing the one left by the row's
                // previous entry; both card types report the same event name on click.
                programViewHolder.mProgramCard.setEventListener(new ProgramCard.EventListener() {
                    @Override
                    public void OnNeedPaid() {

                    }

                    @Override
                    public void onClickCallBack() {
                        AppEvent.onEvent("go_paly_section_search_program_page_7_0");
                    }
                });
            } else if (ptype.equals("album")) {
                Album album = Api.apiGson().fromJson(dataType.data, Album.class);
                if (album == null) return;
                programViewHolder.mAlbumCard.setVisibility(View.VISIBLE);
                programViewHolder.mAlbumCard.setData(album);
                programViewHolder.mAlbumCard.rootView.setLayoutParams(fp);
                programViewHolder.mAlbumCard.setEventListener(new AlbumCard.EventListener() {
                    @Override
                    public void onClickCallBack() {
                        AppEvent.onEvent("go_paly_section_search_program_page_7_0");
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Each row inflates one layout holding both cards, so one holder type serves both result
         * kinds.
         */
        public class ProgramViewHolder extends RecyclerView.ViewHolder {
            @InjectView(R.id.program_card)
            ProgramCard mProgramCard;
            @InjectView(R.id.album_card)
            AlbumCard mAlbumCard;

            ProgramViewHolder(View view) {
                super(view);
                ButterKnife.inject(this, view);
            }
        }
    }
}
