/*
 * Shows the signed-in user's own works in two tabs, dub shows and microblog programs, in one
 * RecyclerView, and hands the item the user taps back to the caller as JSON. Both fetch methods
 * share cursor, mMicroblogs, mFetchSubscription and mIsLoadingMore: a fetch at cursor 0 clears the
 * list, later pages append to it, and only the newest subscription stays live. Tab clicks and
 * pull-to-refresh reset the cursor to 0, while the scroll listener advances it for the next page.
 * The adapter picks which card to show from mShowDataType at bind time, and one MEItemMediaPlayer
 * is shared by every audio card, with mAudioCard tracking the card that last started playback.
 */
package com.telrotro.jinghan.ui.microblog;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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

import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.dto.card.ProgramWrapper;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.dto.microblog.MicroBlogWrapper;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.card.AudioCard;
import com.telrotro.jinghan.ui.card.ProgramCard;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.MEItemMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements the player's event listener so that playback completion and loop requests from the
 * shared player reach the card that is currently playing.
 */
public class InnerMyWorksActivity extends ActionBarBaseActivity implements MEItemMediaPlayer.EventListener {


    @InjectView(R.id.back)
    ImageView mBack;
    @InjectView(R.id.cancel_button_wrapper)
    LinearLayout mCancelButtonWrapper;
    @InjectView(R.id.mb_show_dubshow)
    TextView mMbShowDubshow;
    @InjectView(R.id.mb_show_microblog)
    TextView mMbShowMicroblog;
    @InjectView(R.id.title_panel)
    RelativeLayout mTitlePanel;
    @InjectView(R.id.microbolog_listview)
    RecyclerView mMicrobologListview;
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    @InjectView(R.id.exit)
    TextView mExit;

    /**
     * Offset sent with each request; 0 means a first page, which makes the fetch clear the list.
     * Before a later page it is set to the number of rows already shown, so after 20 rows the next
     * request asks from offset 20.
     */
    private int cursor = 0;
    @InjectView(R.id.loading_progressBar)
    ProgressBar mLoadingProgressBar;
    @InjectView(R.id.load_more_indicator)
    RelativeLayout mLoadMoreIndicator;

    private boolean mIsOnCreate = true;
    /**
     * Starts true so scrolling cannot request a second page before the first fetch completes.
     * onCompleted and onError clear it.
     */
    private boolean mIsLoadingMore = true;

    /**
     * Page size requested by both fetch methods.
     */
    public static final int MAX_COUNT = 20;

    /**
     * Extra keys of the result intent: the type extra holds RESULT_MY_PROGRAM or
     * RESULT_MY_DUBSHOW, and the data extra holds the chosen item serialized with the API's Gson
     * instance.
     */
    public static final String RESULT_MY_WORK_TYPE = "result_my_work_type";
    public static final String RESULT_MY_WORK_DATA = "result_my_work_data";
    public static final String RESULT_MY_PROGRAM = "program";
    public static final String RESULT_MY_DUBSHOW = "dubshow";


    /**
     * The selected tab; it starts on dub shows to match the first fetch in onCreate, and the
     * adapter reads it on every bind to decide which card a row shows.
     */
    private String mShowDataType = SHOW_DUBSHOW;
    public static final String SHOW_DUBSHOW = "show_dubshow";
    public static final String SHOW_MICROBLOG = "show_microblog";


    private String type;
    private final String DUB = "";
    private final String PRO = "";

    private MicroblogAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private List<MicroblogItem> mMicroblogs;
    /**
     * Total counts reported by the server for each tab; the scroll listener stops paging once the
     * list holds that many rows, and while they are still 0 no further page is requested.
     */
    private int dub_count;
    private int expl_count;


    @OnClick(R.id.cancel_button_wrapper)
    public void back() {
        finish();
    }

