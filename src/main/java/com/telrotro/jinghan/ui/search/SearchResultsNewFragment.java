/*
 * Shows the results of one keyword search in a list, for a range picked on a button group:
 * "micro", "user", "section" or "all". The provider's completion callbacks fill per-type caches
 * and the adapter. For "all" the callbacks chain micro, then users, then sections when shown,
 * asking three users and three sections, and the last callback in the chain builds a mixed list of
 * up to three rows per type under sticky headers. Single ranges show one type without headers and
 * load further pages of 20 as the list reaches its end. Empty results open the error page through
 * MESearchConfig.
 */
package com.telrotro.jinghan.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.card.AlbumCard;
import com.telrotro.jinghan.ui.card.ProgramCard;
import com.telrotro.jinghan.ui.card.SectionCard;
import com.telrotro.jinghan.ui.course.SectionDetailActivity;
import com.telrotro.jinghan.ui.section.RoleSelectPanel;
import com.telrotro.jinghan.widget.SearchButtonGroup;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchResultsNewFragment extends BaseFragment implements
		SeachHomeProvider.EventListener, SearchButtonGroup.EventListener {
    private static final String TAG = "SearchResultsNewFragmen";
    /**
     * Assigned by ButterKnife.inject in onFragmentLayoutInit and null until it runs; every later
     * method here dereferences them without checks.
     */
    @InjectView(R.id.btnGroupPlaceholder)
    FrameLayout btn_group_placeholder;
    @InjectView(R.id.resultListView)
    RecyclerView resultListView;
	@InjectView(R.id.resultError)
	FrameLayout mResultError;
	/**
	 * Created in onFragmentLayoutInit with this fragment as its event listener; the scroll
	 * listener and the delayed first search check it for null before sending requests.
	 */
	private SeachHomeProvider provider;
	/**
	 * Holds the current range; the callbacks, the scroll listener and the adapter read it with
	 * getCurSearchRange to decide what the list shows.
	 */
	private SearchButtonGroup btn_group;
    /**
     * Passed to MESearchConfig.showErrorPage with a bundle whose "error" key names the empty case,
     * or with a null bundle and false when a search starts or returns rows.
     */
    private SearchRetErrorFragment error_frg;
	private String keyword;
	/**
	 * Totals reported by the latest callback of each type; the scroll listener compares the page
	 * cursor against them, and the sticky headers print them, so a header reads (45) even when
	 * only three rows are shown.
	 */
	private int section_count;
	private int user_count;
	private int micro_count;
	
	private LinearLayout footer_view;
	/**
	 * Page size for every request except the "all" chain's user and section requests, which ask
	 * for 3.
	 */
	private final int pageCount = 20;
    /**
     * Always true in the shown code; when false the course button is hidden, the "all" chain stops
     * after users, and a section range falls back to a micro search.
     */
    private boolean showSection = true;
	private SampleArrayHeadersAdapter mAdapter;

    /**
     * Caches of everything loaded for the current search; each callback clears its cache only when
     * page is 0, so later pages append and the "all" list reads the micro and user caches when the
     * next callback runs.
     */
    List<User> mUsers = new ArrayList<User>();
    List<Section> mSections = new ArrayList<Section>();
    List<DataType> mMicroBlogDetails = new ArrayList<DataType>();

    /**
     * Page cursor: incremented each time the scroll listener starts a load-more, decremented by
     * OnSearchError if that load fails, and reset to 0 by every new search.
     */
    private int page = 0;
    /**
     * Set by the scroll listener and cleared when a callback updates the adapter or OnSearchError
     * runs; while set, callbacks append the new page instead of clearing the adapter and skip the
     * empty-result error page.
     */
    private boolean isLoadingMore = false;
    /**
     * Range the host activity held when data was first bound; it only picks analytics event names.
     */
    private String firstRange;
    /**
     * Maps each bound adapter position to its holder through a weak reference, so the map does not
     * keep recycled holders alive; a rebind at the same position replaces the entry.
     */
    private HashMap<Long, WeakReference<RecyclerView.ViewHolder>> sectionWeakViewMap = new HashMap<Long, WeakReference<RecyclerView.ViewHolder>>();
    private EventListener mEventListener;
    private RoleSelectPanel mSelectRolesPopupWin;
    private boolean isRoleSelectPanelPoped = false;

	public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener mEventListener) {
        this.mEventListener = mEventListener;
    }

    /**
     * Replaced with a new instance each time a mixed list is built; removeDecoration detaches
     * whichever instance is current.
     */
    private StickyRecyclerHeadersDecoration headersDecor;
    /**
     * Kept so addHeaderDecor can detach the previous touch listener before attaching a new one.
     */
    private StickyRecyclerHeadersTouchListener touchListener;
    private LinearLayout cover_header;

	@Override
	protected void onFragmentLayoutInit() {
        // Must run first: the placeholder and the list below are read right after it.
        ButterKnife.inject(this, getFragmentViewRoot());
		provider = new SeachHomeProvider();
		provider.setEventListener(this);

		btn_group = new SearchButtonGroup(getActivity());
		btn_group.setEventListener(this);
        if(!showSection){
            btn_group.search_course_wrapper.setVisibility(View.GONE);
        }
        // The button group fills the placeholder in both directions.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.gravity = Gravity.CENTER;
        btn_group.getViewRoot().setLayoutParams(layout);
		btn_group_placeholder.addView(btn_group.getViewRoot());
        error_frg = new SearchRetErrorFragment();
		footer_view = (LinearLayout) getActivity().getLayoutInflater().inflate(
				R.layout.common_listview_footer, null);
		cover_header = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.search_cover_header,null);
        // The adapter starts empty; rows arrive only through the search callbacks, which decide
        // between clearing and appending.
        mAdapter = new SampleArrayHeadersAdapter();
        resultListView.setAdapter(mAdapter);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL,false);
        resultListView.setLayoutManager(mLayoutManager);
        // Headers are on from the start; single-range callbacks remove this decoration and
        // addHeaderDecor installs a fresh one for mixed lists.
        headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        resultListView.addItemDecoration(headersDecor);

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
                // Load the next page when the list is scrolled down near its end
                if (mLastVisibleItem > (totalItemCount - 2) && dy > 0) {
                    String range = btn_group.getCurSearchRange();
                    // The "all" list never pages, and the flag lets only one page request run at a
                    // time.
                    if (!isLoadingMore && !range.equals("all")) {
                        isLoadingMore = true;
                        if (provider != null) {
                            // The cursor is advanced before the request, so the first load-more
                            // asks for page 1 after the page-0 search.
                            provider.setSearchCursor(++page);
                            if (range.equals("micro")) {
                                // A request goes out only while the page number is below the
                                // reported total; for example page 3 with micro_count 45 is sent.
                                if (provider.getSearchCursor() < micro_count) {
                                    provider.searchMicro(keyword, pageCount,
                                            provider.getSearchCursor());
                                }
                            }
                            if (range.equals("user")) {
                                if (provider.getSearchCursor() < user_count) {
                                    provider.searchUsers(keyword, pageCount,
                                            provider.getSearchCursor());
                                }
                            }
                            if (range.equals("section")) {
                                if (provider.getSearchCursor() < section_count) {
                                    provider.searchSections(keyword, pageCount,
                                            provider.getSearchCursor());
                                }
                            }
                        }
                    }
                }
            }
        });
	}

	@Override
	protected void onFragmentDataBind() {
		// The host must pass arguments with a "keyword" string; it is reused for every later
		// request, including paging and range switches.
		keyword = getArguments().getString("keyword");
		// Hides any earlier error page before the first search.
		MESearchConfig.showErrorPage(this, error_frg, null, false);
        // The first search runs 500 ms later and returns early if the fragment has been detached
        // by then.
        resultListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                String range = null;
                // The host activity must be a SearchActivity; its range seeds both firstRange and
                // the button group.
                range = firstRange = ((SearchActivity) getActivity()).getRange();
                if (provider != null) {
                    // With an empty range the provider searches "all", but the button group keeps
                    // its own range, which is what the next step reads back.
                    if (!TextUtils.isEmpty(range)) {
                        provider.setSearchRange(range);
                        btn_group.setCurSearchRange(range);
                    } else {
                        provider.setSearchRange("all");
                    }
                    range = btn_group.getCurSearchRange();
                    // Both micro and "all" start with a micro search because the "all" chain
                    // begins in OnSearchMicroComplete.
                    if (range.equals("micro") || range.equals("all")) {
                        provider.searchMicro(keyword, pageCount, 0);
                    } else if (range.equals("user")) {
                        provider.searchUsers(keyword, pageCount, 0);
                    } else {
                        provider.searchSections(keyword, pageCount, 0);
                    }
                    // Resets paging so the page-0 results replace the caches and the adapter.
                    isLoadingMore = false;
                    page = 0;
                }
            }
        }, 500);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// Inflates the layout through BaseFragment and returns its root view.
		setContentView(R.layout.search_results);
		return getFragmentViewRoot();
	}

	@Override
	public void OnSearchMicroComplete(List<DataType> microBlogDetails,
			int micro_count) {
        // A page-0 result belongs to a new search, so the cache is emptied before this page is
        // added.
        if (page == 0) {
            mMicroBlogDetails.clear();
        }
        mMicroBlogDetails.addAll(microBlogDetails);
		this.micro_count = micro_count;
        // Any cached micro row hides the error page left from a previous search.
        if (mMicroBlogDetails != null && mMicroBlogDetails.size() > 0) {
            MESearchConfig.showErrorPage(this, error_frg, null, false);
        }
		String range = btn_group.getCurSearchRange();
		// Must be search all
		if (range.equals("all")) {
			// The adapter is left untouched here; the user callback continues the chain with at
			// most 3 users from cursor 0.
			provider.searchUsers(keyword,3,0);
		} else {
			// An empty first page in the micro range shows the micro_empty error; an empty later
			// page leaves the rows already listed.
			if (range.equals("micro") && microBlogDetails.size() == 0 && !isLoadingMore) {
                Bundle bundle = new Bundle();
                bundle.putString("error","micro_empty");
                MESearchConfig.showErrorPage(this, error_frg, bundle, true);
			} else {
                // A fresh search replaces the list, while a load-more appends only this page
                // rather than the whole cache.
                if (!isLoadingMore) {
                    mAdapter.clear();
                }
                isLoadingMore = false;
				if (range.equals("micro")) {
                    mAdapter.addAll(microBlogDetails);
                    // Single-range lists have no sticky headers.
                    removeDecoration();
				}
			}
		}
	}
	
	@Override
	public void OnSearchUserComplete(List<User> users, int user_count) {
        // Same page-0 reset as the micro cache.
        if (page == 0) {
            mUsers.clear();
        }
        mUsers.addAll(users);
		this.user_count = user_count;
        if (users != null && users.size() > 0) {
            MESearchConfig.showErrorPage(this, error_frg, null, false);
        }
		String range = btn_group.getCurSearchRange();
        // With sections shown, "all" goes on to fetch 3 sections and the mixed list is built in
        // OnSearchSectionComplete instead.
        if (showSection && range.equals("all")) {
            provider.searchSections(keyword, 3, 0);
        } else {
            // An empty first page in the user range shows user_empty and leaves the adapter
            // unchanged.
            if (range.equals("user") && users.size() == 0 && !isLoadingMore) {
                Bundle bundle = new Bundle();
                bundle.putString("error", "user_empty");
                MESearchConfig.showErrorPage(this, error_frg, bundle, true);
            } else {
                // The all_empty error applies only to "all", which reaches this point only when
                // sections are hidden, and only when neither cache has rows.
                if ((range.equals("all") && mMicroBlogDetails.size() == 0) && mUsers.size() == 0 && !isLoadingMore) {
                    Bundle bundle = new Bundle();
                    bundle.putString("error", "all_empty");
                    MESearchConfig.showErrorPage(this, error_frg, bundle, true);
                } else {
                    if (!isLoadingMore) {
                        mAdapter.clear();
                    }
                    isLoadingMore = false;
                    if (range.equals("user")) {
                        mAdapter.addAll(users);
                        removeDecoration();
                    } else {
                        // Mixed list: up to three micro rows, then up to three users, taken from
                        // the caches; for example 5 micro and 2 users give 3 micro rows then 2
                        // user rows under headers 0 and 1.
                        List<DataType> tmp_micro = mMicroBlogDetails.size() > 3 ? mMicroBlogDetails.subList(0, 3) : mMicroBlogDetails;
                        for (DataType m : tmp_micro) {
                            mAdapter.add(m);
                        }
                        List<User> tmp_user = mUsers.size() > 3 ? mUsers.subList(0, 3) : mUsers;
                        for (User u : tmp_user) {
                            mAdapter.add(u);
                        }
                        // Reinstalls the sticky headers and header click handling for the mixed
                        // rows.
                        addHeaderDecor();
                    }
                    // The application-wide previewed-sections collection is cleared whenever this
                    // callback updates the adapter.
                    MEApplication.get().gPreviewedSections
                            .clear();
                }
            }
        }
	}
	
	@Override
	public void OnSearchSectionComplete(List<Section> sections,int section_count){
        // Same page-0 reset as the other caches.
        if (page == 0) {
            this.mSections.clear();
        }
        this.mSections.addAll(sections);
        this.section_count = section_count;
		String range = btn_group.getCurSearchRange();
        if (sections != null && sections.size() > 0) {
            MESearchConfig.showErrorPage(this, error_frg, null, false);
        }

		// The all_empty test uses the micro and user caches but this call's sections, so all three
		// must be empty on a fresh search.
		if (range.equals("all") && mMicroBlogDetails.size() == 0 && mUsers.size() == 0 && sections.size() == 0 && !isLoadingMore) {
            Bundle bundle = new Bundle();
            bundle.putString("error", "all_empty");
            MESearchConfig.showErrorPage(this, error_frg, bundle, true);
		} else {
			// The course_empty case is the only one whose bundle also carries the keyword.
			if (range.equals("section") && mSections.size() == 0 && !isLoadingMore) {
                Bundle bundle = new Bundle();
                bundle.putString("error", "course_empty");
                bundle.putString("keyword",keyword);
                MESearchConfig.showErrorPage(this, error_frg, bundle, true);
			} else {
                if (!isLoadingMore) {
                    mAdapter.clear();
                }
                isLoadingMore = false;
				if (range.equals("section")) {
                    mAdapter.addAll(sections);
                    removeDecoration();
				} else {
                    List<DataType> tmp_micro = mMicroBlogDetails.size() > 3 ? mMicroBlogDetails.subList(0, 3) : mMicroBlogDetails;
                    for (DataType m : tmp_micro) {
                        mAdapter.add(m);
                    }
                    List<User> tmp_user = mUsers.size() > 3 ? mUsers.subList(0, 3) : mUsers;
                    for (User u : tmp_user) {
                        mAdapter.add(u);
                    }
                    // Sections come from this call, not the cache; for example 5 micro, 2 users
                    // and 4 sections give 8 rows with header ids 0,0,0,1,1,2,2,2.
                    List<Section> tmp_section = sections.size() > 3 ? sections.subList(0, 3) : sections;
                    for (Section c : tmp_section) {
                        mAdapter.add(c);
                    }
                    addHeaderDecor();
				}
				MEApplication.get().gPreviewedSections
						.clear();
			}
 		}
	}

    /**
     * RecyclerView.removeItemDecoration accepts an instance that is not attached, so single-range
     * callbacks can call this repeatedly.
     */
    private void removeDecoration() {
        this.resultListView.removeItemDecoration(headersDecor);
    }

    private void addHeaderDecor(){
        // The old decoration and touch listener are removed before new ones are added, so only one
        // of each is attached and clicks are not handled twice.
        removeDecoration();
        headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        resultListView.addItemDecoration(headersDecor);
        if (touchListener != null) {
            resultListView.removeOnItemTouchListener(touchListener);
        }
        touchListener = new StickyRecyclerHeadersTouchListener(resultListView, headersDecor);
        touchListener.setOnHeaderClickListener(
                new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
                    @Override
                    public void onHeaderClick(View header, int position, long headerId) {
                        // Header clicks only switch ranges in the "all" list; the listener
                        // detaches itself before the switch.
                        if (btn_group.getCurSearchRange().equals("all")) {
                            resultListView.removeOnItemTouchListener(touchListener);
                            // Header ids equal the adapter's type constants: 0 micro, 1 user, 2
                            // section.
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
                        }

                    }
                });
        resultListView.addOnItemTouchListener(touchListener);
    }

	/**
	 * Shows the provider's error text as a toast and empties the list, unless a next page was
	 * being loaded; then the loaded rows stay and the page can be requested again.
	 */
	@Override
	public void OnSearchError(MEException.MEUserFriendlyException e) {
		Toast.makeText(getActivity(), e.getErrorInfo(), Toast.LENGTH_SHORT)
				.show();
        if (isLoadingMore) {
            page--;
        } else {
            mAdapter.clear();
        }
        isLoadingMore = false;
	}

	@Override
	public void onButtonStateChange(String state) {
        Log.e(TAG,"onButtonStateChange: " +  state);
        // A range switch starts over: back to the top, error page hidden, and the provider and
        // host activity told the new range before the page-0 request.
        resultListView.scrollToPosition(0);
        MESearchConfig.showErrorPage(SearchResultsNewFragment.this,
                error_frg, null, false);
        provider.setSearchRange(state);
        ((SearchActivity)getActivity()).setRange(state);
        if (state.equals("micro") || state.equals("all")) {
            provider.searchMicro(keyword, pageCount, 0);
        } else if (state.equals("user")) {
            provider.searchUsers(keyword, pageCount, 0);
            if ("micro".equals(firstRange)) {
                AppEvent.onEvent("switch_friend_search_program_page_7_0");
            }
        } else {
            // Any range other than micro, all or user is treated as section, falling back to micro
            // when sections are hidden.
            if (showSection) {
                provider.searchSections(keyword, pageCount,
                        0);
            } else {
                provider.searchMicro(keyword, pageCount, 0);
            }
        }
        // Paging starts again from page 0 for the new range.
        isLoadingMore = false;
        page = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public interface EventListener {
        void share(SectionItem section);
    }


    /**
     * Rows are plain Objects; view type and header id both come from the row's class (DataType 0,
     * User 1, Section 2), so consecutive rows of one class share a sticky header.
     */
    public class SampleArrayHeadersAdapter extends RecyclerArrayAdapter<Object, RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

        private final int TYPE_PROGRAM = 0;
        private final int TYPE_USER = 1;
        private final int TYPE_SECTION = 2;

        public SampleArrayHeadersAdapter() {
            super();
        }

        @Override
        public int getItemViewType(int position) {
            // Any other class falls back to the program type, whose bind casts the row to
            // DataType.
            int type = TYPE_PROGRAM;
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
            RecyclerView.ViewHolder viewHolder = null;
            View view;
            switch (viewType) {
                case TYPE_PROGRAM:
                    // Program rows inflate a layout holding both cards; user and section rows are
                    // views built in code.
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_microblog_item, parent, false);
                    viewHolder = new ProgramViewHolder(view);
                    break;
                case TYPE_USER:
                    viewHolder = new UserViewHolder(new SearchUserView(getActivity()));
                    break;
                case TYPE_SECTION:
                    viewHolder = new SectionViewHolder(new SectionCard(getActivity()));
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            int type = getItemViewType(position);
            final Object o = getItem(position);
            String range = btn_group.getCurSearchRange();
            int margin = DisplayAdapter.dip2px(getActivity(),10);
            sectionWeakViewMap.put(Long.valueOf(position), new WeakReference<RecyclerView.ViewHolder>(holder));
            switch (type) {
                case TYPE_PROGRAM:
                    FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    ProgramViewHolder viewHolder = (ProgramViewHolder) holder;
                    final DataType d = (DataType) o;
                    // Both cards are hidden first because holders are recycled; only the card
                    // matching the row's type is shown again, and any other type leaves the row
                    // empty.
                    viewHolder.mProgramCard.setVisibility(View.GONE);
                    viewHolder.mAlbumCard.setVisibility(View.GONE);
                    if (range.equals("all")) {
                        if (position == 0) {
                            fp.setMargins(0,0,0,margin);
                        }
                    } else {
                        fp.setMargins(margin,margin,margin,0);
                    }

                    if (d != null && d.data != null) {
                        String ptype = d.type;
                        // Type "expl" holds program JSON and "album" holds album JSON, each parsed
                        // with the API Gson instance.
                        if (ptype.equals("expl")) {
                            Program program = Api.apiGson().fromJson(d.data,Program.class);
                            if (program != null) {
                                viewHolder.mProgramCard.setVisibility(View.VISIBLE);
                                viewHolder.mProgramCard.setData(program, true);
                                viewHolder.mProgramCard.setEventListener(new ProgramCard.EventListener() {
                                    @Override
                                    public void onClickCallBack() {
                                        // The analytics event depends first on the initial range,
                                        // then on the current one.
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
                            Album album = Api.apiGson().fromJson(d.data,Album.class);
                            if (album != null) {
                                viewHolder.mAlbumCard.setVisibility(View.VISIBLE);
                                viewHolder.mAlbumCard.setData(album);
                                viewHolder.mAlbumCard.setEventListener(new AlbumCard.EventListener() {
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
                    UserViewHolder userViewHolder = (UserViewHolder)holder;
                    userViewHolder.mSearchUserItem.setData((User)o);
                    userViewHolder.mSearchUserItem.setEventListener(new SearchUserView.EventListener() {
                        @Override
                        public void onClickCallBack() {
                            // Rebinds every row after a click on the user view.
                            notifyDataSetChanged();
                        }

                        @Override
                        public void addFocusCallBack() {
                            if ("micro".equals(firstRange)) {
                                AppEvent.onEvent("add_friend_switch_friend_search_program_page_7_0");
                            } else if ("all".equals(btn_group.getCurSearchRange())){
                                AppEvent.onEvent("add_friend_search_homepage_7_0");
                            }
                        }

                        @Override
                        public void removeFocusCallBack() {

                        }

                        @Override
                        public void onClickCardCallBack() {
                            if (btn_group.getCurSearchRange().equals("user")) {
                                AppEvent.onEvent("others_page_switch_friend_search_homepage_7_0");
                            } else {
                                AppEvent.onEvent("others_page_search_homepage_7_0");
                            }
                        }
                    });
                    break;
                case TYPE_SECTION:
                    SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
                    final Section section = (Section) o;
                    if (section != null) {
                        sectionViewHolder.mSectionCard.setData(section);
                        // A click on the card opens SectionDetailActivity with the section id in
                        // the "section_id" extra.
                        sectionViewHolder.mSectionCard.setOnCardOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), SectionDetailActivity.class);
                                intent.putExtra("section_id", section.id);
                                startActivity(intent);
                            }
                        });
                    }
                    break;
            }
        }

        @Override
        public long getHeaderId(int position) {
            // Returns -1 for positions outside the list or rows of other classes; otherwise the
            // same value as getItemViewType.
            long type = -1;
            if (position < getItemCount() && position >= 0) {
                if (getItem(position) instanceof DataType) {
                    type = TYPE_PROGRAM;
                } else if (getItem(position) instanceof User) {
                    type = TYPE_USER;
                } else if (getItem(position) instanceof Section) {
                    type = TYPE_SECTION;
                }
            }
            return type;
        }

        @Override
        public SearchRetHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_ret_header, parent, false);
            return new SearchRetHeaderViewHolder(view);
        }

        /**
         * The count shown is the total from the latest callback, not the number of rows listed;
         * for example micro_count 45 prints "(45)" above three micro rows.
         */
        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position < getItemCount()) {
                SearchRetHeaderViewHolder headerHolder = (SearchRetHeaderViewHolder) holder;
                if (getItem(position) instanceof DataType) {
                    headerHolder.titleCount.setText("(" + micro_count + ")");
                    headerHolder.titleName.setText(SearchResultsNewFragment.this.getResources()
                            .getString(R.string.search_rel_micro));
                } else if (getItem(position) instanceof User) {
                    headerHolder.titleCount.setText("(" + user_count + ")");
                    headerHolder.titleName.setText(SearchResultsNewFragment.this.getResources()
                            .getString(R.string.search_rel_user));
                } else if (getItem(position) instanceof Section) {
                    headerHolder.titleCount.setText("(" + section_count + ")");
                    headerHolder.titleName.setText(SearchResultsNewFragment.this.getResources()
                            .getString(R.string.search_rel_course));
                }
            }
        }

        /**
         * All four fields are bound by the injector class for this holder; the bind code here sets
         * only the name and count.
         */
        public class SearchRetHeaderViewHolder extends RecyclerView.ViewHolder{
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
                ButterKnife.inject(this,itemView);
            }
        }

        public class ProgramViewHolder extends RecyclerView.ViewHolder {
            @InjectView(R.id.program_card)
            ProgramCard mProgramCard;
            @InjectView(R.id.album_card)
            AlbumCard mAlbumCard;

            /**
             * Cards are bound by ButterKnife from the row view, so the layout must contain both
             * ids.
             */
            ProgramViewHolder(View view) {
                super(view);
                ButterKnife.inject(this,view);
            }
        }

        public class UserViewHolder extends RecyclerView.ViewHolder {
            SearchUserView mSearchUserItem;

            /**
             * The item view is the SearchUserView itself, kept for binding.
             */
            UserViewHolder(SearchUserView view) {
                super(view);
                mSearchUserItem = view;
            }
        }

        public class SectionViewHolder extends RecyclerView.ViewHolder {

            SectionCard mSectionCard;

            SectionViewHolder(SectionCard itemView) {
                super(itemView);
                mSectionCard = itemView;
            }
        }
    }
}
