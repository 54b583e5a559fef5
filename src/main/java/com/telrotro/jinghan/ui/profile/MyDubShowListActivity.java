/*
 * Shows the signed-in user's dubbing shows as a paged list with pull-to-refresh, inline video
 * playback and a per-row options popup for pinning and deleting. onCreate binds the views, builds
 * the list, the shared video player and the shared popup, then fetchMyDubshowList loads the first
 * page. A pull-to-refresh resets the paging state and fetches again. Lifting a finger while the
 * last row is fully visible starts AsyncLoadMoreTask, which shows the load-more indicator and then
 * fetches the next page. cursor, mIsOnCreate and mIsLoadingMore carry the paging state between
 * those calls. mDubshows backs the adapter, whose rows share one MEItemMediaPlayer tracked through
 * mSelectedItem.
 */
package com.telrotro.jinghan.ui.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.microblog.AttachMedia;
import com.telrotro.jinghan.dto.microblog.DubbingShowAttach;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.dto.microblog.MicroBlogWrapper;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.microblog.DubbingShowActivity;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.AudioItem;
import com.telrotro.jinghan.widget.CustomAudioPlayer;
import com.telrotro.jinghan.widget.MEItemMediaPlayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class MyDubShowListActivity extends ActionBarBaseActivity implements MEItemMediaPlayer.EventListener {

    /**
     * Bound to the title panel, so a tap anywhere on that panel closes the screen.
     */
    @OnClick(R.id.title_panel)
    public void back() {
        finish();
    }
    /**
     * These fields are filled by ButterKnife.inject in onCreate and are null before it.
     */
    @InjectView(R.id.back)
    ImageView mBack;
    @InjectView(R.id.cancel_button_wrapper)
    LinearLayout mCancelButtonWrapper;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.title_panel)
    RelativeLayout mTitlePanel;
    @InjectView(R.id.microblog_list)
    RecyclerView mMicroblogList;
    @InjectView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeLayout;
    @InjectView(R.id.exit)
    TextView mExit;
    @InjectView(R.id.loading_progressBar)
    ProgressBar mLoadingProgressBar;
    @InjectView(R.id.load_more_indicator)
    RelativeLayout mLoadMoreIndicator;

    /**
     * Page size sent with every fetch, and the step cursor advances after each non-empty page.
     */
    public static final int MAX_COUNT = 20;

    /**
     * Offset of the next page to request. A refresh sets it to 0, each non-empty page adds
     * MAX_COUNT and each confirmed delete subtracts 1.
     */
    private int cursor = 0;
    /**
     * While true, the next non-empty reply replaces the list instead of appending to it, and a
     * failed fetch does not reopen load-more. It starts true, refresh sets it again, and the first
     * non-empty page clears it.
     */
    private boolean mIsOnCreate = true;
    /**
     * Gate for load-more, so only one load-more request runs at a time. It is cleared when a
     * load-more starts and set again by a non-empty page that leaves more to fetch or by a failed
     * load-more.
     */
    private boolean mIsLoadingMore = false;
    /**
     * The adapter reads rows from this list by position, so every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<MicroBlogDetail> mDubshows;
    private MyDubShowAdapter adapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * The row currently showing the player. stopVideo restores its mask and play button, and
     * loop() re-clicks its play button, so loop relies on a play tap having set it.
     */
    private MicroblogViewHolder mSelectedItem;
    private CustomAudioPlayer audioPlayer;
    private MEItemMediaPlayer player;
    private int playPosition = -1;
    private AudioItem playAudioItem;
    /**
     * One popup serves every row: each tap on a row's more button rewires these views with that
     * row's data before showing it.
     */
    private PopupWindow mPopupWindow;
    private View popupWindow;
    private RelativeLayout cooperationFriend, deleteItem, setFamous;
    private ImageView partingLine, partingLine2;
    private TextView textViewFamous;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.inject, since inject looks the ids up in the
        // content view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_microblog_list);
        ButterKnife.inject(this);

        // The screen uses its own title panel, so the action bar is hidden when present.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        AppEvent.onEvent("user_center_my_shows_7_1");
        // The layout manager is kept in a field because the touch listener asks it for the last
        // fully visible row.
        linearLayoutManager = new LinearLayoutManager(this);
        mMicroblogList.setLayoutManager(linearLayoutManager);

        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting cursor and mIsOnCreate makes the reply start at offset 0 and replace
                // the list rather than append to it.
                cursor = 0;
                mIsOnCreate = true;
                fetchMyDubshowList();

            }
        });

        player = new MEItemMediaPlayer(this);
        player.setEventListener(this);

        // The list is created before setAdapter, because getItemCount reads mDubshows.size().
        mDubshows = new ArrayList<>();

        adapter = new MyDubShowAdapter();
        mMicroblogList.setAdapter(adapter);
        popupWindow = LayoutInflater.from(this).inflate(R.layout.mofunshow_list_item_options, null);
        cooperationFriend = (RelativeLayout) popupWindow.findViewById(R.id.cooperated_friend);
        deleteItem = (RelativeLayout) popupWindow.findViewById(R.id.delete_item);
        setFamous = (RelativeLayout) popupWindow.findViewById(R.id.set_famous);
        textViewFamous = (TextView) popupWindow.findViewById(R.id.textViewFamous);
        partingLine = (ImageView) popupWindow.findViewById(R.id.parting_line);
        partingLine2 = (ImageView) popupWindow.findViewById(R.id.parting_line2);
        // Built with WRAP_CONTENT on both axes, so its size comes from the options layout.
        mPopupWindow = new PopupWindow(popupWindow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // With outside touches enabled, giving the popup a background drawable lets a tap outside
        // it dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        mMicroblogList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only ACTION_UP is checked, and the listener returns false, so the list still
                // scrolls normally.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        // With an empty list this is -1, which equals the layout manager's "no
                        // position" result; the gate stays closed until the first page lands.
                        int lastPosition = mMicroblogList.getAdapter().getItemCount() - 1;
                        int lastVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        // With 20 rows, lastPosition is 19, and lifting a finger while row 19 is
                        // fully visible starts a load. Closing the gate before the task starts
                        // stops further taps from queuing a second request while this one runs.
                        if (lastVisiblePosition == lastPosition && mIsLoadingMore) {
                            mIsLoadingMore = false;
                            new AsyncLoadMoreTask().executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR, new Void[]{});
                        }
                        break;
                    }
                }
                return false;
            }
        });


        // Loads the first page with cursor 0 and mIsOnCreate true.
        fetchMyDubshowList();



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases any video still playing after the activity is destroyed.
        stopVideo();
    }

    private void fetchMyDubshowList() {
        // The spinner is shown for every fetch, including load-more, and is hidden again in
        // onCompleted or onError.
        mSwipeLayout.setRefreshing(true);
        // Requests up to MAX_COUNT items from offset cursor for the signed-in user's id. Callbacks
        // run on the main thread because they change views and mDubshows.
        MicroBlogApi.fetchMyDubList(Personalization.get().getAuthInfo().getId(), cursor, MAX_COUNT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MicroBlogWrapper>() {
                    @Override
                    public void onCompleted() {

                        // Hides both the spinner and the load-more indicator once the stream ends,
                        // whatever the page held.
                        mSwipeLayout.setRefreshing(false);
                        mLoadMoreIndicator.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mSwipeLayout.setRefreshing(false);
                        mLoadMoreIndicator.setVisibility(View.GONE);
                        // Only a failed load-more reopens the gate, so lifting a finger at the
                        // bottom again retries it. A failed first page or refresh leaves the gate
                        // as it was.
                        if (!mIsOnCreate) {
                            mIsLoadingMore = true;
                        }
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNext(MicroBlogWrapper microblogWrapper) {

                        // A null or empty page leaves cursor and both flags unchanged, which
                        // after a load-more keeps load-more turned off. It leaves the list too,
                        // unless it is the first page, which empties it.
                        if (microblogWrapper != null && microblogWrapper.list != null && microblogWrapper.list.size() > 0) {
                            if (mIsOnCreate) {
                                // The first page after start or refresh drops the old rows before
                                // the new ones are added.
                                mDubshows.clear();
                                mIsOnCreate = false;
                            } else {
                                mLoadMoreIndicator.setVisibility(View.GONE);
                            }
                            // cursor advances by the full page size even when the page is shorter.
                            // A page of 7 items at cursor 40 moves it to 60.
                            cursor = cursor + MAX_COUNT;
                            mDubshows.addAll(microblogWrapper.list);
                            adapter.notifyDataSetChanged();

                            // count is the server's total, shown in the title through the
                            // my_dubshow_count_title format and compared with cursor below.
                            int count = microblogWrapper.count;
                            mTitle.setText(
                                    String.format(getString(R.string.my_dubshow_count_title), count));

                            // Stops load-more once cursor reaches the server's total. With count
                            // 45, pages at 0, 20 and 40 bring cursor to 60, which stops it. With
                            // count 40, cursor reaches exactly 40, which stops it too.
                            if (mDubshows.size() == 0 || cursor >= count) {
                                mIsLoadingMore = false;
                            } else {
                                mIsLoadingMore = true;
                            }

                        } else if (mIsOnCreate) {
                            mDubshows.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }




    public static class MicroblogViewHolder extends RecyclerView.ViewHolder {
        /**
         * These fields are filled by ButterKnife.inject in the constructor, one per id in the row
         * layout.
         */
        @InjectView(R.id.user_photo)
        CircleImageView mUserPhoto;
        @InjectView(R.id.personal_user_name)
        TextView mPersonalUserName;
        @InjectView(R.id.personal_user_product_time)
        TextView mPersonalUserProductTime;
        @InjectView(R.id.user_name_wrapper)
        LinearLayout mUserNameWrapper;
        @InjectView(R.id.thumbnails_wrapper)
        LinearLayout mThumbnailsWrapper;
        @InjectView(R.id.msg_title)
        TextView mMsgTitle;
        @InjectView(R.id.expl_state)
        ImageView mExplState;
        @InjectView(R.id.personal_msg_publish_time_others)
        TextView mPersonalMsgPublishTimeOthers;
        @InjectView(R.id.personal_user_more)
        ImageView mPersonalUserMore;
        @InjectView(R.id.square_detail_audio)
        AudioItem mSquareDetailAudio;
        @InjectView(R.id.mfs_mp_component)
        RelativeLayout mMfsMpComponent;
        @InjectView(R.id.item_mfs_video_mask)
        ImageView mItemMfsVideoMask;
        @InjectView(R.id.item_video_play_btn)
        ImageButton mItemVideoPlayBtn;
        @InjectView(R.id.mfs_comp_wrapper)
        RelativeLayout mMfsCompWrapper;

        @InjectView(R.id.personal_user_content)
        TextView mPersonalUserContent;

        @InjectView(R.id.explain_attatch_images)
        GridView mExplainAttatchImages;
        @InjectView(R.id.personal_user_mine_famous)
        ImageView mPersonalUserMineFamous;


        @InjectView(R.id.comment)
        ImageView mComment;
        @InjectView(R.id.comment_count)
        TextView mCommentCount;
        @InjectView(R.id.view)
        ImageView mView;
        @InjectView(R.id.view_count)
        TextView mViewCount;
        @InjectView(R.id.praise)
        ImageView mPraise;
        @InjectView(R.id.praise_count)
        TextView mPraiseCount;

        /**
         * The row's root view is kept so the adapter can set its width and its click listener on
         * each bind.
         */
        View mRootView;

        public MicroblogViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            mRootView = view;
        }

    }

    /**
     * Of the player callbacks, only playComplete and loop act; the others are empty.
     */
    @Override
    public void OnSetMediaPlayer(MEItemMediaPlayer player) {
    }

    @Override
    public void switchFullScreen(boolean isEnter) {

    }

    @Override
    public void playComplete() {
        // When a video ends, the player is released and the row shows its mask and play button
        // again.
        stopVideo();
    }

    @Override
    public void loop() {
        // Re-clicking the selected row's play button runs the play handler again, which stops the
        // current video and plays the same file from the start.
        mSelectedItem.mItemVideoPlayBtn.performClick();
    }

    @Override
    public void favIcon(boolean mIsShow) {

    }

    @Override
    public void repeatSwitc(boolean isChecked) {

    }



    /**
     * Does no background work. onPreExecute shows the load-more indicator on the main thread, then
     * onPostExecute calls fetchMyDubshowList, also on the main thread, where the request itself
     * runs.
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
            fetchMyDubshowList();
        }
    }

    /**
     * The top state changes on the item with msg_id when the server replies.
     */
    private void setFamousByState(final boolean is_set_famous, final int msg_id, final int position) {

        // The popup is closed before the request, so a slow reply leaves no open menu.
        mPopupWindow.dismiss();
        MicroBlogApi.setFamous(is_set_famous, msg_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HashMap<String, String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNext(HashMap<String, String> ret) {

                        // Matches rows by msg_id instead of the position passed in, so the right
                        // row updates even if the list shifted between request and reply. The
                        // reply map's contents are ignored.
                        for (MicroBlogDetail d : mDubshows) {
                            if (d.msg_id == msg_id) {
                                d.is_top = is_set_famous ? 1L : 0L;
                            }
                        }
                        adapter.notifyDataSetChanged();

                    }
                });
    }
    public void stopAudio() {
        // audioPlayer is stopped only when it exists, so calling this before any audio is
        // harmless.
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * 停止视频并恢复列表项的遮罩和播放按钮
     */
    public void stopVideo() {
        // Acts only when the player has a media controller. mSelectedItem is not cleared here, so
        // it still points at the last row played.
        if (player != null && player.getMfsDetailMediaController() != null) {
            player.getMfsDetailMediaController().releaseVideo();
            if (mSelectedItem != null) {
                mSelectedItem.mItemMfsVideoMask.setVisibility(View.VISIBLE);
                mSelectedItem.mItemVideoPlayBtn.setVisibility(View.VISIBLE);
                // Removes the player's root view from this row's container, leaving the row with
                // only its mask and play button.
                mSelectedItem.mMfsMpComponent.removeView(player.getViewRoot());
            }

        }
    }

    /**
     * A single view type: every row is a MicroblogViewHolder bound from mDubshows.
     */
    private class MyDubShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the root's layout_ attributes, which is why
            // onBindViewHolder sets the root's LayoutParams for dubbing rows.
            View view = LayoutInflater.from(MyDubShowListActivity.this).
                    inflate(R.layout.personal_work_item, null);
            return new MicroblogViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final MicroBlogDetail detail = mDubshows.get(position);
            final MicroblogViewHolder microblogViewHolder = (MicroblogViewHolder) holder;


            // Rebuilds the shared popup for this row each time its more button is tapped, then
            // shows it below the button.
            microblogViewHolder.mPersonalUserMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (detail.attachment != null && detail.attachment.expl != null) {
                        // When the item has a dubbing explanation with check_status 0 or 2, the
                        // pin option is hidden. Otherwise, including when there is no explanation,
                        // it is shown.
                        if (detail.attachment.expl.check_status == 0 || detail.attachment.expl.check_status == 2) {
                            setFamous.setVisibility(View.GONE);
                        } else {
                            setFamous.setVisibility(View.VISIBLE);
                        }
                    } else {
                        setFamous.setVisibility(View.VISIBLE);
                    }

                    // Rows with is_top above 0 get the cancel-top label and a handler that sends
                    // false. All other rows get set-top and send true.
                    if (detail.is_top > 0) {
                        textViewFamous.setText(MEApplication.get().getString(R.string.cancel_top));
                        setFamous.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setFamousByState(false, detail.msg_id, position);
                            }
                        });

                    } else {


                        textViewFamous.setText(MEApplication.get().getString(R.string.set_top));
                        setFamous.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setFamousByState(true, detail.msg_id, position);
                            }
                        });
                    }


                    //决定可见性
                    if (detail.attachment_type == 3) {
                        // The cooperation option is shown only for type-3 items whose dub allows
                        // dubbing. Its tap only closes the popup.
                        if (detail.attachment != null && detail.attachment.dub != null &&
                                detail.attachment.dub.allow_dubbing == 1) {
                            cooperationFriend.setVisibility(View.VISIBLE);
                            partingLine.setVisibility(View.VISIBLE);
                            cooperationFriend.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mPopupWindow.dismiss();
                                }
                            });

                        }
                    } else {
                        cooperationFriend.setVisibility(View.GONE);
                        partingLine.setVisibility(View.GONE);
                    }
                    // Whatever the branch above chose, cooperationFriend ends hidden, while
                    // partingLine keeps the branch's setting.
                    cooperationFriend.setVisibility(View.GONE);
                    // The offsets move the popup 120 px left and 40 px up from the button's
                    // lower-left corner.
                    mPopupWindow.showAsDropDown(view, -120, -40);
                    deleteItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPopupWindow.dismiss();

                            // Audio and video are stopped before the confirm dialog, since the row
                            // being deleted may be the one playing.
                            stopAudio();
                            stopVideo();
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MyDubShowListActivity.this);
                            dialogBuilder.setMessage(
                                    MEApplication.get().getString(R.string.confirm_delete));
                            dialogBuilder.setPositiveButton(
                                    MEApplication.get().getString(R.string.common_alert_yes),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                            // The row is removed locally before the server
                                            // replies. If the request fails, only a toast appears
                                            // and the row stays gone until the next refresh.
                                            mDubshows.remove(position);
                                            notifyDataSetChanged();
                                            MicroBlogApi.removeMicromsg(detail.msg_id)
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new Observer<HashMap<String, String>>() {
                                                        @Override
                                                        public void onCompleted() {

                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                            Toast.makeText(MyDubShowListActivity.this,
                                                                    MEApplication.get().getString(R.string.delete_failed),
                                                                    Toast.LENGTH_SHORT).show();
                                                        }

                                                        @Override
                                                        public void onNext(HashMap<String, String> stringStringHashMap) {

                                                            // One fewer item now sits before the next page's
                                                            // offset on the server. With cursor 40, deleting one
                                                            // makes it 39, so the item that moved down to offset
                                                            // 39 is still fetched.
                                                            cursor--;
                                                            notifyDataSetChanged();
                                                            Toast.makeText(MyDubShowListActivity.this,
                                                                    MEApplication.get().getString(R.string.delete_success),
                                                                    Toast.LENGTH_SHORT).show();

                                                        }
                                                    });
                                        }
                                    });
                            dialogBuilder.setNegativeButton(
                                    MEApplication.get().getString(R.string.common_alert_no),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();

                                        }
                                    }).create().show();


                        }
                    });

                }
            });


            // Only dubbing items, type 3 with an attachment, get the video layout below.
            if (detail.attachment != null && detail.attachment_type == 3) {
                microblogViewHolder.mExplState.setVisibility(View.GONE);

                // -- 配音
                microblogViewHolder.mMfsCompWrapper.setVisibility(View.VISIBLE);
                microblogViewHolder.mPersonalUserContent.setVisibility(View.VISIBLE);
                microblogViewHolder.mPersonalUserContent.setText(detail.content);

                DubbingShowAttach dub = detail.attachment.dub;
                microblogViewHolder.mSquareDetailAudio.setVisibility(View.GONE);

                AttachMedia video = dub != null ? dub.video : null;

                int width = DisplayAdapter.getWidthPixels();
                // The video area is a 16:9 box as wide as the screen. A width of 1080 gives a
                // height of 1080 * 9 / 16 = 607 after integer division.
                int height = width * 9 / 16;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
                microblogViewHolder.mItemMfsVideoMask.setLayoutParams(lp);
                microblogViewHolder.mMfsMpComponent.setLayoutParams(lp);
                microblogViewHolder.mMfsCompWrapper.setLayoutParams(lp);

                // Sets the root to screen width, since the null-parent inflate left it without
                // layout parameters.
                ViewGroup.LayoutParams vp = new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT);
                microblogViewHolder.mRootView.setLayoutParams(vp);

                // A video can play only when its file is non-empty and not the literal "false".
                // Otherwise a no-op listener replaces any handler left on a recycled holder.
                if (video != null && !TextUtils.isEmpty(video.file) && !video.file.equals("false")) {
                    microblogViewHolder.mItemVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Releases the video on the previously selected row before this row
                            // becomes the selected one.
                            stopVideo();
                            if (mSelectedItem != null) {
                                mSelectedItem.mItemMfsVideoMask.setVisibility(View.VISIBLE);
                                mSelectedItem.mItemVideoPlayBtn.setVisibility(View.VISIBLE);
                            }
                            mSelectedItem = microblogViewHolder;
                            // Plays the file inside this row's container, passing the section name
                            // when there is one, and this row's position.
                            player.playOn(mSelectedItem.mMfsMpComponent, dub.video.file,
                                    dub.section_info != null ? dub.section_info.name : null, 0L, null, position, 0, "dubshow");
                            microblogViewHolder.mItemMfsVideoMask.setVisibility(View.GONE);
                            microblogViewHolder.mItemVideoPlayBtn.setVisibility(View.GONE);
                        }
                    });

                } else {
                    microblogViewHolder.mItemVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }

                microblogViewHolder.mExplainAttatchImages.setVisibility(View.GONE);

                // The row title is the dub's section name, set only when that section exists.
                if (detail.attachment.dub != null && detail.attachment.dub.section_info != null)
                microblogViewHolder.mMsgTitle.setText(detail.attachment.dub.section_info.name);

            }

            microblogViewHolder.mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();

                    // Only type-3 items get DubbingShowActivity as the target class, with msg_id
                    // in the extras.
                    if (detail.attachment_type == 3) {
                        bundle.putInt("msg_id", detail.msg_id);
                        intent.setClass(MyDubShowListActivity.this, DubbingShowActivity.class);
                    }

                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts rows straight from mDubshows, which onCreate creates before the adapter is
            // attached.
            return mDubshows.size();
        }


    }
}
