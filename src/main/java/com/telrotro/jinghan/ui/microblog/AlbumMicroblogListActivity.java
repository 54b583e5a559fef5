/*
 * Shows one album: a cover, a description, a channel link, a subscribe or buy button, and a paged
 * list of the album's microblog posts loaded from the server. onCreate fills the header from
 * intent extras at once and then starts two requests. fetchAlbumDetails replaces the header with
 * server data through initAlbumInfo, and fetchAlbumMicroblogs loads pages of MAX_COUNT posts into
 * mPrograms, which the inner adapter shows as ProgramCard rows. The paging state is shared through
 * cursor, mIsOnCreate and mIsLoadingMore. A swipe refresh resets that state, and lifting a finger
 * while the last row is fully visible starts AsyncLoadMoreTask for the next page. Subscribe and
 * buy actions update mAlbumDetails locally and then redraw the buttons.
 */
package com.telrotro.jinghan.ui.microblog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.dto.card.ProgramWrapper;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.AlbumApi;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.auth.AccountManagementActivity;
import com.telrotro.jinghan.ui.auth.UserBindFragment;
import com.telrotro.jinghan.ui.card.ProgramCard;
import com.telrotro.jinghan.ui.channel.ChannelMicroblogListActivity_7_2;
import com.telrotro.jinghan.ui.expl.ExplianDialog;
import com.telrotro.jinghan.ui.expl.MicroblogEditActivity;
import com.telrotro.jinghan.ui.home.NoWebConfig;
import com.telrotro.jinghan.ui.profile.UserProfileActivity;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.squareup.picasso.PicassoEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class AlbumMicroblogListActivity extends ActionBarBaseActivity {
    /**
     * Intent extra keys. onCreate reads the same keys written as string literals, so renaming a
     * constant does not change what is read.
     */
    public static final String                     ALBUM_ID =                 "album_id";
    public static final String               ALBUM_PRICE =              "album_price";
    public static final String               ALBUM_THUMBNAIL =          "album_thumbnail";
    public static final String               ALBUM_INTRO =              "album_intro";
    public static final String               ALBUM_TITLE =              "album_title";
    public static final String               ALBUM_TOP =                "album_top";
    public static final String               IS_PAID =                  "is_paid";

    /**
     * Page size sent with every post request, and also the step by which cursor advances after
     * each non-empty page.
     */
    public static final int MAX_COUNT = 20;

    @InjectView(R.id.back)
    ImageView            mBack;

    @InjectView(R.id.cancel_button_wrapper)
    LinearLayout         mCancelButtonWrapper;

    @InjectView(R.id.title)
    TextView             mTitle;

    @InjectView(R.id.new_mb)
    ImageButton          mNewMb;

    @InjectView(R.id.new_mb_wrapper)
    LinearLayout         mNewMbWrapper;

    @InjectView(R.id.title_panel)
    RelativeLayout       mTitlePanel;

    @InjectView(R.id.album_cover)
    ImageView            mAlbumCover;

    @InjectView(R.id.album_desc)
    TextView             mAlbumDesc;

    @InjectView(R.id.microbolog_listview)
    RecyclerView         mMicrobologListview;

    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout   mSwipeLayout;

    @InjectView(R.id.exit)
    TextView             mExit;

    @InjectView(R.id.loading_progressBar)
    ProgressBar          mLoadingProgressBar;

    @InjectView(R.id.load_more_indicator)
    RelativeLayout       mLoadMoreIndicator;

    @InjectView(R.id.subcribe_btn)
    TextView             mSubcribeBtn;

    @InjectView(R.id.album_desc_wrapper)
    LinearLayout         mAlbumDescWrapper;

    @InjectView(R.id.channel_name)
    TextView             mChannelName;

    @InjectView(R.id.buy_btn)
    TextView             mBuyBtn;

    /**
     * Kept so the touch handler can ask for the last completely visible row.
     */
    private LinearLayoutManager linearLayoutManager;
    private AlbumMicroblogAdapter adapter;

    /**
     * Offset of the next page to request. It is reset to 0 on reload and grows by MAX_COUNT per
     * non-empty page.
     */
    private int cursor;

    private int mAlbumId;

    /**
     * Stays 0 when the album_price extra is absent.
     */
    private int mAlbumPrice = 0;

    private String mAlbumIntro;

    private String mAlbumThumbnail;

    private String mAlbumTitle;

    /**
     * Text matched against the simple class name of the channel screen. When it matches, the
     * channel link finishes this screen instead of opening another channel screen.
     */
    private String mAlbumTop;

    /**
     * True until the first non-empty page arrives, so that this page replaces the list. A refresh
     * sets it back to true.
     */
    private boolean mIsOnCreate = true;

    /**
     * True means another page may exist and a load-more may start. The touch handler clears it
     * before loading, so repeated releases cannot start a second load.
     */
    private boolean mIsLoadingMore = false;

    /**
     * Backing list for the adapter. It is changed only in observers that run on the main thread.
     */
    private List<Program> mPrograms;

    private Album mAlbumDetails;

    /**
     * Derived from rel_status.is_paid of the album. It is passed to every card and set again by
     * the payment callbacks.
     */
    private boolean mIsPaid = false;

    private boolean isSubcribed;

    private UserInfo mUserInfo;

    /**
     * When set and reporting a payment in progress, it makes the back key show a toast instead of
     * leaving.
     */
    private MicroblogPayFragment fragment;
    /**
     * Kept so a new details request, or onDestroy, can cancel the previous one.
     */
    private Subscription mAlbumSubscription;
    @OnClick(R.id.cancel_button_wrapper)
    public void back(){
        this.finish();
    }

    /**
     * Opens the post editor only after the details with channel info have loaded; before that, a
     * tap does nothing. The int album id is stored as a long.
     */
    @OnClick(R.id.new_mb_wrapper)
    public void newMb() {
        if (mAlbumDetails != null && mAlbumDetails.channle_info != null) {
            Intent intent = new Intent(this, MicroblogEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("belong_type", "album");
            bundle.putLong("album_id", mAlbumId);
            bundle.putLong("channel_id", mAlbumDetails.channle_info.id);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.album_microblog_list);
            // Must run after setContentView so the injected ids exist in the view tree.
            ButterKnife.inject(this);

            if (getSupportActionBar() != null) getSupportActionBar().hide();

        linearLayoutManager = new LinearLayoutManager(this);
            mMicrobologListview.setLayoutManager(linearLayoutManager);

            mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);

        // A refresh resets all the paging state and reloads the first page. Because mIsOnCreate is
        // true again, the first non-empty response replaces the list instead of appending to it.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cursor = 0;
                mIsOnCreate = true;
                mIsLoadingMore = false;
                fetchAlbumMicroblogs(true);
            }
        });


        // Extras may be null or lack a key. In that case the field keeps its default, 0 or null.
        Bundle bundle = getIntent().getExtras();

        if(bundle != null && bundle.containsKey("album_id")) {
            mAlbumId = bundle.getInt("album_id");
        }
        if(bundle != null && bundle.containsKey("album_price")) {
            mAlbumPrice = bundle.getInt("album_price");
        }
        if(bundle != null && bundle.containsKey("album_title")) {
            mAlbumTitle = bundle.getString("album_title");
        }

        if(bundle != null && bundle.containsKey("album_intro")) {
            mAlbumIntro = bundle.getString("album_intro");
            // The intro from the extras is shown at once. initAlbumInfo later overwrites it with
            // the server intro.
            mAlbumDesc.setText(String.format(getString(R.string.album_desc),mAlbumIntro));
        }
        if(bundle != null && bundle.containsKey("album_top")) {
            mAlbumTop = bundle.getString("album_top");
        }

        // The cover is the screen width minus 20dp, with the height kept at a 710:360 ratio. For
        // example, a width of 1060 px gives 1060 * 360 / 710 = 537 px after integer division.
        int width = DisplayAdapter.getWidthPixels()- DisplayAdapter.dip2px(this, 20);
        int height = width * 360 / 710;

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);

        mAlbumCover.setLayoutParams(lp);
        // The description wrapper gets the same size so it lines up exactly with the cover.
        mAlbumDescWrapper.setLayoutParams(lp);
        if(bundle != null && bundle.containsKey("album_thumbnail")) {
            mAlbumThumbnail = bundle.getString("album_thumbnail");

            // An empty or null thumbnail URL skips the image load, and the cover keeps its layout
            // image.
            if(!TextUtils.isEmpty(mAlbumThumbnail))
                PicassoEx.with(this).load(mAlbumThumbnail).into(mAlbumCover);
        }

        mTitle.setText(mAlbumTitle);

        // The list exists before the adapter is attached, because getItemCount reads it.
        mPrograms = new ArrayList<>();
        adapter = new AlbumMicroblogAdapter();

        mMicrobologListview.setAdapter(adapter);
        // Triggers load-more when the finger is lifted, not while scrolling.
        mMicrobologListview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    // For 20 loaded posts, lastPosition is 19, and a page loads only when row 19
                    // is fully visible and mIsLoadingMore is true. With an empty list both
                    // positions are -1, but mIsLoadingMore is still false, so nothing loads.
                    case MotionEvent.ACTION_UP:

                        // 获取到最后一条 item
                        int lastPosition = mMicrobologListview.getAdapter().getItemCount() - 1;

                        // 获取最后一条已经完全显示了的 item 位置
                        int lastVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();

                        // 判断是否滚动到最后一条
                        if (lastVisiblePosition == lastPosition) {

                            //加载更多功能的代码
                            if (mIsLoadingMore) {
                                // Cleared before the task starts, so another release during the
                                // request does nothing. The response sets it again.
                                mIsLoadingMore = false;
                                new AsyncLoadMoreTask().executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
                            }

                        }

                        break;
                }


                // Returning false leaves the event to the RecyclerView, so normal scrolling still
                // works.
                return false;
            }
        });

        cursor = 0;

        // Both requests run at the same time. The header and the list fill in whichever order
        // their responses arrive.
        fetchAlbumDetails();
        fetchAlbumMicroblogs(true);

  }

    private void fetchAlbumDetails() {
        // Cancels any earlier details request, so only the latest response updates the header.
        if (mAlbumSubscription != null) {
            mAlbumSubscription.unsubscribe();
        }
        mAlbumSubscription = MicroBlogApi.fetchAlbumDetails(mAlbumId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Album>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed. The header keeps the values taken from the
                        // intent.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Album album) {
                        if(album != null) {
                            mAlbumDetails = album;
                            // Any is_paid value other than 1 counts as not paid.
                            mIsPaid = album.rel_status.is_paid == 1;

                            initAlbumInfo();
                        }
                    }
                });
    }

    /**
     * Redraws the header from mAlbumDetails. Which button shows depends on whether the viewer owns
     * the album and on the price.
     */
    private void  initAlbumInfo(){
        if(mAlbumDetails == null)
            return;

        // The owner gets the new-post button. On a priced album, the owner sees the buy button in
        // its selected state with the purchase count instead of a price.
        if(mAlbumDetails.owner_id == Personalization.get().getAuthInfo().getId()){
                mNewMbWrapper.setVisibility(View.VISIBLE);

            if(mAlbumDetails.price > 0){
                mBuyBtn.setVisibility(View.VISIBLE);
                mSubcribeBtn.setVisibility(View.GONE);

                mBuyBtn.setText(String.format(getString(R.string.album_buy_count), mAlbumDetails.paid_count));
                mBuyBtn.setSelected(true);
            }

        }else{
            mNewMbWrapper.setVisibility(View.GONE);

            if(mAlbumDetails.price > 0){
                // A viewer who is not the owner gets a bought label or a working buy button on a
                // priced album.
                initBuyButton();
            }

        }

        if(mAlbumDetails.thumbnail != null) {
            // Uses the 710x360 entry of the thumbnail data, read as a string.
            mAlbumThumbnail = mAlbumDetails.thumbnail.get("710x360").getAsString();

            if (!TextUtils.isEmpty(mAlbumThumbnail)) {
                // Recomputes the same cover size as onCreate before loading the server image.
                int width = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(this, 20);
                int height = width * 360 / 710;

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);

                mAlbumCover.setLayoutParams(lp);
                PicassoEx.with(this).load(mAlbumThumbnail).into(mAlbumCover);
            }
        }

        mAlbumDesc.setText(String.format(getString(R.string.album_desc),mAlbumDetails.intro));

        mTitle.setText(mAlbumDetails.name);

        // The channel link is shown only when the channel has a non-empty name. With channel info
        // present but an empty name, its visibility is left as it was.
        if(mAlbumDetails.channle_info != null){
            if(!TextUtils.isEmpty(mAlbumDetails.channle_info.name)){
                mChannelName.setText(String.format(getString(R.string.album_channel_name),mAlbumDetails.channle_info.name));
                mChannelName.setVisibility(View.VISIBLE);

                mChannelName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When mAlbumTop is non-empty and appears in the channel screen's class
                        // name, the screen just finishes, presumably returning to that channel
                        // screen rather than stacking a new one.
                        if (!TextUtils.isEmpty(mAlbumTop) &&
                                ChannelMicroblogListActivity_7_2.class.getSimpleName().contains(mAlbumTop)) {
                            AlbumMicroblogListActivity.this.finish();
                        } else {
                            // Logs an analytics event, then opens the channel list with its id and
                            // name.
                            AppEvent.onEvent("collection_origin_7_1");
                            Intent intent = new Intent(AlbumMicroblogListActivity.this, ChannelMicroblogListActivity_7_2.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("channel_id", mAlbumDetails.channle_info.id);
                            bundle.putString("channel_title", mAlbumDetails.channle_info.name);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                });
            }
        }else{
            mChannelName.setVisibility(View.GONE);
        }

        // The subscribe button is hidden first and shown again only for free albums, which also
        // hides the buy button. For example, price 0 with is_subscribed 1 shows the selected
        // button with the subscribed icon.
        mSubcribeBtn.setVisibility(View.GONE);
        if(mAlbumDetails.price == 0) {
            mSubcribeBtn.setVisibility(View.VISIBLE);
            mBuyBtn.setVisibility(View.GONE);
            if (mAlbumDetails.is_subscribed == 1) {
                changeSubscribed();
            } else {
                changeUnSubcribed();
            }
        }

    }

    /**
     * When already paid, this shows the bought label and adds no listener. Otherwise it shows the
     * price and starts a purchase through AlbumBuyHelper on tap. Success turns the button into a
     * bought label; failure leaves it unchanged.
     */
    private void initBuyButton(){
        mBuyBtn.setVisibility(View.VISIBLE);
        mSubcribeBtn.setVisibility(View.GONE);

        if(mIsPaid){
            mBuyBtn.setText(getString(R.string.album_bought));
            mBuyBtn.setSelected(true);
        }else{
            mBuyBtn.setText(String.format(getString(R.string.album_buy_price), mAlbumDetails.price));
            mBuyBtn.setSelected(false);

            mBuyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlbumBuyHelper.getInstance(AlbumMicroblogListActivity.this, mAlbumDetails, mBuyBtn)
                            .fetchMoCoinDetails()
                            .setOnPay(new AlbumBuyHelper.OnPay() {
                                @Override
                                public void OnPaidSuccess() {
                                    // Made unclickable so a bought album cannot start another
                                    // purchase from this button.
                                    mBuyBtn.setClickable(false);
                                    mBuyBtn.setText(getString(R.string.album_bought));
                                    mBuyBtn.setSelected(true);
                                }

                                @Override
                                public void OnPaidFailed() {

                                }
                            });


                }
            });
        }
    }

    /**
     * Requests MAX_COUNT posts starting at cursor. With isReload, cursor goes back to 0 and the
     * list is cleared when the response arrives; otherwise the page is appended.
     */
    private void fetchAlbumMicroblogs(final boolean isReload) {
        // The swipe spinner shows for every fetch, including load-more, and is cleared on
        // completion or error.
        mSwipeLayout.setRefreshing(true);

        if(isReload){
            cursor = 0;
        }
        MicroBlogApi.fetchAlbumMicroblog(mAlbumId, MAX_COUNT, cursor)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ProgramWrapper>() {
                        @Override
                        public void onCompleted() {
                            mSwipeLayout.setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the load-more indicator is hidden and the error message
                            // is toasted. cursor is not advanced, and mIsLoadingMore stays false,
                            // so load-more stays off until a later fetch returns a non-empty page.
                            e.printStackTrace();
                            mSwipeLayout.setRefreshing(false);
                            mLoadMoreIndicator.setVisibility(View.GONE);
                            ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onNext(ProgramWrapper programWrapper) {
                            // A reload clears the list even when the response is empty, so a
                            // refresh that returns no posts leaves an empty screen.
                            if(isReload){
                                mPrograms.clear();
                                adapter.notifyDataSetChanged();
                            } else {
                                mLoadMoreIndicator.setVisibility(View.GONE);
                            }

                            if (programWrapper != null && programWrapper.list != null && programWrapper.list.size() > 0) {

                                // The first non-empty page after creation or a refresh clears the
                                // list again before adding.
                                if(mIsOnCreate) {
                                    mPrograms.clear();
                                    mIsOnCreate = false;
                                }else{
                                    mLoadMoreIndicator.setVisibility(View.GONE);
                                }
                                    // cursor advances by MAX_COUNT no matter how many items came
                                    // back.
                                    cursor += MAX_COUNT;
                                    mPrograms.addAll(programWrapper.list);
                                    adapter.notifyDataSetChanged();
                                int count = programWrapper.count;

                                // With count 45, cursor goes 20, 40 (more pages) and then 60 > 45
                                // (stop). With count 40, cursor 40 is not greater than 40, so one
                                // more request at offset 40 is still allowed.
                                if (mPrograms.size() == 0 || cursor > count) {
                                        mIsLoadingMore = false;
                                    } else {
                                        mIsLoadingMore = true;
                                    }

                                }
                            }
                        }
                );
        }

    @OnClick(R.id.subcribe_btn)
    public void subcribe(View view) {
        // Taps while the button is hidden are ignored.
        if (mSubcribeBtn.getVisibility() == View.GONE)
            return;

        if (NetworkUtil.isNetConnecting()) {
            // An existing subscription leads to a confirmation dialog. Otherwise the user info is
            // refreshed before deciding how to subscribe.
            if (mAlbumDetails.is_subscribed == 1) {
                removeSubcribe();
            } else {

                // The result is handled on the main thread. An error does nothing, so the tap then
                // has no visible effect.
                UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<UserInfo>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(UserInfo userInfo) {
                                // Stores the fresh user info before checking it. A guest is sent
                                // to the account screen, an inactive account gets the binding
                                // dialog, and only an active account subscribes.
                                Personalization.get().setUserInfo(userInfo);
                                if (Personalization.get().getAuthInfo().isGuest()) {
                                    startActivity(new Intent(AlbumMicroblogListActivity.this, AccountManagementActivity.class));
                                } else if (!Personalization.get().getAuthInfo().isActive()) {
                                    UserBindFragment.newInstance().show(
                                            AlbumMicroblogListActivity.this.getSupportFragmentManager(), "binding");
                                } else {
                                    createSubcribe();
                                }
                            }
                        });

            }
        } else {
            NoWebConfig.noWebToast();
        }
    }

    /**
     * Asks for confirmation. The left button unsubscribes; the right one runs no action here.
     */
    private void removeSubcribe() {
        ExplianDialog.getInstance(this, false, true)
                .setTileAndDes(getString(R.string.confirm_remove_subcribe), "")
                .setLeftAndRightName(getString(R.string.subcribe_ok), getString(R.string.subcribe_no))
                .setLeftAndRightColor(Color.parseColor("#2a8ffe"), Color.parseColor("#2a8ffe"))
                .setListener(new ExplianDialog.DoAction() {
                    @Override
                    public void doLeft() {
                        showLoadingDialog();

                        // The album id is sent as a decimal string.
                        AlbumApi.unSubscribe(mAlbumId + "")
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SubscriberBase<HashMap>() {
                                    @Override
                                    public void doOnCompleted() {
                                        super.doOnCompleted();
                                        // Local state changes only once the request completes, and
                                        // the count is adjusted locally rather than fetched again.
                                        // The loading dialog is hidden on both success and error.
                                        mAlbumDetails.is_subscribed = 0;
                                        mAlbumDetails.subscription_count--;

                                        changeUnSubcribed();
                                        hideLoadingDialog();
                                    }

                                    @Override
                                    public void doOnError(Throwable e) {
                                        super.doOnError(e);
                                        hideLoadingDialog();
                                    }

                                    @Override
                                    public void doOnNext(HashMap item) {
                                        super.doOnNext(item);
                                    }
                        });

                    }

                    @Override
                    public void doRight() {

                    }
                });
    }

    /**
     * Shows the subscriber count in the unselected state with the unsubscribed icon.
     */
    private void changeUnSubcribed() {
        mSubcribeBtn.setText(String.format(getString(R.string.album_subcribe_count), mAlbumDetails.subscription_count));
        mSubcribeBtn.setSelected(false);
        Drawable drawable = getResources().getDrawable(R.drawable.pic_subscribe);
        // setCompoundDrawables draws using the drawable's own bounds, so without setBounds the
        // icon would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mSubcribeBtn.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Mirrors the unsubscribe path: on completion it marks the album subscribed, raises the count
     * by one and redraws the button.
     */
    private void createSubcribe() {
        showLoadingDialog();

        AlbumApi.subscribe(mAlbumId + "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        mAlbumDetails.is_subscribed = 1;
                        mAlbumDetails.subscription_count++;

                        changeSubscribed();
                        hideLoadingDialog();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        hideLoadingDialog();
                    }

                    @Override
                    public void doOnNext(HashMap item) {
                        super.doOnNext(item);
                    }
                });
    }

    private void changeSubscribed(){
        // Shows the subscriber count in the selected state with the subscribed icon.
        mSubcribeBtn.setText(String.format(getString(R.string.album_subcribe_count), mAlbumDetails.subscription_count));
        mSubcribeBtn.setSelected(true);
        Drawable drawable = getResources().getDrawable(R.drawable.pic_subscribed);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mSubcribeBtn.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * onPreExecute shows the load-more indicator on the UI thread. doInBackground does no work, so
     * onPostExecute then requests the next page, appended, back on the UI thread.
     */
    class AsyncLoadMoreTask extends AsyncTask<Void, Void, Void>{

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
            fetchAlbumMicroblogs(false);
        }
    }

    /**
     * Has a single view type. Each row is a new ProgramCard built with argument 1.
     */
    private class AlbumMicroblogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ProgramCard v = new ProgramCard(AlbumMicroblogListActivity.this, 1);
            return new ProgramViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // position indexes mPrograms directly. Every change to the list is followed by
            // notifyDataSetChanged, which keeps the count and the positions in step.
            final Program program = mPrograms.get(position);

            final ProgramViewHolder programViewHolder = (ProgramViewHolder) holder;
            // Passes the album's paid state so each card can show or gate its content.
            programViewHolder.mProgramCard.setData(program, mIsPaid);

            ((ProgramViewHolder)holder).mProgramCard.userPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppEvent.onEvent("collection_author_7_1");
                    Intent intent = new Intent(view.getContext(), UserProfileActivity.class);
                    // Tapping the author photo logs an event and opens that user's profile.
                    intent.putExtra("user_id", program.user_id);   //传递ID给下一个activity
                    view.getContext().startActivity(intent);
                }
            });

            // Listeners are set again on every bind because holders are reused for other posts.
            programViewHolder.mProgramCard.setEventListener(new ProgramCard.EventListener() {
                @Override
                public void onClickCallBack() {
                    AppEvent.onEvent("collection_view_article_7_1");
                }

                @Override
                public void OnNeedPaid() {
                    // When a card reports that payment is needed, the purchase flow starts.
                    // Success reloads the first page, marks the album paid and updates this card
                    // at once.
                    AlbumBuyHelper.getInstance(AlbumMicroblogListActivity.this, mAlbumDetails, mBuyBtn)
                            .fetchMoCoinDetails()
                            .setOnPay(new AlbumBuyHelper.OnPay() {
                                @Override
                                public void OnPaidSuccess() {
                                    fetchAlbumMicroblogs(true);

                                    mIsPaid = true;

                                    programViewHolder.mProgramCard.setPayStatus(mIsPaid);
                                }

                                @Override
                                public void OnPaidFailed() {
                                    // A failed payment sets the album back to unpaid.
                                    mIsPaid = false;
                                }
                            });
                }

            });
        }

        @Override
        public int getItemCount() {
            return mPrograms.size();
        }
    }

    /**
     * Holds the card so binding needs no view lookups.
     */
    public static class ProgramViewHolder extends RecyclerView.ViewHolder {
        ProgramCard mProgramCard;

        public ProgramViewHolder(ProgramCard view) {
            super(view);
            mProgramCard = view;
        }
    }

    @Override
    public void onBackPressed() {

        // While a payment is in progress, back only shows a toast and the screen stays.
        if((fragment != null) && fragment.mIsPaying){
            ToastUtils.show(getString(R.string.is_paying), Toast.LENGTH_SHORT);
        }else
            super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result, whatever its request or result code, reloads the album details so the header
        // and buttons match changes made elsewhere.
        fetchAlbumDetails();

    }

    @Override
    protected void onDestroy() {
        // Cancels the pending details request so a late response does not update the views of a
        // destroyed activity.
        if (mAlbumSubscription != null) {
            mAlbumSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
