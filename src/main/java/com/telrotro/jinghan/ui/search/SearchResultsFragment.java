/*
 * Shows search results for one keyword in four ranges: micro, user, section and all. A range
 * chosen by the host activity at start, or by the button group later, starts a page-0 search on
 * SeachHomeProvider, and the provider's callbacks fill the adapter. In range all the callbacks run
 * in a chain: the micro search uses the normal page size, then users and sections are searched
 * with size 2. Only the section callback builds that list, with at most two rows of each kind
 * under sticky headers, and tapping a header sets the button group's range. In a single range,
 * scrolling near the end asks for the next page. One inline section card at a time plays video
 * through a shared player; scrolling away and range changes stop it, pause and destroy stop it
 * too, and pause also sends the queued watch records.
 */
package com.telrotro.jinghan.ui.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.dto.card.DataType;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.dto.search.User;
import com.telrotro.jinghan.dto.section.SectionItem;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.CollectorApi;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.card.AlbumCard;
import com.telrotro.jinghan.ui.card.InnerSectionCard;
import com.telrotro.jinghan.ui.card.ProgramCard;
import com.telrotro.jinghan.ui.course.LearningActivity;
import com.telrotro.jinghan.ui.course.NoCardLearningActivity;
import com.telrotro.jinghan.ui.course.SectionDetailActivity;
import com.telrotro.jinghan.ui.section.RoleSelectPanel;
import com.telrotro.jinghan.widget.MEItemMediaPlayer;
import com.telrotro.jinghan.widget.SearchButtonGroup;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchResultsFragment extends BaseFragment implements SeachHomeProvider.EventListener, SearchButtonGroup.EventListener,
        MEItemMediaPlayer.EventListener {
    /**
     * Injected in onFragmentLayoutInit; these three view fields are null until that runs.
     */
    @InjectView(R.id.resultError)
    FrameLayout mResultError;
    @InjectView(R.id.btnGroupPlaceholder)
    FrameLayout btn_group_placeholder;
    @InjectView(R.id.resultListView)
    RecyclerView resultListView;
    /**
     * Passed to every MESearchConfig.showErrorPage call. Calls without a bundle come whenever
     * results arrive, and calls with a bundle carry an error key such as micro_empty.
     */
    private SearchRetErrorFragment error_frg;

    /**
     * Holds the current range string. Every search callback, and the row binding, branches on this
     * value rather than on the provider's range.
     */
    private SearchButtonGroup btn_group;
    private SeachHomeProvider provider;
    private SampleArrayHeadersAdapter mAdapter;
    private String keyword;

    private EventListener mEventListener;
    /**
     * Totals reported by the latest callback of each kind. They label the sticky headers and set
     * the limit for load-more paging.
     */
    private int section_count;
    private int user_count;
    private int micro_count;
    private LinearLayout footer_view;
    private LinearLayout cover_header;
    /**
     * Collects records from the section cards' collection events until onPause sends them.
     */
    private List<String> mCollectionDatas = new ArrayList<String>();
    /**
     * Rebuilt by addHeaderDecor each time the list for range all is built, and removed for
     * single-range lists so no headers are drawn there.
     */
    private StickyRecyclerHeadersDecoration headersDecor;
    /**
     * Handles header taps. It is always removed from the list before it is replaced, so at most
     * one listener is attached at a time.
     */
    private StickyRecyclerHeadersTouchListener touchListener;
    private RoleSelectPanel mSelectRolesPopupWin;

    /**
     * Lets the host receive share requests for a section item; the host attaches it through
     * setEventListener.
     */
    public interface EventListener {
        void share(SectionItem item);
    }


    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener mEventListener) {
        this.mEventListener = mEventListener;
    }

    @Override
    protected void onFragmentLayoutInit() {
        // Must come first, because btn_group_placeholder and resultListView are used just below.
        ButterKnife.inject(this, getFragmentViewRoot());
        provider = new SeachHomeProvider();
        provider.setEventListener(this);
        btn_group = new SearchButtonGroup(getActivity());
        btn_group.setEventListener(this);
        // The button group's root fills the placeholder and is centered in it.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.gravity = Gravity.CENTER;
        btn_group.getViewRoot().setLayoutParams(layout);
        btn_group_placeholder.addView(btn_group.getViewRoot());
        error_frg = new SearchRetErrorFragment();
        footer_view = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.common_listview_footer, null);
        cover_header = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.search_cover_header, null);

        mAdapter = new SampleArrayHeadersAdapter();
        resultListView.setAdapter(mAdapter);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        resultListView.setLayoutManager(mLayoutManager);
        // This first decoration is later swapped out by addHeaderDecor, or removed by
        // removeDecoration, once results arrive.
        headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        resultListView.addItemDecoration(headersDecor);
        // Handles both paging and stopping the video of a row that has scrolled off screen.
        resultListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int mFirstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                int mLastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = mLayoutManager.getItemCount();
                // The end is counted as near when the last visible position is the final item, and
                // only while scrolling down. For example, with 20 items, a last visible position
                // of 19 is greater than 18 and triggers a load, while 18 does not.
                if (mLastVisibleItem > totalItemCount - 2 && dy > 0) {
                    String range = btn_group.getCurSearchRange();
                    // Range all never pages. isLoadingMore blocks repeat requests until a callback
                    // for the range resets it.
                    if (!isLoadingMore && !range.equals("all")) {
                        isLoadingMore = true;
                        if (provider != null) {
                            // page is incremented before use, so after the page-0 search the first
                            // load-more asks for cursor 1. A request is sent only while the cursor
                            // set here is below the total last reported for the range.
                            provider.setSearchCursor(++page);
                            if (range.equals("micro") && provider.getSearchCursor() < micro_count) {
                                provider.searchMicro(keyword, pageCount, provider.getSearchCursor());
                            }
                            if (range.equals("user") && provider.getSearchCursor() < user_count) {
                                provider.searchUsers(keyword, pageCount, provider.getSearchCursor());
                            }
                            if (range.equals("section") && provider.getSearchCursor() < section_count) {
                                provider.searchSections(keyword, pageCount, provider.getSearchCursor());
                            }
                        }
                    }
                }

                // The playing row is above the first or below the last visible position, so its
                // video is stopped and forgotten.
                if (mPlayPosition < mFirstVisibleItem || mPlayPosition > mLastVisibleItem) {
                    // Clearing mSectionCard means playComplete, loop and repeatSwitc no longer act
                    // on that card.
                    if (mSectionCard != null) {
                        mSectionCard.stopVideo();
                        mSectionCard = null;
                    }
                }

            }
        });
    }

    @Override
    public void OnSetMediaPlayer(MEItemMediaPlayer player) {

    }

    @Override
    public void switchFullScreen(boolean isEnter) {

    }

    @Override
    public void playComplete() {
        // Stops the current card but keeps it as the current card, unlike the scroll-away case.
        if (mSectionCard != null) {
            mSectionCard.stopVideo();
        }

    }

    @Override
    public void loop() {
        // Replays the video by simulating a click on the current card's play button.
        if (mSectionCard != null) {
            mSectionCard.getPlayButton().performClick();
        }
    }

    @Override
    public void favIcon(boolean mIsShow) {

    }

    @Override
    public void repeatSwitc(boolean isChecked) {
        // Marks the play button's tag map with loop set to isChecked. The tag is assumed to be a
        // HashMap<String, Object>.
        if (mSectionCard != null && player != null) {
            HashMap<String, Object> map = (HashMap<String, Object>) mSectionCard.getPlayButton().getTag();
            map.put("loop", isChecked);
            mSectionCard.getPlayButton().setTag(map);
        }

    }

    @Override
    protected void onFragmentDataBind() {
        // The fragment must be created with arguments; keyword is null if the bundle lacks it.
        keyword = getArguments().getString("keyword");
        MESearchConfig.showErrorPage(SearchResultsFragment.this, error_frg, null, false);
        player = new MEItemMediaPlayer(getActivity());
        player.setEventListener(this);
        mUserId = Personalization.get().getUserAuthInfo().getId();

        // Runs after 500 ms and does nothing if the fragment has been detached by then. The cast
        // requires the host to be a SearchActivity.
        resultListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                // firstRange keeps the range the activity opened with; several analytics events
                // later branch on whether it was micro.
                String range = firstRange = ((SearchActivity) getActivity()).getRange();
                if (provider != null) {
                    // An empty range makes the provider use all, while btn_group keeps whatever
                    // range it already had.
                    if (!TextUtils.isEmpty(range)) {
                        provider.setSearchRange(range);
                        btn_group.setCurSearchRange(range);
                    } else {
                        provider.setSearchRange("all");
                    }
                    // The search kind follows btn_group, not the provider: micro and all both
                    // start with the micro search, user starts with users, and anything else
                    // starts with sections.
                    range = btn_group.getCurSearchRange();
                    if (range.equals("micro") || range.equals("all")) {
                        provider.searchMicro(keyword, pageCount, 0);
                    } else if (range.equals("user")) {
                        provider.searchUsers(keyword, pageCount, 0);
                    } else {
                        provider.searchSections(keyword, pageCount, 0);
                    }
                    // Resets paging for the new search; the callbacks compare page with 0 to
                    // decide whether to clear the stored results.
                    isLoadingMore = false;
                    page = 0;
                }
            }
        }, 500);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.search_results);
        return getFragmentViewRoot();
    }

    /**
     * Page size for every search except the two extra searches in range all, which ask for 2.
     */
    private final int pageCount = 20;

    /**
     * Results collected across pages for each kind, emptied when a page-0 result arrives. The list
     * for range all takes its micro and user rows from these stored lists.
     */
    List<User> mUsers = new ArrayList<User>();
    List<Section> mSections = new ArrayList<Section>();
    List<DataType> mMicroBlogDetails = new ArrayList<DataType>();

    @Override
    public void OnSearchMicroComplete(List<DataType> microBlogDetails, int micro_count) {
        if (page == 0) {
            mMicroBlogDetails.clear();
        }
        mMicroBlogDetails.addAll(microBlogDetails);
        this.micro_count = micro_count;

        // Hides the error page whenever any micro result is stored, including results from earlier
        // pages.
        if (mMicroBlogDetails != null && mMicroBlogDetails.size() > 0) {
            MESearchConfig.showErrorPage(SearchResultsFragment.this, error_frg, null, false);
        }

        String range = btn_group.getCurSearchRange();
        if (range.equals("all")) {
            provider.searchUsers(keyword, 2, 0);
        } else if (range.equals("micro") && microBlogDetails.size() == 0 && !isLoadingMore) {
            Bundle bundle = new Bundle();
            bundle.putString("error", "micro_empty");
            MESearchConfig.showErrorPage(SearchResultsFragment.this, error_frg, bundle, true);
        } else {
            if (!isLoadingMore) {
                // If the range is user or section when micro results arrive, this path only clears
                // the list, because nothing is added afterwards.
                mAdapter.clear();
            }
            isLoadingMore = false;
            if (range.equals("micro")) {
                mAdapter.addAll(microBlogDetails);
                removeDecoration();
            }
        }
    }


    @Override
    public void OnSearchUserComplete(List<User> users, int user_count) {
        if (page == 0) {
            mUsers.clear();
        }
        mUsers.addAll(users);
        this.user_count = user_count;

        if (users != null && users.size() > 0) {
            MESearchConfig.showErrorPage(SearchResultsFragment.this, error_frg, null, false);
        }

        String range = btn_group.getCurSearchRange();
        if (range.equals("all")) {
            provider.searchSections(keyword, 2, 0);
        } else if (range.equals("user") && users.size() == 0 && !isLoadingMore) {
            Bundle bundle = new Bundle();
            bundle.putString("error", "user_empty");
            MESearchConfig.showErrorPage(SearchResultsFragment.this, error_frg, bundle, true);
        } else {
            if (!isLoadingMore) {
                mAdapter.clear();
            }
            isLoadingMore = false;
            if (range.equals("user")) {
                mAdapter.addAll(users);
                removeDecoration();
            }
        }
    }

    @Override
    public void OnSearchSectionComplete(List<Section> sections, int section_count) {
        if (page == 0) {
            mSections.clear();
        }
        mSections.addAll(sections);
        this.section_count = section_count;
        String range = btn_group.getCurSearchRange();
        if (sections != null && sections.size() > 0) {
            MESearchConfig.showErrorPage(SearchResultsFragment.this, error_frg, null, false);
        }

        // all_empty needs every kind to be empty: it checks this page's sections but the stored
        // micro and user lists.
        if (range.equals("all") && mMicroBlogDetails.size() == 0 && mUsers.size() == 0 && sections.size() == 0 && !isLoadingMore) {
            Bundle bundle = new Bundle();
            bundle.putString("error", "all_empty");
            MESearchConfig.showErrorPage(SearchResultsFragment.this, error_frg, bundle, true);
        } else if (range.equals("section") && mSections.size() == 0 && !isLoadingMore) {
            Bundle bundle = new Bundle();
            bundle.putString("error", "course_empty");
            bundle.putString("keyword", keyword);
            MESearchConfig.showErrorPage(SearchResultsFragment.this, error_frg, bundle, true);
        } else {
            if (!isLoadingMore) {
                mAdapter.clear();
            }
            isLoadingMore = false;
            if (range.equals("section")) {
                mAdapter.addAll(sections);
                removeDecoration();
            } else {
                // Builds the list for range all in the order micro, user, section, with at most
                // two rows of each, so rows with the same header id stay together. For example, 5
                // micros, 1 user and 3 sections give 2 + 1 + 2 = 5 rows.
                List<DataType> tmp_micro = mMicroBlogDetails.size() > 2 ? mMicroBlogDetails.subList(0, 2) : mMicroBlogDetails;
                for (DataType m : tmp_micro) {
                    mAdapter.add(m);
                }

                List<User> tmp_user = mUsers.size() > 2 ? mUsers.subList(0, 2) : mUsers;
                for (User u : tmp_user) {
                    mAdapter.add(u);
                }

                List<Section> tmp_section = sections.size() > 2 ? sections.subList(0, 2) : sections;
                for (Section c : tmp_section) {
                    mAdapter.add(c);
                }
                // Headers exist only in range all; each single-range path removes the decoration
                // instead.
                addHeaderDecor();

            }

            // Empties the app-wide previewed-sections collection every time the list is rebuilt
            // from results.
            MEApplication.get().gPreviewedSections.clear();
        }

    }


    private void removeDecoration() {
        resultListView.removeItemDecoration(headersDecor);
    }

    private void addHeaderDecor() {
        // Replaces both the decoration and its touch listener with new ones bound to the current
        // adapter, so header positions are worked out again. The old touch listener is removed
        // first so a tap is not handled twice.
        removeDecoration();
        headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        resultListView.addItemDecoration(headersDecor);
        if (touchListener != null) {
            resultListView.removeOnItemTouchListener(touchListener);
        }
        touchListener = new StickyRecyclerHeadersTouchListener(resultListView, headersDecor);
        touchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {
                // Acts only in range all. The listener removes itself before the range changes,
                // because single-range lists have no headers.
                if (btn_group.getCurSearchRange().equals("all")) {
                    resultListView.removeOnItemTouchListener(touchListener);
                    // headerId is the kind from getHeaderId: 0 is micro, 1 user, 2 section. Any
                    // other value matches no case, and the only effect left is stopping the video
                    // below.
                    switch ((int) headerId) {
                        case 0:
                            btn_group.setCurSearchRange("micro");
                            break;
                        case 1:
                            btn_group.setCurSearchRange("user");
                            if ("micro".equals(firstRange)) {
                                AppEvent.onEvent("switch_friend_search_program_page_7_0");
                            }
                            break;
                        case 2:
                            btn_group.setCurSearchRange("section");
                            if ("micro".equals(firstRange)) {
                                AppEvent.onEvent("switch_section_search_program_page_7_0");
                            }
                            break;
                    }
                    if (mSectionCard != null) {
                        mSectionCard.stopVideo();
                        mSectionCard = null;
                    }
                }
            }
        });
        resultListView.addOnItemTouchListener(touchListener);
    }


    /**
     * page is the last requested page index, set back to 0 by each new search. isLoadingMore stays
     * true from a load-more request until a callback for its range handles it.
     */
    private int page = 0;
    private boolean isLoadingMore = false;

    /**
     * Holds a mixed list of DataType, User and Section objects. The item's class sets both its row
     * view type and its sticky header id, so the two always agree.
     */
    public class SampleArrayHeadersAdapter extends RecyclerArrayAdapter<Object, RecyclerView.ViewHolder> implements
            StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

        /**
         * These values serve both as view types and as header ids.
         */
        private final int TYPE_PROGRAM = 0;
        private final int TYPE_USER = 1;
        private final int TYPE_SECTION = 2;

        @Override
        public int getItemViewType(int position) {
            // An item of any other class falls back to TYPE_PROGRAM.
            int type = 0;
            if (getItem(position) instanceof DataType) {
                type = TYPE_PROGRAM;
            } else if (getItem(position) instanceof User) {
                type = TYPE_USER;
            } else if (getItem(position) instanceof Section) {
                type = TYPE_SECTION;
            }
            return type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Returns null for an unknown viewType, a value getItemViewType never produces.
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case TYPE_PROGRAM:
                    View programView = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_microblog_item, parent, false);
                    viewHolder = new ProgramViewHolder(programView);
                    break;
                case TYPE_USER:
                    // User rows are built in code rather than inflated, using the fragment's
                    // activity as the context.
                    viewHolder = new UserViewHolder(new SearchUserView(getActivity()));
                    break;
                case TYPE_SECTION:
                    View sectionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_section_item, parent, false);
                    viewHolder = new SectionViewHolder(sectionView);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final int type = getItemViewType(position);
            final Object o = getItem(position);
            String range = btn_group.getCurSearchRange();
            final int margin = DisplayAdapter.dip2px(getActivity(), 10.0f);
            // Records the holder for this position; the weak reference does not keep a recycled
            // holder alive.
            sectionWeakViewMap.put((long) position, new WeakReference<RecyclerView.ViewHolder>(holder));
            switch (type) {
                case TYPE_PROGRAM:
                    FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    final ProgramViewHolder programViewHolder = (ProgramViewHolder) holder;
                    final DataType dataType = (DataType) o;
                    // Both cards start hidden because holders are reused. Only the card that
                    // matches the item's type is shown again, so an item of any other type leaves
                    // the row empty.
                    programViewHolder.mProgramCard.setVisibility(View.GONE);
                    programViewHolder.mAlbumCard.setVisibility(View.GONE);
                    // In range all only the first row gets a bottom margin and the other rows get
                    // none. In a single range every row gets 10dp margins at the sides and top.
                    if (range.equals("all")) {
                        if (position == 0) {
                            fp.setMargins(0, 0, 0, margin);
                        }
                    } else
                        fp.setMargins(margin, margin, margin, 0);

                    if (dataType != null && dataType.data != null) {
                        String ptype = dataType.type;
                        // ptype must not be null. Items of type expl have their data parsed with
                        // Gson as a Program, and album items as an Album.
                        if (ptype.equals("expl")) {
                            Program program = Api.apiGson().fromJson(dataType.data, Program.class);
                            if (program != null) {
                                programViewHolder.mProgramCard.setVisibility(View.VISIBLE);
                                programViewHolder.mProgramCard.setData(program, true);
                                programViewHolder.mProgramCard.rootView.setLayoutParams(fp);
                                programViewHolder.mProgramCard.setEventListener(new ProgramCard.EventListener() {
                                    @Override
                                    public void onClickCallBack() {
                                        // The analytics event is chosen by the opening range
                                        // first, then by the current range.
                                        if ("micro".equals(firstRange)) {
                                            AppEvent.onEvent("go_paly_section_search_program_page_7_0");
                                        } else if (btn_group.getCurSearchRange().equals("micro")) {
                                            AppEvent.onEvent("detail_switch_program_search_homepage_7_0");
                                        } else {
                                            AppEvent.onEvent("detail_programs_search_homepage_7_0");
                                        }
                                    }

                                    @Override
                                    public void OnNeedPaid() {

                                    }
                                });
                            }
                        } else if (ptype.equals("album")) {
                            Album album = Api.apiGson().fromJson(dataType.data, Album.class);
                            if (album != null) {
                                programViewHolder.mAlbumCard.setVisibility(View.VISIBLE);
                                programViewHolder.mAlbumCard.setData(album);
                                programViewHolder.mAlbumCard.rootView.setLayoutParams(fp);
                                programViewHolder.mAlbumCard.setEventListener(new AlbumCard.EventListener() {
                                    @Override
                                    public void onClickCallBack() {
                                        if ("micro".equals(firstRange)) {
                                            AppEvent.onEvent("go_paly_section_search_program_page_7_0");
                                        } else if (btn_group.getCurSearchRange().equals("micro")) {
                                            AppEvent.onEvent("detail_switch_program_search_homepage_7_0");
                                        }
                                    }

                                });
                            }
                        }
                    }
                    break;
                case TYPE_USER:
                    UserViewHolder userViewHolder = (UserViewHolder) holder;
                    userViewHolder.mSearchUserItem.setData((User) o);
                    userViewHolder.mSearchUserItem.setEventListener(new SearchUserView.EventListener() {
                        @Override
                        public void onClickCallBack() {
                            // Rebinds every row after the user view reports a click.
                            notifyDataSetChanged();
                        }


                        @Override
                        public void addFocusCallBack() {
                            // The follow event is logged only when the opening range was micro or
                            // the current range is all.
                            if ("micro".equals(firstRange)) {
                                AppEvent.onEvent("add_friend_switch_friend_search_program_page_7_0");
                            } else if ("all".equals(btn_group.getCurSearchRange())) {
                                AppEvent.onEvent("add_friend_search_homepage_7_0");
                            }
                        }

                        @Override
                        public void removeFocusCallBack() {

                        }

                        @Override
                        public void onClickCardCallBack() {//这里是去别人主页
                            if (btn_group.getCurSearchRange().equals("user")) {
                                AppEvent.onEvent("others_page_switch_friend_search_homepage_7_0");
                            } else {
                                AppEvent.onEvent("others_page_search_homepage_7_0");
                            }
                        }
                    });
                    break;
                case TYPE_SECTION:
                    final SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The first section row gets a top margin of a full 10dp, and the others get
                    // half. Every row gets half at the bottom, using integer division: at density
                    // 3, 30 px becomes 15 px.
                    if (position == 0) {
                        lp.setMargins(0, margin, 0, margin / 2);
                    } else
                        lp.setMargins(0, margin / 2, 0, margin / 2);
                    sectionViewHolder.mContentView.setLayoutParams(lp);
                    // Every section card shares the fragment's single player, which is why click
                    // stops the previous card before this one takes over.
                    sectionViewHolder.mSectionCard.player = player;
                    if (o != null) {
                        final Section section = (Section) o;
                        sectionViewHolder.mSectionCard.setData(section);
                        sectionViewHolder.mSectionCard.setCollectionEvent(new InnerSectionCard.CollectionEvent() {
                            @Override
                            public void collecData(String action, String time, String target_type, String target_id, String progress) {
                                // Each event becomes one collector record that includes the
                                // current user id, queued until onPause.
                                String data = CollectorApi.makeData(action, time, mUserId + "", target_type, target_id, progress);
                                mCollectionDatas.add(data);
                            }
                        });
                        sectionViewHolder.mSectionCard.setOnActioinEventListener(new InnerSectionCard.OnInnerCardActionEvent() {
                            @Override
                            public void click() {
                                // Runs when a card starts inline play. It stops the previous card,
                                // makes this card the current one, and resets the player's repeat
                                // switch.
                                if (mSectionCard != null) {
                                    mSectionCard.stopVideo();
                                }
                                mSectionCard = sectionViewHolder.mSectionCard;
                                // Saves the position from bind time; the scroll listener compares
                                // it with the visible range.
                                mPlayPosition = position;
                                if (player != null && player.getVideoControllerView() != null) {
                                    player.getVideoControllerView().mVideoControllerRepeatSwitch.setChecked(false);
                                }
                                if (btn_group.getCurSearchRange().equals("section")) {
                                    AppEvent.onEvent("go_play_switch_section_search_homepage_7_0");
                                }
                            }

                            @Override
                            public void OnGotoPlayButtonClicked(View v) {
                                if ("micro".equals(firstRange)) {
                                    AppEvent.onEvent("go_play_switch_section_search_program_page_7_0");
                                } else {
                                    AppEvent.onEvent("go_paly_section_search_homepage_7_0");
                                }
                                // Sections with several roles open a role picker anchored at the
                                // bottom. Otherwise has_card chooses the learning activity, which
                                // receives the section id.
                                if (section.has_multi_role == 1) {
                                    mSelectRolesPopupWin = new RoleSelectPanel(getActivity(), section.id, section.role_list, new RoleSelectPanel.OnSelectListener() {
                                        @Override
                                        public void onSelected() {

                                        }
                                    });
                                    mSelectRolesPopupWin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                                    mSelectRolesPopupWin.update();

                                    isRoleSelectPanelPoped = true;
                                } else if (section.has_card == 1) {//有卡
                                    Intent intent = new Intent(getActivity(), LearningActivity.class);
                                    intent.putExtra("section_id", section.id);
                                    startActivity(intent);
                                } else {//无卡
                                    Intent intent = new Intent(getActivity(), NoCardLearningActivity.class);
                                    intent.putExtra("section_id", section.id);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void OnBlackClicked(View v) {
                                // A tap on the card's blank area opens the section detail page for
                                // the section id.
                                Intent intent = new Intent(getActivity(), SectionDetailActivity.class);
                                intent.putExtra("section_id", section.id);
                                getActivity().startActivity(intent);
                            }

                            @Override
                            public void OnShare() {

                            }
                        });
                    }
                    break;
            }
        }

        @Override
        public long getHeaderId(int position) {
            // Returns -1 for a position outside the list, or for an item of another class.
            // Otherwise it returns the same 0, 1 or 2 as the view type, so rows of one kind share
            // a header and a new header starts where the kind changes.
            long l = -1;
            if (position < getItemCount() && position >= 0) {
                if (getItem(position) instanceof DataType) {
                    l = TYPE_PROGRAM;
                } else if (getItem(position) instanceof User) {
                    l = TYPE_USER;
                } else if (getItem(position) instanceof Section) {
                    l = TYPE_SECTION;
                }
            }
            return l;
        }

        @Override
        public SearchRetHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_ret_header, parent, false);
            return new SearchRetHeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The header label follows the item class at this position, and the count is the total
            // from the latest callback, for example (37) for 37 users.
            if (position < getItemCount()) {
                SearchRetHeaderViewHolder headerHolder = (SearchRetHeaderViewHolder) holder;
                if (getItem(position) instanceof DataType) {
                    headerHolder.titleCount.setText("(" + micro_count + ")");
                    headerHolder.titleName.setText(getResources().getString(R.string.search_rel_micro));
                } else if (getItem(position) instanceof User) {
                    headerHolder.titleCount.setText("(" + user_count + ")");
                    headerHolder.titleName.setText(getResources().getString(R.string.search_rel_user));
                } else if (getItem(position) instanceof Section) {
                    headerHolder.titleCount.setText("(" + section_count + ")");
                    headerHolder.titleName.setText(getResources().getString(R.string.search_rel_course));
                }

            }
        }

        public class SearchRetHeaderViewHolder extends RecyclerView.ViewHolder {
            @InjectView(R.id.listTitleWrapper)
            LinearLayout listTitleWrapper;
            @InjectView(R.id.titleName)
            TextView titleName;
            @InjectView(R.id.titleCount)
            TextView titleCount;
            @InjectView(R.id.more_action)
            LinearLayout mMoreAction;

            public SearchRetHeaderViewHolder(View itemView) {
                super(itemView);
                ButterKnife.inject(this, itemView);
            }
        }

        public class SectionViewHolder extends RecyclerView.ViewHolder {

            @InjectView(R.id.section_card)
            InnerSectionCard mSectionCard;
            @InjectView(R.id.content_view)
            LinearLayout mContentView;

            /**
             * Sizes the video area to the screen width minus 20dp, at a 16:9 ratio. For example, a
             * 1080 px screen at density 3 gives a width of 1080 - 60 = 1020 and a height of 1020 *
             * 9 / 16 = 573 after integer division.
             */
            SectionViewHolder(View view) {
                super(view);
                ButterKnife.inject(this, view);
                mSectionCard.setBackgroundColor(Color.parseColor("#ffffff"));
                int width = DisplayAdapter.getWidthPixels();
                int margin = DisplayAdapter.dip2px(view.getContext(), 20.0f);
                width = width - margin;
                int height = width * 9 / 16;
                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(width, height);
                // The player wrapper, the player component and the mask all get the same size, and
                // the card itself gets that width.
                mSectionCard.findViewById(R.id.video_player_wrapper).setLayoutParams(rp);

                FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(width, height);
                mSectionCard.findViewById(R.id.mfs_mp_component).setLayoutParams(fp);
                mSectionCard.findViewById(R.id.item_mfs_video_mask).setLayoutParams(fp);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                mSectionCard.setLayoutParams(lp);
                //去播放
                RelativeLayout.LayoutParams tp = (RelativeLayout.LayoutParams) mSectionCard.findViewById(R.id.goto_play).getLayoutParams();
                tp.rightMargin = 0;
                mSectionCard.findViewById(R.id.goto_play).setLayoutParams(tp);
            }
        }

        /**
         * Each holder carries both a program card and an album card; binding shows whichever one
         * matches the item.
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

        public class UserViewHolder extends RecyclerView.ViewHolder {
            /**
             * The row view itself is the user view, so no injection is needed.
             */
            SearchUserView mSearchUserItem;

            UserViewHolder(SearchUserView view) {
                super(view);
                this.mSearchUserItem = view;
            }
        }
    }

    @Override
    public void OnSearchError(MEException.MEUserFriendlyException e) {
        Toast.makeText(getActivity(), e.getErrorInfo(), Toast.LENGTH_SHORT).show();
        mAdapter.clear();
    }

    @Override
    public void onButtonStateChange(String state) {
        resultListView.scrollToPosition(0);

        MESearchConfig.showErrorPage(SearchResultsFragment.this, error_frg, null, false);
        provider.setSearchRange(state);
        ((SearchActivity) getActivity()).setRange(state);
        if (state.equals("micro") || state.equals("all")) {
            provider.searchMicro(keyword, pageCount, 0);
        } else if (state.equals("user")) {
            provider.searchUsers(keyword, pageCount, 0);
            if ("micro".equals(firstRange)) {
                AppEvent.onEvent("switch_friend_search_program_page_7_0");
            }
        } else {
            provider.searchSections(keyword, pageCount, 0);
        }
        isLoadingMore = false;
        page = 0;
        if (mSectionCard != null) {
            mSectionCard.stopVideo();
        }
    }

    private HashMap<Long, WeakReference<RecyclerView.ViewHolder>> sectionWeakViewMap = new HashMap<Long, WeakReference<RecyclerView.ViewHolder>>();
    /**
     * Position of the row whose card last started playing; the scroll listener compares it with
     * the visible range.
     */
    private int mPlayPosition;

    /**
     * The card that is playing or last started. It is null after a scroll-away or a header range
     * switch, and playComplete, loop and repeatSwitc act only when it is set.
     */
    private InnerSectionCard mSectionCard;
    private int mUserId;
    private boolean isRoleSelectPanelPoped = false;
    /**
     * The shared player, created in onFragmentDataBind and given to each bound section card; this
     * fragment listens to its events.
     */
    MEItemMediaPlayer player;
    private String firstRange;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops playback and sends the queued collector records on every pause.
        super.onPause();
        if (mSectionCard != null) {
            mSectionCard.stopVideo();
        }
        CollectorApi.sendData(mCollectionDatas);
    }

    @Override
    public void onDestroy() {
        // Stops the current card's video; mSectionCard itself is not cleared.
        super.onDestroy();
        if (mSectionCard != null) {
            mSectionCard.stopVideo();
        }
    }

}
