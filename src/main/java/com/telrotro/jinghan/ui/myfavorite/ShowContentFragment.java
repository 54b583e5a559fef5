/*
 * Shows one category of the user's favourites in a RecyclerView with pull-to-refresh, and loads
 * more when the finger lifts at the last row. mShowType picks one of three kinds (sections, dub
 * shows or explanations), each with a plain and a NEW_ variant. loadData asks the matching API for
 * 20 items at the offset given, which for later pages is the current list size.
 * ExplainShowDataSubscriber reads doWhat (0 first load, 1 refresh, 2 load more) to decide whether
 * to build a new adapter or update the current one. All adapters are built from the single mList,
 * and the fragment must sit inside MyFavoritesActivity, whose isDeleteState it hands to them.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mofun.rx.SubscriberWithWeakHost;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.dao.MyFavorite;
import com.telrotro.jinghan.dao.MyFavoriteWrapper;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.UserAuthInfo;
import com.telrotro.jinghan.dto.common.FileInfo;
import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.dto.section.SectionDetail;
import com.telrotro.jinghan.dto.section.SectionItem;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.CourseApi;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.server.api3.MyFavoritiesApi;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.home.NoWebConfig;
import com.telrotro.jinghan.ui.section.SectionBySortAdapter;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.CustomAudioPlayer;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class ShowContentFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, RecordPositionEvent,
        MyfavoriteSectionsAdapter.EventListener, DubShowAdapter.EventListener {

    /**
     * Codes held in mShowType. Each NEW_ variant uses the same API call and empty-state image as
     * its plain counterpart, but a different adapter or adapter flag.
     */
    public static final int SECTIONTYPE = 0;
    public static final int DUBSHOWTYPE = 1;
    public static final int EXPLAINTYPE = 2;
    public static final int NEW_DUBSHOWTYPE = 3;
    public static final int NEW_SECTIONTYPE = 4;
    public static final int NEW_EXPLAINTYPE = 5;

    /**
     * Read each time by loadData, setAdapter, the touch listener and switchNoDataContent, so
     * setmShowType has to be called before data loads.
     */
    public int mShowType = SECTIONTYPE;

    @InjectView(R.id.square_home_recommend)
    RecyclerView mSquareHomeRecommend;

    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;

    @InjectView(R.id.load_more_indicator)
    RelativeLayout mLoadMoreIndicator;

    /**
     * This same instance is passed to the section, dub and explanation adapters. Loads clear and
     * refill it in place rather than replacing it, and the new-section adapter gets Section
     * objects built from it instead.
     */
    List<MyFavorite> mList = new ArrayList<>();
    public MyfavoriteSectionsAdapter sectionsAdapter;
    public SectionBySortAdapter newSectionAdapter;

    public DubShowAdapter dubShowAdapter;
    public MicroblogShowAdapter microblogShowAdapter;

    private LinearLayoutManager layoutManager;
    private CustomAudioPlayer audioPlayer;

    /**
     * Set from the logged-in user in onFragmentDataBind. With no user that method returns before
     * any load, and this stays null.
     */
    private Integer userId;
    private int mTotalCount;
    private String mReferer;

    /**
     * Keeps load-more to one request at a time. It is set before loadData and cleared by the
     * subscriber on reply or error.
     */
    private boolean mIsLoadingMore = false;
    @InjectView(R.id.no_data)
    FrameLayout mNoData;
    @InjectView(R.id.contentView)
    RelativeLayout mContentView;
    @InjectView(R.id.no_data_image)
    ImageView mNoDataImage;

    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener mEventListener) {
        this.mEventListener = mEventListener;
    }

    private EventListener mEventListener;

    /**
     * Receives share requests forwarded from the section adapter. share does nothing while no
     * listener is set.
     */
    public interface EventListener {

        public void share(SectionItem sectionItem);

    }

    /**
     * The values doWhat takes, matching cases 0, 1 and 2 in ExplainShowDataSubscriber. doWhat is 0
     * except while a refresh or load-more is in flight, and each reply or error sets it back to 0.
     */
    private int isRefresh = 1;
    private int isLoadMore = 2;
    private int doWhat = 0;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is only inflated here. Views are bound afterwards in onFragmentLayoutInit.
        setContentView(R.layout.myfavorities_content_fragment);
        return getFragmentViewRoot();
    }

    @OnClick(R.id.no_data_image)
    public void click(View view) {

        // The no-data image is shown when the list is empty or the network is down, so a tap acts
        // as a retry. After a 200 ms loading dialog it does a first load from offset 0 with doWhat
        // 0, which makes the reply build a new adapter.
        showLoadingDialog();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
                doWhat = 0;
                loadData(0);
            }
        }, 200);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mPrePosition is the mList index stored by recordPosition before another screen was
        // opened. The size check keeps the recheck from reading past the end if the list changed
        // in the meantime; requestCode and resultCode are not looked at.
        if (mList == null || mPrePosition >= mList.size()) {
            return;
        }

        // Only the plain section, dub and explanation types recheck the opened item. The NEW_
        // types fall through and do nothing.
        switch (mShowType) {
            case SECTIONTYPE:
                doRefreshSection();
                break;
            case DUBSHOWTYPE:
            case EXPLAINTYPE:
                doRefreshMicroBlog();
                break;
        }

    }

    /**
     * Fetches the opened microblog again. If it is no longer a favourite (is_fav 0), it is removed
     * from mList at mPrePosition and the dub or explanation adapter is notified. observeOn makes
     * the removal run on the main thread.
     */
    private void doRefreshMicroBlog() {
        final long msg_id = mList.get(mPrePosition).msg_id;
        MicroBlogApi.getMicroBlogDetail(msg_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<MicroBlogDetail>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();

                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(MicroBlogDetail item) {
                        super.doOnNext(item);
                        // Each link is null-checked, so a reply without rel_status leaves the list
                        // unchanged.
                        if (item != null && item.rel_status != null && item.rel_status.is_fav == 0) {
                            mList.remove(mPrePosition);
                            if (mShowType == DUBSHOWTYPE) {
                                dubShowAdapter.notifyDataSetChanged();
                            } else if (mShowType == EXPLAINTYPE) {
                                microblogShowAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });

    }

    /**
     * Same recheck for a section. Here is_fav is a boolean, and a false value removes the item and
     * refreshes sectionsAdapter.
     */
    private void doRefreshSection() {

        CourseApi.getSectionDetail(mList.get(mPrePosition).section_id, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<SectionDetail>() {


                    @Override
                    public void doOnError(Throwable throwable) {
                        super.doOnError(throwable);
                    }

                    @Override
                    public void doOnNext(SectionDetail item) {
                        if (item != null) {
                            if (!item.rel_status.is_fav) {
                                mList.remove(mPrePosition);
                                sectionsAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                });
    }


    public void setmShowType(int mShowType) {
        this.mShowType = mShowType;
    }

    public void setReferer(String referer) {
        mReferer = referer;
    }

    @Override
    protected void onFragmentLayoutInit() {
        // Views are bound first because every following line uses them. The refresh listener is
        // attached only if the network is up right now, so a fragment started offline has no
        // pull-to-refresh listener.
        ButterKnife.inject(this, getFragmentViewRoot());
        if (NetworkUtil.isNetConnecting()) {
            mSwipeLayout.setOnRefreshListener(this);
        }
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The pull indicator stops 200 pixels down, and false turns off its scaling.
        mSwipeLayout.setProgressViewEndTarget(false, 200);
        layoutManager = new LinearLayoutManager(getActivity());
        mSquareHomeRecommend.setLayoutManager(layoutManager);

        // One audio player is shared with the explanation adapter and stopped by stopVideo.
        audioPlayer = new CustomAudioPlayer(getActivity());
    }

    @Override
    protected void onFragmentDataBind() {
        // Without a logged-in user nothing loads and the views keep their layout state.
        final UserAuthInfo userAuthInfo = Personalization.get().getUserAuthInfo();
        if (userAuthInfo != null) {
            userId = userAuthInfo.getId();
        } else {
            return;
        }

        // Starting offline shows the no-network image in place of the list; tapping it calls
        // click, which tries again.
        if (NetworkUtil.isNetConnecting()) {
            loadData(0);
        } else {
            NoWebConfig.noWebToast();
            mContentView.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
            mNoDataImage.setBackgroundResource(R.drawable.pic_noweb);
        }


    }

    /**
     * Stops any video in the old dub or section adapter, then builds a new adapter for mShowType
     * over mList. It runs on first load, and for NEW_SECTIONTYPE also on refresh and load-more.
     * Each call sets the touch and scroll listeners again, replacing the earlier ones.
     */
    private void setAdapter() {
        if (dubShowAdapter != null) {
            dubShowAdapter.stopVideo();
        }
        if (sectionsAdapter != null) {
            sectionsAdapter.stopVideo();
        }
        switch (mShowType) {
            case SECTIONTYPE:
                // The activity cast ties this fragment to MyFavoritesActivity. Its isDeleteState
                // is passed to each adapter at construction.
                sectionsAdapter = new MyfavoriteSectionsAdapter(mList, this, ((MyFavoritesActivity) getActivity()).isDeleteState);
                sectionsAdapter.setEventListener(this);
                sectionsAdapter.setEvent(this);
                mSquareHomeRecommend.setAdapter(sectionsAdapter);
                break;
            case NEW_DUBSHOWTYPE:
            case DUBSHOWTYPE:
                // The last argument is true only for NEW_DUBSHOWTYPE, so one adapter class serves
                // both dub types.
                dubShowAdapter = new DubShowAdapter(mList, this, ((MyFavoritesActivity) getActivity()).isDeleteState, mShowType == NEW_DUBSHOWTYPE);
                dubShowAdapter.setEvent(this);
                dubShowAdapter.setEventListener(this);
                mSquareHomeRecommend.setAdapter(dubShowAdapter);
                break;
            case NEW_EXPLAINTYPE:
            case EXPLAINTYPE:
                // Likewise true only for NEW_EXPLAINTYPE, and the shared audioPlayer is passed in
                // for playback.
                microblogShowAdapter = new MicroblogShowAdapter(mList, this, ((MyFavoritesActivity) getActivity()).isDeleteState, audioPlayer, mShowType == NEW_EXPLAINTYPE);
                microblogShowAdapter.setEvent(this);
                mSquareHomeRecommend.setAdapter(microblogShowAdapter);
                break;
            case NEW_SECTIONTYPE:
                // Only favourites with section_info become rows, so sections can be shorter than
                // mList. The list is built when the adapter is created, so a refresh or a new page
                // creates the adapter again.
                List<Section> sections = new ArrayList<>();
                for (MyFavorite fav : mList) {
                    if (fav.section_info != null) {
                        Section section = new Section();
                        section.id = fav.section_id;
                        section.movie_name = fav.section_info.movie_name;
                        FileInfo videoMp4 = new FileInfo();
                        videoMp4.file = fav.section_info.video;
                        videoMp4.time_length = (int) fav.section_info.time_length;
                        section.video_mp4 = videoMp4;
                        section.tags = fav.section_info.tags;
                        section.has_bg_audio = fav.section_info.has_bg_audio;
                        section.has_multi_role = fav.section_info.has_multi_role;
                        section.name = fav.section_info.name;
                        section.thumbnail = fav.section_info.thumbnail;
                        section.difficulty_level = fav.section_info.difficulty_level;
                        sections.add(section);
                    }

                }
                newSectionAdapter = new SectionBySortAdapter(getActivity(), sections);
                // The top and end rows are inflated with the RecyclerView as parent for layout
                // params but not attached (false). The adapter adds them itself.
                View header = LayoutInflater.from(getActivity()).inflate(R.layout.myfavorities_top_item, mSquareHomeRecommend, false);
                View footer = LayoutInflater.from(getActivity()).inflate(R.layout.myfavorities_end_item, mSquareHomeRecommend, false);
                newSectionAdapter.addHeader(header);
                newSectionAdapter.addFooter(footer);
                mSquareHomeRecommend.setAdapter(newSectionAdapter);
                // The extra notify is posted, so it runs on a later main-thread pass after the
                // adapter has been set.
                mSquareHomeRecommend.post(new Runnable() {
                    @Override
                    public void run() {
                        newSectionAdapter.notifyDataSetChanged();
                    }
                });

                break;
        }

        // Load-more fires on finger lift, not on scroll. It needs the last visible position to
        // equal the adapter's last index, no load in flight and the adapter not on its last page.
        // Then it sets doWhat to load-more and asks for the page after mList.size(); for example,
        // with 20 rows and no header, lastPosition is 19, and lifting while row 19 shows calls
        // loadData(20).
        mSquareHomeRecommend.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // The adapter count is read at each lift, so rows added by the previous
                        // page are included.
                        int lastPosition = mSquareHomeRecommend.getAdapter().getItemCount() - 1;
                        final int last = layoutManager.findLastVisibleItemPosition();

                        if (NetworkUtil.isNetConnecting()) {
                            switch (mShowType) {
                                case SECTIONTYPE:
                                    if (last == lastPosition) {
                                        if (!mIsLoadingMore && !sectionsAdapter.isLastPage()) {
                                            mIsLoadingMore = true;
                                            doWhat = isLoadMore;
                                            mLoadMoreIndicator.setVisibility(View.VISIBLE);
                                            loadData(mList.size());
                                        }
                                    }
                                    break;
                                case DUBSHOWTYPE:
                                case NEW_DUBSHOWTYPE:
                                    if (last == lastPosition) {
                                        if (!mIsLoadingMore && !dubShowAdapter.isLastPage()) {
                                            mIsLoadingMore = true;
                                            doWhat = isLoadMore;
                                            mLoadMoreIndicator.setVisibility(View.VISIBLE);
                                            loadData(mList.size());
                                        }
                                    }
                                    break;
                                case NEW_EXPLAINTYPE:
                                case EXPLAINTYPE:
                                    if (last == lastPosition) {
                                        if (!mIsLoadingMore && !microblogShowAdapter.isLastPage()) {
                                            mIsLoadingMore = true;
                                            doWhat = isLoadMore;
                                            mLoadMoreIndicator.setVisibility(View.VISIBLE);
                                            loadData(mList.size());
                                        }
                                    }
                                    break;
                                case NEW_SECTIONTYPE:
                                    if (last == lastPosition) {
                                        if (!mIsLoadingMore && !newSectionAdapter.isLastPage()) {
                                            mIsLoadingMore = true;
                                            doWhat = isLoadMore;
                                            mLoadMoreIndicator.setVisibility(View.VISIBLE);
                                            loadData(mList.size());
                                        }
                                    }
                                    break;
                            }
                        } else {
                            // Offline, a lift at any position shows the no-network toast.
                            NoWebConfig.noWebToast();
                        }

                        break;
                }
                // Returning false leaves the touch for the RecyclerView to handle, so scrolling
                // and item clicks still work.
                return false;
            }
        });


        mSquareHomeRecommend.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Looks up the holder for mSelectedItemPosition, set by setOnClickItem. When its
                // video mask shows less than the adapter's height, all playback stops. Only the
                // plain section and dub types are checked.
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForItemId(mSelectedItemPosition);
                if (mShowType == SECTIONTYPE && viewHolder != null && viewHolder instanceof MyfavoriteSectionsAdapter.ViewHolder) {
                    MyfavoriteSectionsAdapter.ViewHolder itemViewHolder = (MyfavoriteSectionsAdapter.ViewHolder) viewHolder;

                    if (isViewCovered(itemViewHolder.mMfsVideoMask, sectionsAdapter.height)) {//如果调到不是当前滚动position的ViewHolder 就停止当前页面视频播放
                        stopVideo();
                    }
                }
                if (mShowType == DUBSHOWTYPE && viewHolder != null && viewHolder instanceof DubShowAdapter.DubShowViewHolder) {
                    DubShowAdapter.DubShowViewHolder itemViewHolder = (DubShowAdapter.DubShowViewHolder) viewHolder;
                    if (isViewCovered(itemViewHolder.mItemMfsVideoMask, DubShowAdapter.height)) {//如果调到不是当前滚动position的ViewHolder 就停止当前页面视频播放
                        stopVideo();
                    }
                }

            }
        });

    }


    @Override
    public void onRefresh() {
        // Refreshing reloads from offset 0 and replaces the list contents, which keeps the current
        // adapter, except the new-section one, which is created again.
        doWhat = isRefresh;
        loadData(0);
    }


    /**
     * corsur is the offset to start from: 0 for first load or refresh, mList.size() for load-more.
     * Exactly one branch matches any type, and both section types share getNewSectionList. Each
     * request gets its own subscriber, and offline the no-network screen is shown instead.
     */
    public void loadData(final int corsur) {

        if (NetworkUtil.isNetConnecting()) {
            if (mShowType == SECTIONTYPE || mShowType == NEW_SECTIONTYPE) {
                MyFavoritiesApi.getNewSectionList(userId, 20, corsur)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ExplainShowDataSubscriber(this));
            }
            if (mShowType == EXPLAINTYPE || mShowType == NEW_EXPLAINTYPE) {
                MyFavoritiesApi.getFavExplList(userId, 20, corsur)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ExplainShowDataSubscriber(this));
            }
            if (mShowType == DUBSHOWTYPE || mShowType == NEW_DUBSHOWTYPE) {
                MyFavoritiesApi.getFavDubList(userId, 20, corsur)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ExplainShowDataSubscriber(this));
            }

        } else {
            noNet();
        }

    }

    /**
     * Holds the fragment as a host that getHost() may return as null. In that case the reply is
     * dropped, so a late reply does not touch views.
     */
    static class ExplainShowDataSubscriber extends SubscriberWithWeakHost<MyFavoriteWrapper, ShowContentFragment> {

        public ExplainShowDataSubscriber(ShowContentFragment host) {
            super(host);
        }

        @Override
        public void doOnNext(MyFavoriteWrapper item) {
            // A null wrapper gives a null list, and each case treats that like an empty page.
            List<MyFavorite> list = null;
            if (item != null) {
                list = item.list;
            }

            if (getHost() == null) {
                return;
            }
            if (item != null) {
                getHost().mTotalCount = item.count;
            }

            switch (getHost().doWhat) {
                case 0://第一次加载
                    // switchNoDataContent is given the reply's list because mList is still the old
                    // one at this point. setAdapter then builds a fresh adapter over the refilled
                    // mList.
                    getHost().switchNoDataContent(list);
                    getHost().mList.clear();
                    if (list != null) {
                        getHost().mList.addAll(list);
                    }
                    getHost().setAdapter();
                    break;
                case 1://下拉刷新
                    // Contents are replaced, and last-page flags are cleared because later pages
                    // may exist again. The spinner then stops.
                    getHost().mList.clear();
                    if (list != null) {
                        getHost().mList.addAll(list);
                    }
                    getHost().switchNoDataContent(list);
                    if (getHost().mShowType == SECTIONTYPE) {
                        getHost().sectionsAdapter.setLastPage(false);
                        getHost().sectionsAdapter.notifyDataSetChanged();
                    }
                    if (getHost().mShowType == EXPLAINTYPE || getHost().mShowType == NEW_EXPLAINTYPE) {
                        getHost().microblogShowAdapter.setLastPage(false);
                        getHost().microblogShowAdapter.notifyDataSetChanged();
                    }
                    if (getHost().mShowType == DUBSHOWTYPE || getHost().mShowType == NEW_DUBSHOWTYPE) {
                        getHost().dubShowAdapter.setLastPage(false);
                        getHost().dubShowAdapter.notifyDataSetChanged();
                    }
                    if (getHost().mShowType == NEW_SECTIONTYPE) {
                        // Its sections are copied from mList when it is made, so it is made again.
                        getHost().setAdapter();
                        getHost().newSectionAdapter.setLastPage(false);
                        getHost().newSectionAdapter.notifyDataSetChanged();
                    }
                    getHost().mSwipeLayout.setRefreshing(false);
                    getHost().doWhat = 0;
                    break;
                case 2://上拉加载更多
                    // containsAll skips appending a page whose items are all already held, such as
                    // a repeated request for the same offset. The match relies on MyFavorite's
                    // equals.
                    if (list != null && !getHost().mList.containsAll(list)) {
                        getHost().mList.addAll(list);
                    }
                    if (list != null) {
                        if (getHost().mShowType == SECTIONTYPE) {
                            // The last page is reached once the list holds the server count. For
                            // example, 40 held with count 40 sets the flag, and the touch listener
                            // then stops asking for more.
                            if (getHost().mList.size() == item.count) {
                                getHost().sectionsAdapter.setLastPage(true);
                            }
                            getHost().sectionsAdapter.notifyDataSetChanged();
                        }
                        if (getHost().mShowType == NEW_SECTIONTYPE) {
                            // Its sections are copied from mList when it is made, so it is made
                            // again and the list kept where it was scrolled.
                            Parcelable scrolled = getHost().layoutManager.onSaveInstanceState();
                            getHost().setAdapter();
                            getHost().layoutManager.onRestoreInstanceState(scrolled);
                            if (getHost().mList.size() == item.count) {
                                getHost().newSectionAdapter.setLastPage(true);
                            }
                            getHost().newSectionAdapter.notifyDataSetChanged();
                        }
                        if (getHost().mShowType == EXPLAINTYPE || getHost().mShowType == NEW_EXPLAINTYPE) {
                            if (getHost().mList.size() == item.count) {
                                getHost().microblogShowAdapter.setLastPage(true);
                            }
                            getHost().microblogShowAdapter.notifyDataSetChanged();
                        }
                        if (getHost().mShowType == DUBSHOWTYPE || getHost().mShowType == NEW_DUBSHOWTYPE) {
                            if (getHost().mList.size() == item.count) {
                                getHost().dubShowAdapter.setLastPage(true);
                            }
                            getHost().dubShowAdapter.notifyDataSetChanged();
                        }
                    }

                    // An empty or missing page shows the no-more toast. The indicator, doWhat and
                    // the guard are reset either way, so the next lift can try again.
                    if (list == null || list.size() == 0) {
                        ToastUtils.show(getHost().getString(R.string.no_more_toast), Toast.LENGTH_SHORT);
                    }
                    getHost().doWhat = 0;
                    getHost().mLoadMoreIndicator.setVisibility(View.GONE);
                    getHost().mIsLoadingMore = false;
                    break;

            }
        }

        @Override
        public void doOnError(Throwable e) {
            // Reports the error, then clears every in-flight flag and indicator so refresh and
            // load-more can be retried.
            if (getHost() != null) {
                ExceptionUtil.handleException(getHost().getActivity(), e);
                getHost().mIsLoadingMore = false;
                getHost().mSwipeLayout.setRefreshing(false);
                getHost().mLoadMoreIndicator.setVisibility(View.GONE);
                getHost().doWhat = 0;

            }
        }

        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
        }

    }


    private int mSelectedItemPosition;

    /**
     * Stores the item whose video mask the scroll listener watches.
     */
    @Override
    public void setOnClickItem(int position) {
        mSelectedItemPosition = position;
    }

    @Override
    public void share(SectionItem section) {
        if (getEventListener() != null) {
            getEventListener().share(section);
        }
    }


    private int mPrePosition;

    /**
     * Stores position minus one as the mList index that onActivityResult rechecks; position 3
     * becomes index 2.
     */
    @Override
    public void recordPosition(int position) {
        mPrePosition = position - 1;
    }

    @Override
    public void onDestroy() {
        // Stops playback and empties mList when the fragment is destroyed.
        super.onDestroy();
        stopVideo();
        if (mList != null)
            mList.clear();
    }

    /**
     * Releases the wake lock taken in onResume, stops playback and resets the application's global
     * video state. onResume takes the lock again.
     */
    @Override
    public void onPause() {
        super.onPause();
        DisplayAdapter.releaseWakeLock(getActivity());
        stopVideo();
        MEApplication.get().resetGlobalVideoVal();
    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayAdapter.aquireWakeLock(getActivity());
    }

    /**
     * Stops video in the dub and section adapters and stops the shared audio player. Each is
     * null-checked, since an adapter only exists once its type has loaded.
     */
    public void stopVideo() {
        if (dubShowAdapter != null) {
            dubShowAdapter.stopVideo();
        }
        if (sectionsAdapter != null) {
            sectionsAdapter.stopVideo();
        }

        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * Reapplies the activity's delete state and redraws. Only the three plain types have an
     * adapter updated here; the NEW_ types get just the empty-or-content switch.
     */
    public void notifyDataSetChanged() {
        if (NetworkUtil.isNetConnecting()) {
            switchNoDataContent(mList);
            switch (mShowType) {
                case SECTIONTYPE:
                    if (sectionsAdapter != null) {
                        sectionsAdapter.setDeleteState(((MyFavoritesActivity) getActivity()).isDeleteState);
                        sectionsAdapter.notifyDataSetChanged();
                    }
                    break;
                case DUBSHOWTYPE:
                    if (dubShowAdapter != null) {
                        dubShowAdapter.setDeleteState(((MyFavoritesActivity) getActivity()).isDeleteState);
                        dubShowAdapter.notifyDataSetChanged();
                    }
                    break;
                case EXPLAINTYPE:
                    if (microblogShowAdapter != null) {
                        microblogShowAdapter.setDeleteState(((MyFavoritesActivity) getActivity()).isDeleteState);
                        microblogShowAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        } else {
            noNet();
        }


    }

    /**
     * Shows the list, or for a null or empty list the empty image of the current type. Offline it
     * shows the no-network image whatever the list holds. The last case needs no break because it
     * ends the switch.
     */
    public void switchNoDataContent(List<MyFavorite> list) {
        if (NetworkUtil.isNetConnecting()) {
            if (list == null || list.size() == 0) {
                mContentView.setVisibility(View.GONE);
                mNoData.setVisibility(View.VISIBLE);
                switch (mShowType) {
                    case SECTIONTYPE:
                    case NEW_SECTIONTYPE: {
                        mNoDataImage.setBackgroundResource(R.drawable.pic_collect_nosection);
                    }
                    break;
                    case DUBSHOWTYPE:
                    case NEW_DUBSHOWTYPE: {
                        mNoDataImage.setBackgroundResource(R.drawable.pic_collect_nodubbingshow);
                    }
                    break;
                    case EXPLAINTYPE:
                    case NEW_EXPLAINTYPE: {
                        mNoDataImage.setBackgroundResource(R.drawable.pic_collect_noprogram);
                    }
                }
            } else {
                mContentView.setVisibility(View.VISIBLE);
                mNoData.setVisibility(View.GONE);

            }
        } else {
            noNet();
        }

    }

    private void noNet() {
        NoWebConfig.noWebToast();
        mContentView.setVisibility(View.GONE);
        mNoData.setVisibility(View.VISIBLE);
        mNoDataImage.setBackgroundResource(R.drawable.pic_noweb);
    }


    /**
     * Measures how much of targetView is visible on screen with getGlobalVisibleRect, and reports
     * it covered when that height is below targetHeight. For example, a mask showing 120 of its
     * rows in pixels against a height of 300 gives 120 < 300, so true.
     */
    public boolean isViewCovered(View targetView, int targetHeight) {
        View currentView = targetView;

        Rect currentViewRect = new Rect();
        currentView.getGlobalVisibleRect(currentViewRect);

        float totalHeightVisible = currentViewRect.bottom - currentViewRect.top;
        return totalHeightVisible < targetHeight;
    }


}
