/*
 * Runs the app's home screen: a paged recommendation list under a banner that scrolls away with
 * the list, a live reminder strip, and top-bar buttons. Loading is chained: fetchSquareContent
 * stores the square data and then requests a page of recommendations. That result updates the
 * banner, fills or extends the adapter through initRecommanded and refreshes the live flag.
 * mIsOnCreate chooses between replacing and appending, while cursor and mIsLoadingMore control
 * paging driven by the scroll listener. fetchRemindDetail feeds countDown, which drives a shared
 * DownTimer for the reminder text. Message counts arrive through the event bus and switch the
 * envelope icon.
 */
package com.telrotro.jinghan.ui.square;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.mofun.rx.SubscriberWithWeakHost;
import com.mofun.widget.BaseViewPagerAdapter;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.card.HomeRecommendWrapper;
import com.telrotro.jinghan.dto.home.BannerItem;
import com.telrotro.jinghan.dto.live.Live;
import com.telrotro.jinghan.dto.live.TodayLiveSimple;
import com.telrotro.jinghan.dto.square.Square;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.provider.MessageNotifier;
import com.telrotro.jinghan.server.api3.LiveApi;
import com.telrotro.jinghan.server.api3.SquareApi;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.MessageService;
import com.telrotro.jinghan.ui.dispatcher.DispatcherActivityUtils;
import com.telrotro.jinghan.ui.guide.UserGuide;
import com.telrotro.jinghan.ui.personal.LocalSectionsActivity;
import com.telrotro.jinghan.ui.personal.MessageCenterActivity;
import com.telrotro.jinghan.ui.personal.MyLiveBillboardActivity;
import com.telrotro.jinghan.ui.profile.LearnedHistoryActivity;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.search.SearchHomeActivity;
import com.telrotro.jinghan.util.ColorfulPlaceHolder;
import com.telrotro.jinghan.util.DownTimer;
import com.telrotro.jinghan.util.LogUtil;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.widget.AutoScrollViewPagerEx;
import com.telrotro.jinghan.widget.CustomSwipeToRefresh;
import com.squareup.picasso.PicassoEx;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;
import java.util.Random;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class HomeFragment extends BaseFragment {
    public static int HOT_AUDIO = 0, HOT_EXPLAIN = 1, REQUEST_COOPERATION = 2, NEW_AUDIO = 3, NEW_EXPLAIN = 4, RECOMMEND_EXPLAIN = 5;
    public static String AUDIO = "audio", EXPLAIN = "explain";
    /**
     * Upcoming live sessions are announced only once they start in this many minutes or fewer, so
     * with 10 the countdown strip appears at 600 seconds remaining.
     */
    public static int REMIND_LAST_MINUTE = 10;
    @InjectView(R.id.btn_search_wrapper)
    RelativeLayout btnSearchWrapper;
    @InjectView(R.id.square_top)
    ImageView backToTop;
    @InjectView(R.id.square_home_recommend)
    RecyclerView square_home_recommend;
    @InjectView(R.id.swipeLayout)
    CustomSwipeToRefresh swipeLayout;
    @InjectView(R.id.load_more_indicator)
    RelativeLayout mLoadMoreIndicator;

    @InjectView(R.id.messageicon)
    ImageView messageicon;

    @InjectView(R.id.banner_place)
    LinearLayout banner_place;

    @InjectView(R.id.loading_image)
    ImageView loadingImage;
    @InjectView(R.id.loading_image_wrapper)
    RelativeLayout loadingImageWrapper;

    AlphaAnimation mAlphaAnimationToShow;
    AlphaAnimation mAlphaAnimationToMiss;
    BaseViewPagerAdapter bannerViewAdapter;
    /**
     * A single timer shared by every countDown call; each call reconfigures its total time and
     * listener before starting it again.
     */
    DownTimer timer = new DownTimer();
    /**
     * Number of recommendations per request; cursor moves forward by this much after each page
     * that arrives.
     */
    private final static int pageSize = 20;
    private JsonArray msgNotices;
    private Square square;
    private HomeRecommendWrapper homeDataWrapper;
    private HomeFragmentAdapter homeFragmentAdapter;
    @InjectView(R.id.remind_wrapper)
    RelativeLayout remindWrapper;
    @InjectView(R.id.remind_text)
    TextView remindText;
    @InjectView(R.id.content_wrapper)
    FrameLayout mContentWrapper;
    @InjectView(R.id.no_web_wrapper)
    LinearLayout mNoWeb;

    public void setClickEvent(String clickEvent) {
        this.clickEvent = clickEvent;
    }

    /**
     * True while the next recommendation result should replace the list instead of being appended.
     * The scroll listener also checks it before animating the back-to-top button.
     */
    private boolean mIsOnCreate = true;
    /**
     * True when another page may be requested. The scroll listener clears it when it starts a
     * load, and initRecommanded or a failed request sets it again.
     */
    private boolean mIsLoadingMore = true;
    /**
     * Offset of the next page to request; initDataOnCreate resets it to 0.
     */
    private int cursor = 0;
    public static final int AUTO_INTERVAL = 3000;

    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    String clickEvent = "";
    int scroolY = 0;
    /**
     * Pixel height of a 16:9 banner at full screen width; for example, a width of 1080 gives 1080
     * * 9 / 16 = 607 with integer division.
     */
    int belowHight = DisplayAdapter.getWidthPixels() * 9 / 16;
    BannerViews mBannerViews = new BannerViews();
    /**
     * Screen position of the banner pager recorded by the first call to isInBannerArea; a y of 0
     * means it has not been recorded yet.
     */
    int[] bannerInitialLocation = new int[2];
    View bannerViewRoot;
    /**
     * Number of placeholder pages shown before banner data arrives.
     */
    private int BANNER_COUNT_DEFAULT = 5;
    /**
     * Set while the timer's countdown has made the reminder strip visible, so the strip is shown
     * and hidden once per entry into and exit from the reminder window.
     */
    boolean isStartCountDown = false;

    /**
     * Builds 300 ms fade-out and fade-in animations and stores them in the two fields;
     * initRecommanded calls it before each list update.
     */
    public void initAnima() {
        mAlphaAnimationToMiss = new AlphaAnimation(1.0f, 0.0f);
        mAlphaAnimationToMiss.setDuration(300);
        mAlphaAnimationToShow = new AlphaAnimation(0.0f, 1.0f);
        mAlphaAnimationToShow.setDuration(300);
    }

    /**
     * Sets up the list, pull-to-refresh and banner once the fragment layout exists. The loading
     * drawable must be an AnimationDrawable, or the cast fails. The banner is inflated on its own
     * and placed in banner_place, outside the RecyclerView, so onScrolled can move it with
     * setTranslationY. Unregistering before registering keeps a single event-bus registration when
     * this runs again.
     */
    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.inject(this, getFragmentViewRoot());
        AnimationDrawable loadingImageDrawable = (AnimationDrawable) loadingImage.getDrawable();
        loadingImageDrawable.start();
        square_home_recommend.setLayoutManager(linearLayoutManager);
        square_home_recommend.setOverScrollMode(View.OVER_SCROLL_NEVER);

        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // A pull resets paging to the first page and reloads both the list and the live reminder.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initDataOnCreate();
                fetchRemindDetail();
            }
        });
        swipeLayout.setOnDispatchTouchEventListener(new OnDispatchTouchEventListener());

        bannerViewRoot = getActivity().getLayoutInflater().inflate(R.layout.home_banner_6_1_1, null);
        ButterKnife.inject(mBannerViews, bannerViewRoot);
        // Gives the pager the same 16:9 height used for belowHight, so the scroll offset math
        // matches the banner's real height.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DisplayAdapter.getWidthPixels() * 9 / 16);
        mBannerViews.bannerViewPager.setLayoutParams(lp);
        mBannerViews.bannerViewPager.requestLayout();

        banner_place.addView(bannerViewRoot);
        // Placeholder pages fill the banner until updateBanner rebuilds the adapter from server
        // data.
        initBannerViewAdapter(BANNER_COUNT_DEFAULT);
        MessageService.getEventBus().unregister(this);
        MessageService.getEventBus().register(this);
        UserGuide.showIndexSearchGuideWhenFirstTime(getActivity(),btnSearchWrapper,null);//搜索按钮上面的引导
    }

    /**
     * Asks the live API for one entry and sets the adapter's living flag from whether that entry's
     * status is 1. Errors, empty lists and the case where the adapter does not exist yet leave the
     * flag unchanged.
     */
    private void initLive() {
        LiveApi.getHomeLiveList(0, 1).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Subscriber<RxBaseData<Live>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RxBaseData<Live> liveRxBaseData) {
                        if (null != liveRxBaseData && null != liveRxBaseData.list
                                && null != homeFragmentAdapter && liveRxBaseData.list.size() > 0) {
                            if (liveRxBaseData.list.get(0).status == 1) {
                                homeFragmentAdapter.setLiving(true);
                            } else {
                                homeFragmentAdapter.setLiving(false);
                            }
                        }
                    }
                });
    }


    @Override
    protected void onFragmentLayoutComplete() {

    }
    private void changeNoWeb(){
        mNoWeb.setVisibility(View.VISIBLE);
        mContentWrapper.setVisibility(View.GONE);
    }
    private void changeWeb(){
        mNoWeb.setVisibility(View.GONE);
        mContentWrapper.setVisibility(View.VISIBLE);
    }
    /**
     * With no connection only the no-network view is shown. Otherwise the content is shown, and
     * data is loaded only when neither the square nor the recommendation data has been loaded yet,
     * so returning to the fragment does not reload it.
     */
    @Override
    protected void onFragmentDataBind() {

        if(! NetworkUtil.isNetConnecting()){
            changeNoWeb();
        }else{
            changeWeb();
            if (square == null && homeDataWrapper == null) {
                initDataOnCreate();
            }
        }
    }

    /**
     * Marks the next result as a first page and starts the square content request, which in turn
     * requests the recommendation list.
     */
    private void initDataOnCreate() {
        mIsOnCreate = true;
        cursor = 0;
        fetchSquareContent();
    }

    /**
     * Makes two requests one after the other: today's schedule, then the currently live sessions.
     * The second starts only when the first emits a value, so an error in the first leaves the
     * reminder strip as it was. Each list is reduced to its first element or null before calling
     * countDown.
     */
    private void fetchRemindDetail() {
        LiveApi.getTodayLiveData().observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<List<TodayLiveSimple>>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
            }

            @Override
            public void doOnNext(final List<TodayLiveSimple> item) {
                super.doOnNext(item);
                LiveApi.getNowLiveData().observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<List<TodayLiveSimple>>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(List<TodayLiveSimple> nowLivingItem) {
                        super.doOnNext(nowLivingItem);
                        // A null list and an empty list both become a null argument; for example,
                        // today [A, B] with live [] gives countDown(A, null).
                        if (item != null && nowLivingItem != null) {
                            if (item.size() > 0 && nowLivingItem.size() > 0) {
                                countDown(item.get(0), nowLivingItem.get(0));
                            } else if (item.size() > 0) {
                                countDown(item.get(0), null);
                            } else if (nowLivingItem.size() > 0) {
                                countDown(null, nowLivingItem.get(0));
                            } else {
                                countDown(null, null);
                            }
                        } else if (item == null && nowLivingItem != null) {
                            if (nowLivingItem.size() > 0) {
                                countDown(null, nowLivingItem.get(0));
                            } else {
                                countDown(null, null);
                            }
                        } else if (item != null) {
                            if (item.size() > 0) {
                                countDown(item.get(0), null);
                            } else {
                                countDown(null, null);
                            }
                        } else {
                            countDown(null, null);
                        }
                    }
                });
            }
        });

    }

    /**
     * A session that is live now takes priority: it shows the live text and a click opens the live
     * billboard. Without one, the strip is hidden and isStartCountDown is cleared so the timer can
     * show it again later. An upcoming session then starts the timer. When both are null the strip
     * simply stays hidden.
     */
    private void countDown(final TodayLiveSimple todayLiveSimple, final TodayLiveSimple livingSimple) {
        if (livingSimple == null && todayLiveSimple == null) {
            remindWrapper.setVisibility(View.GONE);
        }
        if (livingSimple != null) {
            remindWrapper.setVisibility(View.VISIBLE);
            remindText.setText("《" + livingSimple.title + "》 直播中");
            remindWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppEvent.onEvent("app_notice_alert_7_2");
                    Intent intent = new Intent();
                    intent.setClass(view.getContext(), MyLiveBillboardActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            remindWrapper.setVisibility(View.GONE);
            isStartCountDown = false;
        }
        // The title is shortened in place to its first 10 characters plus "...", so a 12-character
        // title keeps its first 10.
        if (todayLiveSimple != null) {
            if (todayLiveSimple.title.length() > 10) {
                todayLiveSimple.title = todayLiveSimple.title.substring(0, 10) + "...";
            }
            // The timer works in milliseconds and ticks each second; for example, 900 remaining
            // seconds gives a total of 900000.
            long second = todayLiveSimple.start_remain_sec;
            timer.setTotalTime(second * 1000);
            timer.setIntervalTime(1000);
            timer.setTimerLiener(new DownTimer.TimeListener() {
                @Override
                public void onFinish() {
                    // When a session is already live, the timer callbacks leave the live text
                    // alone.
                    if (livingSimple != null) return;
                    remindText.setText("《" + todayLiveSimple.title + "》 直播中");
                }

                @Override
                public void onInterval(long l) {
                    if (livingSimple != null) return;
                    String allTimes = "";
                    // From here on, l is the number of whole seconds remaining.
                    l = l / 1000;
                    if (l <= REMIND_LAST_MINUTE * 60) {
                        // The strip is shown and its click handler set only on the first tick
                        // inside the window, not on every tick.
                        if (!isStartCountDown) {
                            remindWrapper.setVisibility(View.VISIBLE);
                            remindWrapper.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AppEvent.onEvent("app_notice_alert_7_2");
                                    Intent intent = new Intent();
                                    intent.setClass(view.getContext(), MyLiveBillboardActivity.class);
                                    startActivity(intent);
                                }
                            });
                            isStartCountDown = true;
                        }

                        // Splits the seconds into h, min and s, each padded to two digits. For
                        // example, 125 becomes "02:05", 59 becomes "00:59" and 600 becomes
                        // "10:00". Hours appear only if REMIND_LAST_MINUTE is raised above 60.
                        long s = l % 60;
                        long min = (long) Math.floor(l / 60) % 60;
                        long h = (long) Math.floor(Math.floor(l / 60) / 60);
                        if (h > 0) {
                            if (h < 10) {
                                allTimes += "0" + h + ":";
                            } else {
                                allTimes += h + ":";
                            }
                        }

                        if (min > 0) {
                            if (min < 10) {
                                allTimes += "0" + min;
                            } else {
                                allTimes += min;
                            }
                        } else {
                            allTimes += "00";
                        }

                        if (s > 0) {
                            if (s < 10) {
                                allTimes += ":0" + s;
                            } else {
                                allTimes += ":" + s;
                            }
                        } else {
                            allTimes += ":00";
                        }
                        remindText.setText("《" + todayLiveSimple.title + "》直播即将开始 " + allTimes);
                    } else {
                        if (isStartCountDown) {
                            remindWrapper.setVisibility(View.GONE);
                            isStartCountDown = false;
                        }
                    }
                }
            });
            timer.start();
        }
    }

    /**
     * Inflates the fragment layout, binds its views and attaches the scroll listener that moves
     * the banner, shows the back-to-top button and triggers paging.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.home_fragment);
        ButterKnife.inject(this, getFragmentViewRoot());
        square_home_recommend.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // settingY is the banner's current offset; height is a 100 dp band added to the banner
            // height when computing how far up the banner may move.
            int settingY = 0;
            int height = DisplayAdapter.dip2px(getActivity(), 100);

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // IDLE fades the back-to-top button in (state 0) and SETTLING fades it out (state
                // 2). btnStatusChange ignores a state equal to the last one, so each change
                // animates once. DRAGGING does nothing.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if(!mIsOnCreate && backToTop != null){
                            btnStatusChange(true,0);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (!mIsOnCreate) {
                            if (backToTop == null) {

                            }
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        if (!mIsOnCreate) {
                            if (backToTop != null) {
                                btnStatusChange(false,2);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The top of the first visible child, which becomes negative as the list scrolls
                // up.
                scroolY = recyclerView.getChildAt(0).getTop();
                // When the first visible child is not item 0, the offset is set fully up.
                if (recyclerView.getChildPosition(recyclerView.getChildAt(0)) != 0) {
                    settingY = -height - belowHight;
                } else {
                    // Clamps the offset between 0 and -(height + belowHight). For example, with
                    // height 300 and belowHight 607, a top of -400 gives -400, a top of -1000
                    // gives -907, and a top of 10 gives 0.
                    if (-scroolY > height + belowHight) {
                        settingY = -height - belowHight;
                    } else if (-scroolY < 0) {
                        settingY = 0;
                    } else {
                        settingY = scroolY;
                    }
                }
                banner_place.setTranslationY(settingY);

                // Remembers the last visible position for the fade listeners and shows the button
                // only once more than 20 items are above the bottom of the screen.
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = linearLayoutManager.getItemCount();
                topBtnPosition = lastVisibleItem;
                if (lastVisibleItem > 20) {
                    backToTop.setVisibility(View.VISIBLE);
                } else {
                    backToTop.setVisibility(View.GONE);
                }
                // Loads the next page once the last visible item is within 4 of the end while
                // scrolling down. Clearing mIsLoadingMore stops repeated scroll events from
                // starting duplicate requests; initRecommanded or a failed page request sets it
                // back to true.
                if (lastVisibleItem >= totalItemCount - 4 && dy > 0) {
                    if (mIsLoadingMore) {
                        new AsyncLoadMoreTask().executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
                        mIsLoadingMore = false;
                    }
                }
            }
        });
        return getFragmentViewRoot();
    }

    /**
     * Starts at -1, which matches neither 0 nor 2, so the first scroll-state change always
     * animates.
     */
    int topBtnState = -1;
    int topBtnPosition = 0;

    /**
     * Fades the button in when b is true and out when it is false, but only when state differs
     * from the last one recorded.
     */
    private void btnStatusChange(boolean b,int state) {
        if(state != topBtnState) {
            if (b) {
                viewFadeInAnim(backToTop);
            } else {
                viewFadeOutAnim(backToTop);
            }
            topBtnState = state;
        }
    }

    /**
     * The final visibility is decided when the fade ends: the view stays visible only if the last
     * visible position is 20 or more. fillAfter keeps the end alpha applied afterwards.
     */
    public void viewFadeOutAnim(final View view){
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setStartOffset(0);
        alphaAnimation.setDuration(300);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if(topBtnPosition < 20) {
                    view.setVisibility(View.GONE);
                }else{
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }

    /**
     * Here visibility is decided when the fade starts, using the same position-20 threshold, so a
     * view that should be hidden never fades in visibly.
     */
    public void viewFadeInAnim(final View view){
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setStartOffset(0);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (topBtnPosition < 20) {
                    view.setVisibility(View.GONE);
                }else{
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(alphaAnimation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * First step of a load; a non-null result leads to fetchSquareRecommendList.
     */
    private void fetchSquareContent() {
        SquareApi.getSquareContent().observeOn(AndroidSchedulers.mainThread()).subscribe(new ObserverDynamicSquareContent(this));
    }

    /**
     * Requests pageSize items starting at cursor and delivers the result on the main thread.
     */
    private void fetchSquareRecommendList() {
        SquareApi.getHomeRecommendData7_2(pageSize, cursor).observeOn(AndroidSchedulers.mainThread()).subscribe(new ObserverDynamicSquareRecommendList(this));
    }

    /**
     * Receives the square content with the fragment reached through getHost(). Success stores it
     * and requests the first recommendation page. A null result or an error ends the
     * pull-to-refresh spinner without requesting the list.
     */
    public static class ObserverDynamicSquareContent extends SubscriberWithWeakHost<Square, HomeFragment> {
        public ObserverDynamicSquareContent(HomeFragment host) {
            super(host);
        }

        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
        }

        @Override
        public void doOnError(Throwable e) {
            super.doOnError(e);
            getHost().swipeLayout.setRefreshing(false);
        }

        @Override
        public void doOnNext(Square square) {
            if (square != null) {
                getHost().square = square;
                getHost().fetchSquareRecommendList();
            } else {
                getHost().swipeLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Receives one recommendation page. An error hides the load-more indicator and sets
     * mIsLoadingMore again, so the next scroll near the end retries. A non-null result stops the
     * spinner, then updates the banner, the list and the live flag in that order; a null result
     * changes nothing.
     */
    public static class ObserverDynamicSquareRecommendList extends SubscriberWithWeakHost<HomeRecommendWrapper, HomeFragment> {
        public ObserverDynamicSquareRecommendList(HomeFragment host) {
            super(host);
        }

        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
        }

        @Override
        public void doOnError(Throwable e) {
            super.doOnError(e);
            getHost().mLoadMoreIndicator.setVisibility(View.GONE);
            getHost().mIsLoadingMore = true;
        }

        @Override
        public void doOnNext(HomeRecommendWrapper homeDataWrapper) {
            if (null != homeDataWrapper) {
                getHost().swipeLayout.setRefreshing(false);
                getHost().homeDataWrapper = homeDataWrapper;
                getHost().updateBanner();
                getHost().initRecommanded();
                getHost().initLive();
            }
        }
    }

    /**
     * A first page creates the adapter, or replaces an existing adapter's data, and clears
     * mIsOnCreate. A later page is appended and hides the load-more indicator. Either way cursor
     * advances by pageSize, and paging stays enabled only while the page was non-empty and cursor
     * is below the server's count. For example, with count 45, cursor goes 20, 40 and then 60,
     * which stops paging.
     */
    private void initRecommanded() {
        initAnima();
        if (mIsOnCreate) {
            if (homeFragmentAdapter == null) {
                homeFragmentAdapter = new HomeFragmentAdapter(square, homeDataWrapper.list, getActivity(), square_home_recommend);
                square_home_recommend.setAdapter(homeFragmentAdapter);
                // The loading animation is hidden only once, when the first adapter is installed.
                loadingImageWrapper.setVisibility(View.GONE);
                // The listener only reads positions on ACTION_UP and returns false, so touches
                // still reach the list for scrolling and item clicks.
                square_home_recommend.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                int totalItemCount = square_home_recommend.getAdapter().getItemCount() - 1;
                                int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
            } else {
                homeFragmentAdapter.square = square;
                homeFragmentAdapter.homeDataStructs = homeDataWrapper.list;
                homeFragmentAdapter.notifyDataSetChanged();
                swipeLayout.setRefreshing(false);
            }
            mIsOnCreate = false;
            cursor = cursor + pageSize;
        } else {
            homeFragmentAdapter.homeDataStructs.addAll(homeDataWrapper.list);
            homeFragmentAdapter.notifyDataSetChanged();
            cursor = cursor + pageSize;
            mLoadMoreIndicator.setVisibility(View.GONE);
        }
        if (homeDataWrapper.list.size() != 0 && cursor < homeDataWrapper.count) {
            mIsLoadingMore = true;
        } else {
            mIsLoadingMore = false;
        }

    }
    /**
     * A single handler for all six clickable views, chosen by view id; the listeners set up in
     * HomeFragment$$ViewInjector call it.
     */
    @OnClick({R.id.btn_search_wrapper, R.id.square_top, R.id.btn_message_wrapper,R.id.btn_history_wrapper,R.id.btn_offline_wrapper,R.id.pic_noweb})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_history_wrapper:
                Intent intent = new Intent(v.getContext(), LearnedHistoryActivity.class);
                AppEvent.onEvent("record_homepage_7_0");
                startActivity(intent);
                break;
            case R.id.btn_offline_wrapper:
                AppEvent.onEvent("offlline_homepage_7_0");
                Intent intent2 = new Intent(v.getContext(),LocalSectionsActivity.class);
                startActivity(intent2);
                break;
            case R.id.pic_noweb:
                // With a connection, this switches back to the content view and loads the list
                // when nothing is cached yet.
                if(NetworkUtil.isNetConnecting()){
                    changeWeb();
                    if (square == null && homeDataWrapper == null) {
                        initDataOnCreate();
                    }
                }
                break;
            case R.id.square_top:
                square_home_recommend.smoothScrollToPosition(0);
                break;
            case R.id.btn_search_wrapper:
                AppEvent.onEvent("search_homepage_7_0");
                Intent searchIntent = new Intent(v.getContext(), SearchHomeActivity.class);
                startActivity(searchIntent);
                break;
            case R.id.btn_message_wrapper:
                // Opening the message center resets the envelope to its plain icon and passes the
                // last received notice JSON, if any, as KEY_MSG_JSON.
                messageicon.setImageResource(R.drawable.btn_index_topbar_envelope_normal_white);
                Intent messageIntent = new Intent(getActivity(), MessageCenterActivity.class);
                if (msgNotices != null) {
                    messageIntent.putExtra("KEY_MSG_JSON", msgNotices.toString());
                }
                AppEvent.onEvent("news_homepage_7_0");
                startActivity(messageIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on every return to the fragment: it reloads the live reminder, restarts banner
     * scrolling and restores the banner offset from the list's current position using the same
     * clamp as onScrolled. It also re-registers for events, fetches message counts and refreshes
     * the live flag. The offset is restored only after the first page has loaded and the list has
     * children.
     */
    @Override
    public void onResume() {
        super.onResume();
        fetchRemindDetail();
        mBannerViews.bannerViewPager.startAutoScroll();
        if (!mIsOnCreate) {
            int height = DisplayAdapter.dip2px(getActivity(), 100);
            if (null != square_home_recommend && square_home_recommend.getChildCount() != 0) {
                scroolY = square_home_recommend.getChildAt(0).getTop();
                int settingY;
                if (square_home_recommend.getChildLayoutPosition(square_home_recommend.getChildAt(0)) != 0) {
                    settingY = -height - belowHight;
                } else {
                    if (-scroolY > belowHight + height) {
                        settingY = -height - belowHight;
                    } else if (-scroolY <= 0) {
                        settingY = 0;
                    } else {
                        settingY = scroolY;
                    }
                }
                banner_place.setTranslationY(settingY);
            }
        }
        MessageService.getEventBus().unregister(this);
        MessageService.getEventBus().register(this);
        refreshNotification();
        initLive();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Banner auto-scroll runs only while the fragment is resumed; onResume starts it again.
        mBannerViews.bannerViewPager.stopAutoScroll();
    }

    @Override
    public void onDestroy() {
        // Unregisters before destruction so the bus no longer delivers message events to this
        // fragment.
        MessageService.getEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Fetches message counts and stops at the first entry with a count above 0. If no entry has
     * one, including an empty array, it clears the unread count and posts nothing, so the icon is
     * not updated. Otherwise it posts the array as a MessageReceivedEvent, which onEventMainThread
     * handles. For example, [{type 1, count 0}, {type 4, count 3}] sets the flag on the second
     * entry.
     */
    public void refreshNotification() {
        MessageNotifier fetcher = new MessageNotifier() {
            @Override
            protected void onPostExecute(JsonArray jsonElements) {

                if (null != jsonElements) {
                    boolean flag = false;
                    for (JsonElement ele : jsonElements) {
                        int msgType = ele.getAsJsonObject().get("type").getAsInt();
                        int msgCount = ele.getAsJsonObject().get("count").getAsInt();
                        if (msgCount > 0) {
                            flag = true;
                        } else {
                            flag = false;
                        }
                        if (flag)
                            break;
                    }
                    if (!flag) {
                        MessageService.clearUnreadCount();
                        return;
                    }
                    MessageService.MessageReceivedEvent arg = new MessageService.MessageReceivedEvent();
                    arg.arg = jsonElements;
                    MessageService.getEventBus().post(arg);
                    Log.d("MessageService", "MessageService:" + String.valueOf(jsonElements.toString()));
                }

            }
        };
        fetcher.fetch();
    }

    /**
     * Keeps the notices for the message center and highlights the envelope only when types 4, 5, 2
     * and 9 together have a count above 0. New-fan counts (type 1) are added separately and do not
     * change the icon. For example, type 4 with count 2 highlights it, while only type 1 with
     * count 5 leaves it plain.
     */
    public void onEventMainThread(MessageService.MessageReceivedEvent ev) {
        msgNotices = ev.arg;
        if (msgNotices == null) {
            messageicon.setImageResource(R.drawable.btn_index_topbar_envelope_normal_white);
        } else {
            int msgTotal = 0;
            int msgNewFans = 0;
            for (JsonElement ele : msgNotices) {
                int msgType = ele.getAsJsonObject().get("type").getAsInt();
                int msgCount = ele.getAsJsonObject().get("count").getAsInt();
                if (msgType == 4 // 消息
                        || msgType == 5  // 官方消息
                        || msgType == 2 // 赞
                        || msgType == 9)  // 系统
                    msgTotal += msgCount;
                if (msgType == 1) //新粉丝
                    msgNewFans += msgCount;
            }
            if (msgTotal > 0) {
                messageicon.setImageResource(R.drawable.btn_index_topbar_envelope);
            } else {
                messageicon.setImageResource(R.drawable.btn_index_topbar_envelope_normal_white);
            }
        }
    }

    /**
     * Holder for the views inside the separately inflated banner layout, bound from bannerViewRoot
     * rather than from the fragment's root.
     */
    class BannerViews {
        @InjectView(R.id.home_banner_viewpager)
        AutoScrollViewPagerEx bannerViewPager;
        @InjectView(R.id.home_banner_course_name)
        TextView banner_course_name;
        @InjectView(R.id.home_banner_course_sections_count)
        TextView banner_course_sections_count;
        @InjectView(R.id.home_banner_vpindicator)
        CirclePageIndicator home_banner_vpindicator;
    }

    /**
     * Shows the load-more indicator on the main thread, does nothing in the background, then
     * requests the next page from onPostExecute. It runs on AppConfig.FULL_TASK_EXECUTOR.
     */
    class AsyncLoadMoreTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            mLoadMoreIndicator.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            fetchSquareRecommendList();
        }
    }

    /**
     * Routes touches to the banner pager even though the banner lies outside the list. Once a
     * gesture begins with ACTION_DOWN inside the banner area, every later event is forwarded until
     * ACTION_UP, which clears the flag and restarts auto-scroll. Errors from the pager are printed
     * and swallowed, and the method returns false in every path.
     */
    private class OnDispatchTouchEventListener implements CustomSwipeToRefresh.OnDispatchTouchEventListener {
        boolean mActionDownOnBannerArea;

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            boolean inBannerArea = isInBannerArea(event);
            if ((event.getAction() == MotionEvent.ACTION_DOWN && inBannerArea) || mActionDownOnBannerArea) {
                mActionDownOnBannerArea = true;
                try {
                    mBannerViews.bannerViewPager.onTouchEvent(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mActionDownOnBannerArea = false;
                mBannerViews.bannerViewPager.startAutoScroll();
            }
            return false;
        }
    }

    /**
     * Builds a fresh adapter of count placeholder pages with colours chosen by position, then
     * reattaches the tap listener, the 3000 ms auto-scroll interval and the indicator style.
     * Called with BANNER_COUNT_DEFAULT at setup and with the banner list size in updateBanner.
     */
    private void initBannerViewAdapter(int count) {
        bannerViewAdapter = new BaseViewPagerAdapter();
        for (int i = 0; i < count; ++i) {
            bannerViewAdapter.add(makeView(ColorfulPlaceHolder.getPlaceHolderRIDByPosition(i)));
        }
        mBannerViews.bannerViewPager.removeAllViews();
        mBannerViews.bannerViewPager.setAdapter(bannerViewAdapter);

        mBannerViews.bannerViewPager.setAfterTouchEventListener(new BannerViewPagerTouchListener());
        mBannerViews.bannerViewPager.setInterval(AUTO_INTERVAL);
        mBannerViews.home_banner_vpindicator.setViewPager(mBannerViews.bannerViewPager);
        mBannerViews.home_banner_vpindicator.setFillColor(Color.parseColor("#91949a"));
        mBannerViews.home_banner_vpindicator.setPageColor(Color.parseColor("#101829"));
        mBannerViews.home_banner_vpindicator.setStrokeColor(Color.TRANSPARENT);
        mBannerViews.home_banner_vpindicator.setSnap(true);
    }

    /**
     * Treats a gesture as a tap when the pointer moves less than sens (5 px) on both axes between
     * ACTION_DOWN and ACTION_UP or ACTION_CANCEL. For example, down at (100, 50) and up at (103,
     * 52) is a tap; up at (140, 52) is a swipe and resets the stored x values. A tap opens the
     * target of the BannerItem tagged on the page at the current item modulo 5 and returns true;
     * otherwise the method returns false. Exceptions are logged.
     */
    private class BannerViewPagerTouchListener implements AutoScrollViewPagerEx.AfterTouchEventListener {
        float oldX = 0, newX = 0;
        float xWhenTouch;
        float yWhenTouch;
        float oldY = 0, newY = 0;
        float sens = 5;

        @Override
        public boolean AfterTouchEvent(MotionEvent ev, boolean onTouchEventResult) {
            try {
                // Lets the parent intercept touches again before each event is handled.
                mBannerViews.bannerViewPager.getParent().requestDisallowInterceptTouchEvent(false);
                View bannerView = bannerViewAdapter.getItem(mBannerViews.bannerViewPager.getCurrentItem()%5);
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        oldX = ev.getX();
                        oldY = ev.getY();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        newX = ev.getX();
                        newY = ev.getY();
                        if (Math.abs(oldX - newX) < sens && Math.abs(oldY - newY) < sens) {
                            if (bannerView != null && bannerView.getTag() != null) {
                                BannerItem item = (BannerItem) bannerView.getTag();
                                AppEvent.onEvent("banner_homepage_7_0");
                                DispatcherActivityUtils.startActivityForData(getActivity(), item.getTarget().toString());
                            }
                            return true;
                        } else {
                            oldX = 0;
                            newX = 0;
                        }
                        break;
                }
            } catch (Exception e) {
                LogUtil.eWhenDebug(this, e);
            }
            return false;
        }
    }

    /**
     * Creates a centre-cropped page showing the given drawable, with a random non-negative id.
     */
    public View makeView(int rid) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(rid);
        imageView.setId(new Random().nextInt(Integer.MAX_VALUE));
        return imageView;
    }

    /**
     * Rebuilds the banner adapter to match the banner list size. Each page is tagged with its
     * BannerItem, which the tap listener reads, and loads its 720x405 thumbnail with a 16:9
     * placeholder for loading and errors. An empty list leaves a pager with no pages.
     */
    void updateBanner() {
        if (square != null && square.banner_list != null && bannerViewRoot != null) {
            bannerViewRoot.setVisibility(View.VISIBLE);
            int count = 0;
            initBannerViewAdapter(square.banner_list.size());
            for (BannerItem dataItem : square.banner_list) {
                ImageView imageView = (ImageView) bannerViewAdapter.getItem(count++);
                if (imageView != null) {
                    imageView.setTag(dataItem);
                    PicassoEx.with(getActivity()).load(dataItem.getThumbnail_720x405())
                            .placeholder(R.drawable.pic_16x9)
                            .error(R.drawable.pic_16x9)
                            .into(imageView);
                }
            }
        }
    }

    /**
     * The area starts at the pager's first recorded top and ends at its current bottom, so it
     * shrinks as the banner is moved up. For example, with a recorded top of 200 and a height of
     * 607, a current top of -100 accepts raw y from 200 to 507. A current top of -700 gives an end
     * of -93, which is below the start, so every touch is outside.
     */
    boolean isInBannerArea(MotionEvent ev) {
        int[] location = new int[2];
        if (bannerInitialLocation[1] == 0)
            mBannerViews.bannerViewPager.getLocationOnScreen(bannerInitialLocation);
        mBannerViews.bannerViewPager.getLocationOnScreen(location);
        int yStart = bannerInitialLocation[1];
        int yEnd = location[1] + mBannerViews.bannerViewPager.getHeight();
        if (yEnd < yStart) {
            return false;
        } else if (ev.getRawY() <= yEnd && ev.getRawY() >= yStart) {
            return true;
        } else {
            return false;
        }
    }

}
