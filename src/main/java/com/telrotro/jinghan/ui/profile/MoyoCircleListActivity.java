/*
 * Shows a paged, pull-to-refresh list of program and dub entries and plays dub audio inline, one
 * card at a time. onCreate wires the views, adapter and scroll listener, creates the shared
 * MEItemMediaPlayer and requests the first page. fetchMoyoCircleData appends each page to
 * microblogs, advances cursor and reopens the mIsLoadingMore gate while records remain. Scrolling
 * near the end starts AsyncLoadMoreTask, and pull-to-refresh resets cursor and mIsOnCreate so the
 * next page replaces the list. mLastAudioCard tracks the card that last started playing so it can
 * be stopped, and play events queued in mCollectionDatas are sent on pause.
 */
package com.telrotro.jinghan.ui.profile;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.telrotro.jinghan.dto.microblog.MicroblogDetailWrapper;
import com.telrotro.jinghan.dto.microblog.MoyoCircleDetailListWrapper;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.CollectorApi;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.card.AudioCard;
import com.telrotro.jinghan.ui.card.ProgramCard;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.MEItemMediaPlayer;
import com.telrotro.net.ResponseResultException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class MoyoCircleListActivity extends ActionBarBaseActivity implements
        MEItemMediaPlayer.EventListener {

    /**
     * Values of MicroblogDetailWrapper.type that decide which card a row shows in
     * onBindViewHolder.
     */
    public static final String MOYO_CIRCLE_EXPL = "expl";
    public static final String MOYO_CIRCLE_DUB = "dub";
    /**
     * Page size passed to the API and also the amount cursor advances per non-empty page, whatever
     * that page's actual length.
     */
    public static final int MAX_COUNT = 20;
    /**
     * Offset of the next page to request; refresh resets it to 0.
     */
    private int cursor = 0;
    private LinearLayoutManager linearLayoutManager;
    private MoyoCircleAdapter adapter;
    @InjectView(R.id.back)
    ImageView mBack;
    @InjectView(R.id.cancel_button_wrapper)
    LinearLayout mCancelButtonWrapper;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.title_panel)
    RelativeLayout mTitlePanel;
    @InjectView(R.id.microbolog_listview)
    RecyclerView mMicrobologListview;
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    @InjectView(R.id.exit)
    TextView mExit;
    @InjectView(R.id.loading_progressBar)
    ProgressBar mLoadingProgressBar;
    @InjectView(R.id.load_more_indicator)
    RelativeLayout mLoadMoreIndicator;
    @InjectView(R.id.loading_image)
    ImageView mLoadingImage;
    @InjectView(R.id.loading_image_wrapper)
    RelativeLayout mLoadingImageWrapper;
    private List<MicroblogDetailWrapper> microblogs;
    /**
     * True until a non-empty page has cleared the list; refresh sets it again so the next page
     * replaces rather than appends.
     */
    private boolean mIsOnCreate = true;
    /**
     * Gate for infinite scroll: true means another page may be requested. It is closed before a
     * load starts and reopened in onNext when more records remain, or in onError after a failure.
     */
    private boolean mIsLoadingMore = true;
    /**
     * Audio card whose play button was last pressed; its view tag holds its adapter position for
     * the scroll-out check.
     */
    private AudioCard mLastAudioCard;

    @OnClick(R.id.cancel_button_wrapper)
    public void back(){
        finish();
    }

    /**
     * Each row holds both cards and shows only one of them, chosen by the entry's type.
     */
    public static class MoyoCircleViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.program_card)
        ProgramCard mProgramCard;
        @InjectView(R.id.audio_card)
        AudioCard mAudioCard;

        public MoyoCircleViewHolder(View itemView) {
            super(itemView);
            // Fills mProgramCard and mAudioCard from itemView through the matching view injector.
            ButterKnife.inject(this, itemView);
        }
    }

    private class MoyoCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(MoyoCircleListActivity.this).inflate(R.layout.moyo_circle_item, null);
            return new MoyoCircleViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final MoyoCircleViewHolder moyoCircleViewHolder = (MoyoCircleViewHolder) holder;
            // Positions index straight into microblogs, whose size getItemCount reports, so every
            // bound position is in range.
            final MicroblogDetailWrapper detail = microblogs.get(position);
            // Holders are recycled, so each branch sets both cards' visibility; a type matching
            // neither constant leaves the holder as it was.
            if (detail.type.equals(MOYO_CIRCLE_EXPL)) {
                moyoCircleViewHolder.mProgramCard.setVisibility(View.VISIBLE);
                moyoCircleViewHolder.mAudioCard.setVisibility(View.GONE);
                moyoCircleViewHolder.mProgramCard.setData(detail.expl, true);
                moyoCircleViewHolder.mProgramCard.setOnPraiseListener(new ProgramCard.OnPraiseListener() {
                    @Override
                    public void onPraiseListener(RelativeLayout praiseWrapper, ImageView praise, TextView praise_count, int is_praise) {
                    }
                });
            } else if (detail.type.equals(MOYO_CIRCLE_DUB)) {
                moyoCircleViewHolder.mAudioCard.setVisibility(View.VISIBLE);
                moyoCircleViewHolder.mProgramCard.setVisibility(View.GONE);
                moyoCircleViewHolder.mAudioCard.setData(detail.dub);
                // player is created in onCreate before the first fetch, so every row bound after a
                // page arrives gets the same non-null player.
                moyoCircleViewHolder.mAudioCard.setPlayer(player);

                moyoCircleViewHolder.mAudioCard.setCollectionEvent(new AudioCard.CollectionEvent()
                {
                    @Override
                    public void collecData(String action, String time, String target_type, String target_id, String progress)
                    {
                        // Each collection event becomes one entry in mCollectionDatas, stamped
                        // with mUserId, and is sent in onPause.
                        String data = CollectorApi.makeData(action, time, mUserId+"", target_type, target_id, progress);
                        mCollectionDatas.add(data);
                    }

                });

                moyoCircleViewHolder.mAudioCard.setOnDubShowPlayEventListener(new AudioCard.OnDubShowPlayEvent()
                {
                    @Override
                    public void OnPlayButtonClicked(View v)
                    {
                        // Stopping the previously pressed card first keeps at most one card
                        // playing.
                        if (mLastAudioCard != null)
                        {
                            mLastAudioCard.stopVideo();
                        }
                        mLastAudioCard = moyoCircleViewHolder.mAudioCard;
                        // onScrolled reads this position back; it is set right after
                        // mLastAudioCard is assigned, so the Integer cast there finds a value.
                        mLastAudioCard.setTag(Integer.valueOf(position));
                        // The play button's tag carries a map built from the dub's msg_id;
                        // switchFullScreen and repeatSwitc read its "id" entry.
                        mLastAudioCard.play_btn.setTag(CollectorApi.getTagMap(false, detail.dub.msg_id+""));
                    }
                });

                moyoCircleViewHolder.mAudioCard.setOnPraiseListener(new AudioCard.OnPraiseListener() {
                    @Override
                    public void onPraiseListener(RelativeLayout praiseWrapper, ImageView praise, TextView praise_count, int is_praised) {
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            return microblogs.size();
        }
    }

    private int mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moyo_circle_list);
        // Read once here; every collection entry appends this id.
        mUserId = Personalization.get().getUserAuthInfo().getId();
        // Must follow setContentView, since the fields are looked up in the inflated layout.
        ButterKnife.inject(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        linearLayoutManager = new LinearLayoutManager(this);
        mMicrobologListview.setLayoutManager(linearLayoutManager);

        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at offset 0 with mIsOnCreate true makes the next non-empty page clear
                // the list before adding; an empty response leaves the old list shown.
                cursor = 0;
                mIsOnCreate = true;
                mSwipeLayout.setRefreshing(true);
                fetchMoyoCircleData();
            }
        });
        adapter = new MoyoCircleAdapter();
        mMicrobologListview.setAdapter(adapter);

        mMicrobologListview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    default:
                }
                return false;
            }
        });

        mMicrobologListview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Completely visible bounds, so a card only partly scrolled off already counts as
                // out of view.
                final int firstVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                final int lastVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();

                // Stop playback once the playing card scrolls out of full view
                if (mLastAudioCard != null) {
                int position = (Integer) mLastAudioCard.getTag();
                if (position < firstVisiblePosition
                        || position > lastVisiblePosition) {
                    mLastAudioCard.stopVideo();
                }
                 }
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = linearLayoutManager.getItemCount();
                // Fires within four items of the end while scrolling down; with 20 items loaded, a
                // last visible index of 16 meets 16 >= 20 - 4.
                if (lastVisibleItem >= totalItemCount - 4 && dy > 0) {
                    if (mIsLoadingMore) {
                        // Closing the gate before starting the task keeps later scroll events from
                        // queuing duplicate loads until a response reopens it.
                        mIsLoadingMore = false;
                        new AsyncLoadMoreTask().executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
                    }
                }
            }
        });

        // Created before the first fetch so the adapter never binds a dub row without a player.
        player = new MEItemMediaPlayer(this);
        player.setEventListener(this);
        microblogs = new ArrayList<>();
        // Starts the frame animation on the initial loading image, which the fetch's onCompleted
        // or onError hides.
        AnimationDrawable loadingImageDrawable = (AnimationDrawable) mLoadingImage.getDrawable();
        loadingImageDrawable.start();
        fetchMoyoCircleData();
    }

    private void fetchMoyoCircleData() {
        // Requests MAX_COUNT records starting at cursor and delivers the results on the main
        // thread, where the callbacks below touch views and the list.
        MicroBlogApi.fetchMoyoCircleData(cursor, MAX_COUNT, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MoyoCircleDetailListWrapper>() {
                    @Override
                    public void onCompleted() {
                        // Completion and error both stop the swipe spinner and hide the initial
                        // loading image and the load-more indicator.
                        mSwipeLayout.setRefreshing(false);
                        mLoadingImageWrapper.setVisibility(View.GONE);
                        mLoadMoreIndicator.setVisibility(View.GONE);

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mSwipeLayout.setRefreshing(false);
                        mLoadingImageWrapper.setVisibility(View.GONE);
                        mLoadMoreIndicator.setVisibility(View.GONE);
                        // Reopening the gate lets the next scroll retry the same cursor, which was
                        // not advanced.
                        mIsLoadingMore = true;
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNext(MoyoCircleDetailListWrapper moyoCircleDetailListWrapper) {
                        // An empty or missing page changes nothing here: cursor stays put and
                        // mIsLoadingMore keeps its value, which after a load-more is false;
                        // onCompleted still hides the indicators.
                        if (moyoCircleDetailListWrapper != null && moyoCircleDetailListWrapper.list != null && moyoCircleDetailListWrapper.list.size() > 0) {
                            if (MoyoCircleListActivity.this.mIsOnCreate) {
                                MoyoCircleListActivity.this.microblogs.clear();
                                mIsOnCreate = false;
                            } else {
                                // For a load-more page, this hides the indicator that
                                // AsyncLoadMoreTask showed.
                                mLoadMoreIndicator.setVisibility(View.GONE);
                            }
                            cursor += MAX_COUNT;
                            microblogs.addAll(moyoCircleDetailListWrapper.list);

                            adapter.notifyDataSetChanged();

                            int count = moyoCircleDetailListWrapper.count;
                            // With count 45, pages leave cursor at 20, 40, then 60, and only 60 >
                            // 45 closes the gate; with count 40 the gate stays open at 40, and one
                            // more request returns an empty page, which leaves it closed.
                            if (microblogs.size() == 0 || cursor > count) { // 记录没有了
                                mIsLoadingMore = false;
                            } else {
                                mIsLoadingMore = true;
                            }
                        }
                    }
                });
    }

    @Override
    public void OnSetMediaPlayer(MEItemMediaPlayer player)
    {
    }

    private MEItemMediaPlayer player;
    private List<String> mCollectionDatas = new ArrayList<String>();

    /**
     * Queues a "full_screen" collection entry for the card that last started playing, taking the
     * id from its play button's tag map; without such a card or map nothing is queued.
     */
    @Override
    public void switchFullScreen(boolean isEnter)
    {
        if (mLastAudioCard!=null)
        {
            HashMap<String, Object> map = (HashMap<String, Object>)mLastAudioCard.play_btn.getTag();
            if (map!=null)
            {
                String msg_id = map.get("id").toString();
                String data = CollectorApi.makeData("full_screen", mUserId+"", System.currentTimeMillis() / 1000 + "", "dub", ""+msg_id, "");
                mCollectionDatas.add(data);
            }
        }
    }

    @Override
    public void playComplete()
    {
        // When the player reports completion, the current card is stopped so it shows its idle
        // state.
        if (mLastAudioCard != null)
        {
            mLastAudioCard.stopVideo();
        }
    }

    @Override
    public void loop()
    {
        // Repeats playback by simulating a click on the last card's play button.
        if (mLastAudioCard != null && mLastAudioCard.play_btn != null)
        {
            mLastAudioCard.play_btn.performClick();
        }
    }

    @Override
    public void favIcon(boolean mIsShow)
    {
    }

    @Override
    public void repeatSwitc(boolean isChecked)
    {
        // Acts only when the play button's tag is a map whose "id" equals the player's current
        // section id. It then marks that entry as looping.
        if (mLastAudioCard != null && player != null && mLastAudioCard.play_btn.getTag() instanceof HashMap) {
            HashMap<String, Object> map = (HashMap<String, Object>) mLastAudioCard.play_btn.getTag();
            if (map != null && map.get("id") != null
                    && !TextUtils.isEmpty(map.get("id").toString()) &&
                    (map.get("id").toString()).equals(player.getSectionId() + "")) {
                map.put("loop", true);
                mLastAudioCard.play_btn.setTag(map);
            }
        }
    }

    /**
     * Sends a praise for msg_id only when no praise request is pending and the entry is not yet
     * praised (is_praised 0). On success it switches the card's icon, sets is_praised to 1 and
     * increments praise on the matching entry in microblogs, then rebinds the list.
     */
    private void doPraise(final int msg_id, int is_praised, final AudioCard mAudioCard, final int position) {
        if (!praise_locker) {
            if (is_praised == 0) {
                // Held until completion or error, so a second tap while the request is pending is
                // ignored.
                praise_locker = true;
                MicroBlogApi.eplPraise(msg_id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<HashMap>() {
                            @Override
                            public void doOnCompleted() {
                                praise_locker = false;
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                if (e instanceof ResponseResultException) {
                                    ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                                } else {
                                    ToastUtils.show(getString(R.string.dubshow_epl_praise_failed), Toast.LENGTH_SHORT);
                                }
                                praise_locker = false;
                            }

                            @Override
                            public void doOnNext(HashMap item) {
                                if (mAudioCard != null) {
                                    mAudioCard.switchPraise(1);
                                }

                                // Any type other than dub is treated as expl here.
                                if(microblogs.get(position).type.equals(MOYO_CIRCLE_DUB)){
                                    microblogs.get(position).dub.rel_status.is_praised=1;
                                    microblogs.get(position).dub.praise++;

                                }else{
                                    microblogs.get(position).expl.rel_status.is_praised=1;
                                    microblogs.get(position).expl.praise++;
                                }
                                adapter.notifyDataSetChanged();
                            }

                        });
            }
        }
    }

    /**
     * Shared by doPraise and beLittle, so only one of the two requests runs at a time.
     */
    private boolean praise_locker = false;
    /**
     * Mirror of doPraise for removing a praise: it runs only when is_praised is 1, and on success
     * sets it to 0 and decrements praise.
     */
    private void beLittle(final int msg_id, int is_praised, final AudioCard mAudioCard, final int position) {
        if (!praise_locker) {
            if (is_praised == 1) {
                praise_locker = true;
                MicroBlogApi.eplBelittle(msg_id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<HashMap>() {
                            @Override
                            public void doOnCompleted() {
                                praise_locker = false;
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                if (e instanceof ResponseResultException) {
                                    ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                                } else {
                                    ToastUtils.show(getString(R.string.dubshow_epl_praise_failed), Toast.LENGTH_SHORT);
                                }
                                praise_locker = false;
                            }

                            @Override
                            public void doOnNext(HashMap item) {
                                if (mAudioCard != null) {
                                    mAudioCard.switchPraise(0);
                                }

                                if(microblogs.get(position).type.equals(MOYO_CIRCLE_DUB)){
                                    microblogs.get(position).dub.rel_status.is_praised=0;
                                    microblogs.get(position).dub.praise--;

                                }else{
                                    microblogs.get(position).expl.rel_status.is_praised=0;
                                    microblogs.get(position).expl.praise--;
                                }
                                adapter.notifyDataSetChanged();
                            }

                        });
            }
        }
    }


    @Override
    protected void onPause()
    {
        super.onPause();
        // Stops playback while the activity is not in the foreground; the queued collection
        // entries are then handed to CollectorApi.sendData on every pause.
        if (mLastAudioCard != null) {
            mLastAudioCard.stopVideo();
        }

        // 数据收集
        CollectorApi.sendData(mCollectionDatas);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the last card again when the activity is destroyed.
        if (mLastAudioCard != null) {
            mLastAudioCard.stopVideo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 0x3, copies the returned "isloop" extra, default false, onto the player
        // controller's repeat switch; results without data are ignored.
        if (requestCode == 0x3 && data != null && player != null) {
            player.getVideoControllerView().mVideoControllerRepeatSwitch.setChecked(data.getBooleanExtra("isloop", false));
        }
    }

    /**
     * Does no background work and only orders the UI steps: onPreExecute shows the load-more
     * indicator, then onPostExecute starts the next page fetch on the main thread.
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
            // The fetch's onCompleted or onError clears both the spinner and the indicator.
            mSwipeLayout.setRefreshing(true);
            fetchMoyoCircleData();
        }
    }
}