    @OnClick({R.id.mb_show_dubshow, R.id.mb_show_microblog})
    public void showData(View view) {
        mMbShowDubshow.setTextColor(Color.parseColor("#00b4ff"));
        mMbShowDubshow.setBackgroundResource(R.drawable.mb_table_name_left_normal_bg);
        mMbShowMicroblog.setTextColor(Color.parseColor("#00b4ff"));
        mMbShowMicroblog.setBackgroundResource(R.drawable.mb_table_name_right_normal_bg);
        // With cursor at 0 the fetch clears the other tab's rows and shows the refresh spinner
        // rather than appending the new tab's data after the old rows.
        cursor = 0;
        if (view.getId() == R.id.mb_show_dubshow) {
            mMbShowDubshow.setTextColor(Color.parseColor("#ffffff"));
            mMbShowDubshow.setBackgroundResource(R.drawable.mb_table_name_left_selected_bg);
            mShowDataType = SHOW_DUBSHOW;
            fetchMyDubShow();
        } else if (view.getId() == R.id.mb_show_microblog) {
            mMbShowMicroblog.setTextColor(Color.parseColor("#ffffff"));
            mMbShowMicroblog.setBackgroundResource(R.drawable.mb_table_name_right_selected_bg);
            mShowDataType = SHOW_MICROBLOG;
            fetchMyMicroblog();
        }
        // Stops the tracked audio card so a dub show started on the first tab does not keep
        // playing after the tabs are switched.
        playComplete();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inner_my_works);
        // Injection has to follow setContentView, since the views are looked up in the layout it
        // has just inflated.
        ButterKnife.inject(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // One player is created for the activity and later handed to every audio card in
        // onBindViewHolder.
        mPlayer = new MEItemMediaPlayer(this);
        mPlayer.setEventListener(this);
        adapter = new MicroblogAdapter();
        mMicroblogs = new ArrayList<>();
        mMicrobologListview.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(this);
        mMicrobologListview.setLayoutManager(linearLayoutManager);

        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor turns the next fetch into a first-page load; the fetch
                // methods would clear the list themselves at cursor 0, so the explicit clear only
                // makes that happen sooner.
                cursor = 0;
                mIsOnCreate = true;
                if (mShowDataType.equals(SHOW_DUBSHOW)) {
                    if (mMicroblogs != null) {
                        mMicroblogs.clear();
                    }
                    fetchMyDubShow();
                } else if (mShowDataType.equals(SHOW_MICROBLOG)) {
                    if (mMicroblogs != null) {
                        mMicroblogs.clear();
                    }
                    fetchMyMicroblog();
                }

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
                // Only downward scrolling can start paging.
                if (dy > 0) {
                    int lastPosition = mMicrobologListview.getAdapter().getItemCount() - 1;
                    int position = linearLayoutManager.findLastVisibleItemPosition();
                    int adapterTotalCount = adapter.getItemCount();
                    if (mShowDataType.equals(SHOW_DUBSHOW)) {
                        // Paging starts when the last visible row is within four of the end: with
                        // 20 rows, lastPosition is 19, so it fires once row 15 is visible. It is
                        // skipped while a request is still in flight.
                        if (!mIsLoadingMore && position >= lastPosition - 4) {
                            // More rows are requested only while the list is shorter than the
                            // server total and longer than the current offset. With dub_count 45,
                            // pages start at 0, 20 and 40, and once 45 rows are shown no further
                            // page is requested.
                            if( cursor < adapterTotalCount&&adapterTotalCount < dub_count ){
                                // The flag is set before the request so that further scroll events
                                // during it start nothing; onCompleted or onError clears it.
                                mIsLoadingMore = true;
                                cursor = adapterTotalCount;
                                fetchMyDubShow();
                            }

                        }

                    } else if (mShowDataType.equals(SHOW_MICROBLOG)) {
                        if (!mIsLoadingMore && position >= lastPosition - 4) {
                            if( cursor < adapterTotalCount &&adapterTotalCount < expl_count ){
                                mIsLoadingMore = true;
                                cursor = adapterTotalCount;
                                fetchMyMicroblog();
                            }
                        }

                    }
                }
            }
        });
        fetchMyDubShow();
    }

    /**
     * Shows the load-more indicator, runs an empty background step, then on the main thread
     * fetches the next page of whichever tab is selected at that moment.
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
            if (mShowDataType.equals(SHOW_DUBSHOW)) {
                fetchMyDubShow();
            } else if (mShowDataType.equals(SHOW_MICROBLOG)) {
                fetchMyMicroblog();
            }

        }
    }

    /**
     * The audio card whose play button was pressed last; pause, destroy, tab switch and
     * playComplete stop it, and loop clicks its play button.
     */
    private AudioCard mAudioCard;
    /**
     * Handle of the request in flight, kept so that a new fetch can cancel it.
     */
    private Subscription mFetchSubscription;

    private void fetchMyDubShow() {
        // Cancelling the earlier request keeps a slow response, for example one from the other
        // tab, from appending rows after the list has been cleared for a new load.
        if (mFetchSubscription != null) {
            mFetchSubscription.unsubscribe();
        }
        if (cursor == 0) {
            mSwipeLayout.setRefreshing(true);
            // The list is emptied and the adapter is notified at once, so it never reports the
            // old count.
            mMicroblogs.clear();
            adapter.notifyDataSetChanged();
        }
        // Results are delivered on the main thread because the observer changes views and the list
        // that the adapter reads.
        mFetchSubscription = MicroBlogApi.getMyMofunshow(MAX_COUNT, cursor, Personalization.get().getUserAuthInfo().getId(), 0L, 0L, "mb/my_dub_list", true).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MicroBlogWrapper>() {
            @Override
            public void onCompleted() {
                // Completion and error both stop the spinner and clear the loading flag; otherwise
                // paging would stay blocked for good after the first request.
                mSwipeLayout.setRefreshing(false);
                mIsLoadingMore = false;
            }

            @Override
            public void onError(Throwable e) {
                mSwipeLayout.setRefreshing(false);
                mIsLoadingMore = false;
                e.printStackTrace();
            }

            @Override
            public void onNext(MicroBlogWrapper microBlogWrapper) {
                // A null or empty reply adds nothing and leaves dub_count as it was, but the
                // adapter is still notified.
                if (microBlogWrapper == null || microBlogWrapper.list == null || microBlogWrapper.list.size() <= 0) {

                } else {
                    for (MicroBlogDetail mb : microBlogWrapper.list) {
                        MicroblogItem item = new MicroblogItem();
                        item.mb = mb;
                        mMicroblogs.add(item);
                    }
                    // The total from this reply replaces the earlier one and sets how far the
                    // scroll listener may page.
                    dub_count = microBlogWrapper.count;


                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Works like fetchMyDubShow, but requests program items with the arguments in a different
     * order and records the total in expl_count.
     */
    private void fetchMyMicroblog() {
        if (mFetchSubscription != null) {
            mFetchSubscription.unsubscribe();
        }
        if (cursor == 0) {
            mSwipeLayout.setRefreshing(true);
            mMicroblogs.clear();
            adapter.notifyDataSetChanged();
        }
        mFetchSubscription = MicroBlogApi.fetchMyMicroblogList(Personalization.get().getAuthInfo().getId(), cursor, MAX_COUNT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProgramWrapper>() {
                    @Override
                    public void onCompleted() {
                        mIsLoadingMore = false;
                        mSwipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSwipeLayout.setRefreshing(false);
                        mIsLoadingMore = false;
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ProgramWrapper programWrapper) {
                        if (programWrapper == null || programWrapper.list == null || programWrapper.list.size() <= 0) {
                        } else {
                            for (Program program : programWrapper.list) {
                                MicroblogItem item = new MicroblogItem();
                                item.program = program;
                                mMicroblogs.add(item);
                            }
                            // The total from this reply becomes the paging limit for the microblog
                            // tab.
                            expl_count = programWrapper.count;
                        }
                        adapter.notifyDataSetChanged();
                    }

                });
    }

    /**
     * One row of the list; only one of the two fields is set, depending on which fetch created the
     * row.
     */
    private class MicroblogItem {
        Program program;
        MicroBlogDetail mb;
    }

    private class MicroblogAdapter extends RecyclerView.Adapter<ProgramViewHolder> {

        @Override
        public ProgramViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(InnerMyWorksActivity.this).inflate(R.layout.inner_my_work_item, null);
            return new ProgramViewHolder(view);
        }


        @Override
        public void onBindViewHolder(ProgramViewHolder holder, int position) {
            final ProgramViewHolder programViewHolder = holder;
            MicroblogItem item = mMicroblogs.get(position);
            programViewHolder.mProgramCard.setVisibility(View.GONE);
            programViewHolder.mAudioCard.setVisibility(View.GONE);
            if (mShowDataType.equals(SHOW_MICROBLOG)) {
                final Program program = item.program;
                if (program != null) {
                    programViewHolder.mProgramCard.setVisibility(View.VISIBLE);
                    programViewHolder.mProgramCard.setData(program, true);
                    programViewHolder.mProgramCard.setEventListener(new ProgramCard.EventListener() {
                        @Override
                        public void onClickCallBack() {
                            // Only a program marked visible is returned to the caller. For any
                            // other program a toast is shown instead, chosen by check_status: 3, 2
                            // and 0 each have their own message, and every other value gets the
                            // warning text.
                            if (program.is_visible == 1) {
                                Intent intent = new Intent();
                                intent.putExtra(RESULT_MY_WORK_TYPE, RESULT_MY_PROGRAM);
                                intent.putExtra(RESULT_MY_WORK_DATA, Api.apiGson().toJson(program));
                                // The caller receives the type and JSON extras with result code
                                // 30, and then this activity closes.
                                setResult(30, intent);
                                finish();
                            } else {
                                if (program.check_status == 3) {
                                    ToastUtils.show(getString(R.string.expl_include_hidden_toast), Toast.LENGTH_SHORT);
                                } else if (program.check_status == 2) {
                                    ToastUtils.show(getString(R.string.expl_include_toast), Toast.LENGTH_SHORT);
                                } else if(program.check_status==0){
                                    ToastUtils.show(getString(R.string.expl_include_progress_toast),Toast.LENGTH_SHORT);
                                }else {
                                    ToastUtils.show(getString(R.string.expl_include_warning), Toast.LENGTH_SHORT);
                                }
                            }
                        }

                        @Override
                        public void OnNeedPaid() {

                        }
                    });
                }

            } else if (mShowDataType.equals(SHOW_DUBSHOW)) {
                final MicroBlogDetail mb = item.mb;
                if (mb != null) {
                    programViewHolder.mAudioCard.setVisibility(View.VISIBLE);
                    programViewHolder.mAudioCard.setShowFamous(true);
                    programViewHolder.mAudioCard.setData(mb);
                    programViewHolder.mAudioCard.setPlayer(mPlayer);
                    // Records this row's card as the playing one after stopping the card that was
                    // playing before, so at most one tracked card keeps playing through the shared
                    // player.
                    programViewHolder.mAudioCard.setOnDubShowPlayEventListener(new AudioCard.OnDubShowPlayEvent() {
                        @Override
                        public void OnPlayButtonClicked(View v) {
                            if (mAudioCard != null) {
                                // 若当前播放的音频不是记录播放过的音频, 则先停止播放记录的音频
                                mAudioCard.stopVideo();
                            }
                            mAudioCard = programViewHolder.mAudioCard;
                        }
                    });
                    // The hidden tag is set in both directions because a reused holder may still
                    // carry the state of the row it showed before.
                    if (mb.is_visible == 1) {
                        programViewHolder.mAudioCard.hiddenTag.setVisibility(View.GONE);
                    } else {
                        programViewHolder.mAudioCard.hiddenTag.setVisibility(View.VISIBLE);
                    }
                    programViewHolder.mAudioCard.setEventListener(new AudioCard.EventListener() {
                        @Override
                        public void onClickCallBack() {
                            // Only a dub show marked visible can be returned to the caller; a
                            // hidden one shows the hidden toast and the activity stays open.
                            if (mb.is_visible == 1) {
                                Intent intent = new Intent();
                                intent.putExtra(RESULT_MY_WORK_TYPE, RESULT_MY_DUBSHOW);
                                intent.putExtra(RESULT_MY_WORK_DATA, Api.apiGson().toJson(mb));
                                setResult(30, intent);
                                finish();
                            } else {
                                ToastUtils.show(getString(R.string.expl_include_hidden_toast), Toast.LENGTH_SHORT);
                            }
                        }
                    });
                }
            }

        }

        @Override
        public int getItemCount() {
            // The row count comes straight from the shared list, so every change to mMicroblogs
            // must be followed by a notify call on the main thread.
            return mMicroblogs.size();
        }
    }

    /**
     * Static holder whose two cards are bound by the generated injector when the holder is
     * constructed; each row shows at most one of them.
     */
    public static class ProgramViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.program_card)
        ProgramCard mProgramCard;
        @InjectView(R.id.audio_card)
        AudioCard mAudioCard;

        public ProgramViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAudioCard != null) {
            mAudioCard.stopVideo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAudioCard != null) {
            mAudioCard.stopVideo();
        }
    }

    private MEItemMediaPlayer mPlayer;

    @Override
    public void OnSetMediaPlayer(MEItemMediaPlayer player) {

    }

    @Override
    public void switchFullScreen(boolean isEnter) {

    }

    @Override
    public void playComplete() {
        if (mAudioCard != null) {
            mAudioCard.stopVideo();
        }
    }

    @Override
    public void loop() {
        if (mAudioCard != null) {
            mAudioCard.play_btn.performClick();
        }
    }

    @Override
    public void favIcon(boolean mIsShow) {

    }

    @Override
    public void repeatSwitc(boolean isChecked) {

    }
}
