/*
 * Shows a paged list of one channel's microblog entries, with an all tab and a recommend tab,
 * pull-to-refresh, search and a button for writing a new post. The channel id and title come from
 * the intent extras. fetchChannelMicrobologs requests MAX_COUNT items at offset cursor for the
 * selected tab and appends them to mMicroblogs, and the adapter draws each entry as a program card
 * or an album card. Refresh and tab switches reset cursor and set mIsOnCreate so the next
 * non-empty page replaces the list. Scrolling near the end loads the next page while
 * mIsLoadingMore allows it.
 */
package com.telrotro.jinghan.ui.channel;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.dto.card.DataType;
import com.telrotro.jinghan.dto.card.DataTypeWrapper;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.auth.AccountManagementActivity;
import com.telrotro.jinghan.ui.auth.UserBindFragment;
import com.telrotro.jinghan.ui.card.AlbumCard;
import com.telrotro.jinghan.ui.card.ProgramCard;
import com.telrotro.jinghan.ui.expl.MicroblogEditActivity;
import com.telrotro.jinghan.ui.search.SearchActivity;
import com.telrotro.jinghan.ui.setting.WelcomeActivity;
import com.telrotro.jinghan.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ChannelMicroblogListActivity extends ActionBarBaseActivity {

    /**
     * Extra keys read in onCreate; CHANNEL_ID is read as an int and CHANNEL_TITLE as a string.
     */
    public static final String CHANNEL_ID = "channel_id";
    public static final String CHANNEL_TITLE = "channel_title";
    /**
     * Page size sent with each request and also the amount added to cursor after every non-empty
     * page.
     */
    public static final int MAX_COUNT = 20;

    @InjectView(R.id.back) ImageView mBack;
    @InjectView(R.id.cancel_button_wrapper) LinearLayout mCancelButtonWrapper;
    @InjectView(R.id.title) TextView mTitle;
    @InjectView(R.id.new_mb) ImageButton mNewMb;
    @InjectView(R.id.new_mb_wrapper) LinearLayout mNewMbWrapper;
    @InjectView(R.id.search_mb) ImageButton mSearchMb;
    @InjectView(R.id.search_mb_wrapper) LinearLayout mSearchMbWrapper;
    @InjectView(R.id.title_panel) RelativeLayout mTitlePanel;

    @InjectView(R.id.mb_show_all) TextView mMbShowAll;
    @InjectView(R.id.mb_show_recommend) TextView mMbShowRecommend;

    @InjectView(R.id.microbolog_listview) RecyclerView mMicrobologListview;
    @InjectView(R.id.swipeLayout) SwipeRefreshLayout mSwipeLayout;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Stays -1 when the intent carries no channel id; the editor paths in newMb then do nothing,
     * while fetch and search still send -1.
     */
    private int mChannelId = -1;
    /**
     * Offset of the next page to request; after two non-empty pages it is 40.
     */
    private int cursor = 0;
    /**
     * While true, the next non-empty response replaces the list instead of appending to it, and is
     * then cleared; an empty response leaves it true.
     */
    private boolean mIsOnCreate = true;
    /**
     * Tab selector, sent to the API as 1 for recommend and 0 for all.
     */
    private boolean mIsShowHgData = false;
    /**
     * Gate for loads triggered by scrolling: cleared when such a load starts, and set again only
     * by a non-empty page that leaves more to fetch, so after an error or an empty page it stays
     * false.
     */
    private boolean mIsLoadingMore = true;
    private List<DataType> mMicroblogs;
    private ChannelMicroblogAdapter adapter;
    /**
     * Kept so a new fetch can cancel the previous request before it delivers.
     */
    private Subscription mFetchSubscription;
    private Subscription mUserInfoSubscription;

    @OnClick(R.id.cancel_button_wrapper)
    public void back() {
        finish();
    }

    /**
     * Resets both tabs to their normal colours and backgrounds, then highlights the tapped one, so
     * exactly one tab looks selected.
     */
    @OnClick({R.id.mb_show_all, R.id.mb_show_recommend})
    public void showMb(View view) {
        AppEvent.onEvent("switch_forum_program_page_7_0");
        mMbShowAll.setTextColor(Color.parseColor("#00b4ff"));
        mMbShowAll.setBackgroundResource(R.drawable.mb_table_name_left_normal_bg);
        mMbShowRecommend.setTextColor(Color.parseColor("#00b4ff"));
        mMbShowRecommend.setBackgroundResource(R.drawable.mb_table_name_right_normal_bg);
        if (view.getId() == R.id.mb_show_all) {
            mIsShowHgData = false;
            mMbShowAll.setTextColor(Color.parseColor("#ffffff"));
            mMbShowAll.setBackgroundResource(R.drawable.mb_table_name_left_selected_bg);
        } else if (view.getId() == R.id.mb_show_recommend) {
            AppEvent.onEvent("channel_recommended_page_7_1");
            mIsShowHgData = true;
            mMbShowRecommend.setTextColor(Color.parseColor("#ffffff"));
            mMbShowRecommend.setBackgroundResource(R.drawable.mb_table_name_right_selected_bg);
        }
        // The list is emptied and the adapter notified before fetching, so the other tab's items
        // are never shown; if the new tab returns nothing the list stays empty.
        mMicroblogs.clear();
        adapter.notifyDataSetChanged();
        cursor = 0;
        mIsOnCreate = true;
        fetchChannelMicrobologs();
    }

    @OnClick(R.id.new_mb_wrapper)
    public void newMb() {
        // Three paths: an inactive account refetches user info and either shows the bind dialog or
        // opens the editor, a guest refetches and either opens account management or the editor,
        // and any other account opens the editor at once.
        if (!Personalization.get().getAuthInfo().isActive()) {
            // If this request fails, onError shows the error message.
            mUserInfoSubscription = UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<UserInfo>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onNext(UserInfo userInfo) {
                            Personalization.get().setUserInfo(userInfo);
                            // Without email activation the bind dialog opens under the tag
                            // "binding" instead of the editor.
                            if (!userInfo.email_activation) {
                                UserBindFragment.newInstance().show(getSupportFragmentManager(), "binding");
                            } else if (mChannelId != -1) {
                                AppEvent.onEvent("edit_forum_program_page_7_0");
                                Intent intent = new Intent(ChannelMicroblogListActivity.this, MicroblogEditActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("belong_type", "channel");
                                // The int channel id is stored as a long extra under "channel_id",
                                // alongside belong_type "channel".
                                bundle.putLong("channel_id", mChannelId);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    });
        } else if (Personalization.get().getAuthInfo().isGuest()) {
            mUserInfoSubscription = UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<UserInfo>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onNext(UserInfo userInfo) {
                            Personalization.get().setUserInfo(userInfo);
                            // Reads the info just saved by setUserInfo, so a user who signed in
                            // elsewhere since the last check goes straight to the editor.
                            if (Personalization.get().getAuthInfo().isGuest()) {
                                startActivity(new Intent(ChannelMicroblogListActivity.this, AccountManagementActivity.class));
                            } else if (mChannelId != -1) {
                                AppEvent.onEvent("edit_forum_program_page_7_0");
                                Intent intent = new Intent(ChannelMicroblogListActivity.this, MicroblogEditActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("belong_type", "channel");
                                bundle.putLong("channel_id", mChannelId);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    });
        } else {
            if (mChannelId == -1) {
                return;
            }
            AppEvent.onEvent("edit_forum_program_page_7_0");
            Intent intent = new Intent(this, MicroblogEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("belong_type", "channel");
            bundle.putLong("channel_id", mChannelId);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @OnClick(R.id.search_mb_wrapper)
    public void search() {
        AppEvent.onEvent("search_forum_program_page_7_0");
        Intent intent = new Intent(this, SearchActivity.class);
        // The search screen receives the channel id, which may be -1, together with the channel
        // search type.
        intent.putExtra("channel", mChannelId);
        intent.putExtra("type", SearchActivity.TYPECHANNEL);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_microblog_list);
        ButterKnife.inject(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        linearLayoutManager = new LinearLayoutManager(this);
        mMicrobologListview.setLayoutManager(linearLayoutManager);

        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Refresh resets the paging state without clearing the list, so the old items stay visible
        // until the first page arrives and replaces them.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cursor = 0;
                mIsOnCreate = true;
                fetchChannelMicrobologs();
            }
        });

        Bundle bundle = getIntent().getExtras();
        // Without these extras the id stays -1 and the title keeps whatever the layout shows.
        if (bundle != null && bundle.containsKey(CHANNEL_ID)) {
            mChannelId = bundle.getInt(CHANNEL_ID);
        }
        if (bundle != null && bundle.containsKey(CHANNEL_TITLE)) {
            mTitle.setText(bundle.getString(CHANNEL_TITLE));
        }

        // The list and adapter must exist before the scroll listener, showMb or the fetch at the
        // end of onCreate touch them.
        mMicroblogs = new ArrayList<>();
        adapter = new ChannelMicroblogAdapter();
        mMicrobologListview.setAdapter(adapter);

        mMicrobologListview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = linearLayoutManager.getItemCount();
                // 判断是否滚动到底部
                if (lastVisibleItem >= totalItemCount - 4 && dy > 0) {
                    // 加载更多功能的代码
                    if (mIsLoadingMore) {
                        // The flag is cleared right after starting the task, so further scroll
                        // events start no more loads until a response sets it again.
                        new AsyncLoadMoreTask().executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR, new Void[0]);
                        mIsLoadingMore = false;
                    }
                }
            }
        });

        fetchChannelMicrobologs();
    }

    /**
     * Shows the refresh spinner for every request, including scroll loads; onCompleted or onError
     * hides it again.
     */
    private void fetchChannelMicrobologs() {
        mSwipeLayout.setRefreshing(true);
        // Cancelling the earlier request keeps a slower, older response from appending to a list
        // that has just been reset.
        if (mFetchSubscription != null) {
            mFetchSubscription.unsubscribe();
        }
        mFetchSubscription = MicroBlogApi.fetchChannelMicroblog((mIsShowHgData ? 1 : 0), mChannelId, MAX_COUNT, cursor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DataTypeWrapper>() {
                    @Override
                    public void onCompleted() {
                        mSwipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mSwipeLayout.setRefreshing(false);
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNext(DataTypeWrapper dataTypeWrapper) {
                        // A null wrapper or an empty list changes nothing: list, cursor and flags
                        // stay as they were, and onCompleted still hides the spinner.
                        if (dataTypeWrapper == null) return;
                        List<DataType> microblogs = dataTypeWrapper.list;
                        if (microblogs == null || microblogs.size() <= 0) return;
                        if (mIsOnCreate) {
                            mMicroblogs.clear();
                            mIsOnCreate = false;
                        }
                        // The cursor grows by MAX_COUNT no matter how many items came back.
                        cursor += MAX_COUNT;
                        mMicroblogs.addAll(microblogs);
                        adapter.notifyDataSetChanged();
                        int count = dataTypeWrapper.count;
                        // 加载完毕
                        if (mMicroblogs.size() == 0 || cursor > count) {
                            mIsLoadingMore = false;
                        } else {
                            mIsLoadingMore = true;
                        }
                    }
                });
    }

    /**
     * Does no background work; its only effect is that onPostExecute calls fetchChannelMicrobologs
     * back on the main thread.
     */
    class AsyncLoadMoreTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            fetchChannelMicrobologs();
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a pending user-info response from opening a dialog or activity after
        // the screen is gone.
        if (mUserInfoSubscription != null) {
            mUserInfoSubscription.unsubscribe();
            mUserInfoSubscription = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Every resume while unauthorized opens the welcome screen with ACTION_WAIT_LOGIN and
        // request code 100.
        if (!Personalization.get().isAuthorized()) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setAction("ACTION_WAIT_LOGIN");
            startActivityForResult(intent, 100);
        }
        super.onResume();
    }

    /**
     * One view type: every row inflates the same item layout holding both cards, and binding
     * decides which card is shown.
     */
    private class ChannelMicroblogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ChannelMicroblogListActivity.this).inflate(R.layout.channel_microblog_item, null);
            return new ProgramViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ProgramViewHolder programViewHolder = (ProgramViewHolder)holder;
            DataType dataType = mMicroblogs.get(position);
            // Both cards are hidden first because holders are recycled; a row with a null entry,
            // null fields or an unknown type stays blank.
            programViewHolder.mProgramCard.setVisibility(View.GONE);
            programViewHolder.mAlbumCard.setVisibility(View.GONE);
            if (dataType == null || dataType.data == null || dataType.type == null) return;
            String type = dataType.type;
            if (type.equals("expl")) {
                // The entry's data is parsed from JSON on every bind; an "expl" entry becomes a
                // Program whose free field is set to 1 before it is handed to the card.
                Program program = Api.apiGson().fromJson(dataType.data, Program.class);
                if (program != null) {
                    program.free = 1;
                    programViewHolder.mProgramCard.setVisibility(View.VISIBLE);
                    programViewHolder.mProgramCard.setData(program, true, "channel");
                }
            } else if (type.equals("album")) {
                Album album = Api.apiGson().fromJson(dataType.data, Album.class);
                if (album != null) {
                    programViewHolder.mAlbumCard.setVisibility(View.VISIBLE);
                    programViewHolder.mAlbumCard.setData(album);
                }
            }
        }

        @Override
        public int getItemCount() {
            // The count reads the shared list directly, so every change to mMicroblogs must be
            // followed by a notify call.
            return ChannelMicroblogListActivity.this.mMicroblogs.size();
        }
    }

    public static class ProgramViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.program_card) ProgramCard mProgramCard;
        @InjectView(R.id.album_card) AlbumCard mAlbumCard;

        /**
         * The two card fields are injected from the row view here, so they are ready before the
         * adapter binds the holder.
         */
        public ProgramViewHolder(View rootView) {
            super(rootView);
            ButterKnife.inject(this, rootView);
        }
    }
}
