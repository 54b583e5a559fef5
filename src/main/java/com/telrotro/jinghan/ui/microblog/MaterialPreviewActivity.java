/*
 * Shows a video preview for one section. It reads the section id from the launching intent and
 * waits for the first layout to size the player area to a 16:9 strip as wide as the screen. It
 * then fetches the section's details, plays the video and lists the English text of each dialog
 * line below it. Rotating to landscape stretches the player to full screen and hides the text.
 * Back, or the player reporting the end of the video, returns to portrait or tears playback down
 * and shows the thumbnail again. The playback position is kept from onPause to onResume, confirm
 * hands the section back to the caller as JSON, and the favourite button updates the server and
 * then matches the icon to the reply.
 */
package com.telrotro.jinghan.ui.microblog;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.dto.section.DialogItem;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.Api2;
import com.telrotro.jinghan.server.api3.CourseApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.expl.ExplianDialog;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.widget.MEItemMediaPlayer;
import com.squareup.picasso.PicassoEx;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class MaterialPreviewActivity extends ActionBarBaseActivity
        implements MEItemMediaPlayer.EventListener {

    /**
     * Used as the result code in confirm. 0x1e is 30.
     */
    public static final int VIDEO_REQUEST_SEARCH = 0x1e;
    /**
     * Intent extra key read in onCreate. Without it mSectionId stays 0 and fetchMaterial loads
     * nothing.
     */
    public static final String SECTION_ID = "section_id";
    @InjectView(R.id.back)
    ImageButton mBack;
    @InjectView(R.id.back_wrapper)
    FrameLayout mBackWrapper;
    @InjectView(R.id.mfs_mp_component)
    RelativeLayout mMfsMpComponent;
    @InjectView(R.id.fav_video_player)
    ImageButton mFavVideoPlayer;
    @InjectView(R.id.fav_video_wrapper)
    FrameLayout mFavVideoWrapper;
    @InjectView(R.id.video_player_wrapper)
    FrameLayout mVideoPlayerWrapper;
    @InjectView(R.id.line_list)
    RecyclerView mLineList;
    @InjectView(R.id.return_to_modify)
    Button mReturnToModify;
    @InjectView(R.id.confirm)
    Button mConfirm;
    @InjectView(R.id.content_wrapper)
    LinearLayout mContentWrapper;
    @InjectView(R.id.video_cover)
    ImageView mVideoCover;
    @InjectView(R.id.play)
    ImageButton mPlay;
    /**
     * Created in onCreate with this activity as its event listener, so playback events come back
     * through the EventListener methods below.
     */
    private MEItemMediaPlayer player;
    /**
     * Backing list of the adapter, holding one English line per dialog item. play(Section) refills
     * it.
     */
    private List<String> lines;
    private LinesAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Stays null until a fetched section is played. fav, confirm, play() and closeVideo all read
     * it.
     */
    private Section mSection;
    private long mSectionId;

    /**
     * Every item view is cast to a TextView, so the root of line_content_item must be a TextView.
     */
    private static class LineViewHolder extends RecyclerView.ViewHolder {

        private TextView view;

        public LineViewHolder(View itemView) {
            super(itemView);
            view = (TextView) itemView;
        }
    }

    /**
     * Reads lines directly, so changes to the list appear only after notifyDataSetChanged is
     * called.
     */
    private class LinesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(MaterialPreviewActivity.this)
                    .inflate(R.layout.line_content_item, null);

            return new LineViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String content = lines.get(position);
            LineViewHolder lineViewHolder = (LineViewHolder) holder;
            lineViewHolder.view.setText(content);
        }

        @Override
        public int getItemCount() {
            return lines.size();
        }
    }

    /**
     * Captured from the media controller in onPause and sought back to in onResume. It is also
     * written to the saved state so it survives the activity being recreated.
     */
    private long mStopPos = 0;

    @OnClick(R.id.back_wrapper)
    public void back() {
        // Landscape means full-screen playback. This tap only returns to portrait and unchecks the
        // player's full-screen switch so that the control matches; the screen stays open.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // 小窗模式
            if (player != null) {
                player.getVideoControllerView().mVideoControllerFullscreenSwitch.setChecked(false);
            }
        } else {
            // Playback is released and the player view removed before the activity finishes.
            closeVideo();
            finish();
        }
    }

    @OnClick(R.id.fav_video_wrapper)
    public void fav() {
        // There is nothing to toggle before the details arrive, or when the server sent no
        // relation status.
        if(mSection==null||mSection.rel_status==null){
            return;
        }
        // is_fav 1 means the section is already a favourite, so this branch removes it. The icon
        // changes at once and is corrected if the server reply says otherwise.
        if(mSection.rel_status.is_fav==1){
            mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection);
            Api2.Course().removeFavSection(mSection.id).subscribe(new SubscriberBase<Boolean>() {
                @Override
                public void doOnCompleted() {
                    super.doOnCompleted();
                }

                @Override
                public void doOnError(Throwable e) {
                    super.doOnError(e);
                }

                @Override
                public void doOnNext(Boolean item) {
                    // true confirms the removal and clears the flag. false puts back the selected
                    // icon and sets is_fav to 1 again.
                    if(item){
                        mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection);
                        mSection.rel_status.is_fav=0;
                    }else{
                        mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                        mSection.rel_status.is_fav=1;
                    }
                }
            });
        }else{
            // Not yet a favourite: the selected icon is shown immediately, before the add request
            // completes.
            mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
            Api2.Course().addSectionToFav(mSection.id).subscribe(
                    new SubscriberBase<Boolean>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                        }

                        @Override
                        public void doOnNext(Boolean item) {
                            // true confirms the add. false reverts the icon and the flag to
                            // not-favourite.
                            if(item){
                                mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                                mSection.rel_status.is_fav=1;
                            }else{
                                mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection);
                                mSection.rel_status.is_fav=0;
                            }
                        }
                    }
            );
        }
    }

    @OnClick(R.id.return_to_modify)
    public void returnToModify() {
        // No setResult call is made here, so the caller receives the default cancelled result.
        finish();
    }

    @OnClick(R.id.confirm)
    public void confirm() {
        Intent intent = new Intent();
        // The section is serialised with the API's Gson instance under "section". If no section
        // was fetched, mSection is null.
        intent.putExtra("section", Api.apiGson().toJson(mSection));
        // The result code is VIDEO_REQUEST_SEARCH (30), not RESULT_OK, so the caller has to test
        // for that value.
        setResult(VIDEO_REQUEST_SEARCH,
                intent);
        finish();
    }

    @Override
    public void playComplete() {
        // When a video ends, the full-screen switch is unchecked and closeVideo brings back the
        // cover and the play button.
        player.getVideoControllerView().mVideoControllerFullscreenSwitch.setChecked(false);
        closeVideo();
    }

    @OnClick(R.id.play)
    public void play() {
        // Replays the already fetched section from position 0. Before a fetch succeeds mSection is
        // null and the tap does nothing.
        if (mSection != null) {
            player.playOn(mMfsMpComponent,
                    mSection.video_mp4.file, 0,
                    null,
                    this);
            mVideoCover.setVisibility(View.GONE);
            mPlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.material_preview);

        // Must follow setContentView. Every @InjectView field is null until this call.
        ButterKnife.inject(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // The list and adapter exist before any fetch, so play(Section) can fill them.
        lines = new ArrayList<String>();
        adapter = new LinesAdapter();
        linearLayoutManager = new LinearLayoutManager(this);
        mLineList.setLayoutManager(linearLayoutManager);
        mLineList.setAdapter(adapter);

        player = new MEItemMediaPlayer(this);
        player.setEventListener(this);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null && bundle.containsKey(SECTION_ID)) {
            mSectionId = bundle.getLong(SECTION_ID);
        }
        // Sizing waits for the first global layout, and fetchMaterial starts only from here, so
        // the player area already has its final size when playback begins.
        mMfsMpComponent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // API16以上才有removeOnGlobalLayoutListener
                if (Build.VERSION.SDK_INT < 16) {
                    mMfsMpComponent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    // The listener removes itself first so this body runs once. Without that,
                    // every later layout pass would resize the views and fetch again.
                    mMfsMpComponent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                int realScreenWitdh = MaterialPreviewActivity.this.getResources().getDisplayMetrics().widthPixels;
                // The 16:9 height comes from the width using integer division. For example, a
                // width of 1080 gives 9720 / 16 = 607 pixels.
                int MEDIA_SHOW_HEIGHT = realScreenWitdh * 9 / 16;
                mMfsMpComponent.getLayoutParams().height = MEDIA_SHOW_HEIGHT;
                mMfsMpComponent.getLayoutParams().width = realScreenWitdh;
                mMfsMpComponent.requestLayout();

                mVideoCover.getLayoutParams().height = MEDIA_SHOW_HEIGHT;
                mVideoCover.getLayoutParams().width = realScreenWitdh;
                mVideoCover.requestLayout();

                player.getViewRoot().getLayoutParams().width = MaterialPreviewActivity.this.getResources().getDisplayMetrics().widthPixels; // 屏幕宽（像素，如：480px）
                player.getViewRoot().getLayoutParams().height = MEDIA_SHOW_HEIGHT;

                // The same params object goes to the player root and to the texture view, with
                // topMargin 0 so the video fills the strip from its top edge.
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                        MaterialPreviewActivity.this.getResources().getDisplayMetrics().widthPixels, MEDIA_SHOW_HEIGHT);
                relativeParams.topMargin = (0);
                player.getViewRoot().setLayoutParams(relativeParams);
                player.getViewRoot().requestLayout();

                player.getMfsVideoTextureView().setLayoutParams(
                        relativeParams);
                player.getMfsVideoTextureView().requestLayout();
                fetchMaterial();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // 只在 activity 被异常killed，且需要重新进入时才有点读取savePosition进行seekto操作
            outState.putLong("savePosition", mStopPos);

        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The restored position is what the next onResume seeks to.
        mStopPos = (int) savedInstanceState.getLong("savePosition");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 保持屏幕不变黑
        DisplayAdapter.aquireWakeLock(this);
        // The controller can be null before any video has played. In that case there is nothing to
        // resume.
        if (player.getMfsDetailMediaController() != null) {
            player.getMfsDetailMediaController().seekVideoTo(mStopPos);
            player.getMfsDetailMediaController().startVideo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is read while the video is still loaded, between pauseVideo and
        // releaseVideo.
        if (player.getMfsDetailMediaController() != null) {
            player.getMfsDetailMediaController().pauseVideo();
            mStopPos = player.getMfsDetailMediaController().getCurrentVideoPosition();
            player.getMfsDetailMediaController().releaseVideo();
        }
        // Releases the wake lock taken in onResume, so the two calls always pair.
        DisplayAdapter.releaseWakeLock(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks the orientation of the screen for landscape and portrait
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            int realScreenWidth = getResources().getDisplayMetrics().widthPixels;
            int realScreenHeight = getResources().getDisplayMetrics().heightPixels;

            // 改变视图层的容器，实现加大视图区域
            mVideoPlayerWrapper.getLayoutParams().height = realScreenHeight;
            mVideoPlayerWrapper.getLayoutParams().width = realScreenWidth;
            mVideoPlayerWrapper.requestLayout();

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(realScreenWidth,
                    realScreenHeight);
            mMfsMpComponent.setLayoutParams(layoutParams);
            mVideoCover.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams relativeParams = null;
            // The video keeps 16:9 inside the full screen. With a 1920 × 1200 screen, 1200*16/9 =
            // 2133 > 1920, so the video is 1920 × 1080 with topMargin (1200 − 1080) × 0.5 = 60 to
            // centre it vertically. With a 2340 × 1080 screen, 1920 is not greater, so the video
            // is 1920 × 1080 with no margin.
            if (realScreenHeight * 16 / 9 > realScreenWidth) {
                relativeParams = new RelativeLayout.LayoutParams(realScreenWidth, realScreenWidth * 9
                        / 16);
                int bottomMargin = (int) ((realScreenHeight - (realScreenWidth * 9 / 16)) * .5);
                relativeParams.topMargin = (bottomMargin);
            } else {
                relativeParams = new RelativeLayout.LayoutParams(realScreenHeight * 16 / 9, realScreenHeight);
            }

            // 改变播放控件的大小
            RelativeLayout.LayoutParams relativeParamss = new RelativeLayout.LayoutParams(realScreenWidth,
                    realScreenHeight);
            // The player's root always covers the whole screen. Only the texture view keeps the
            // 16:9 size chosen above.
            player.getViewRoot().setLayoutParams(relativeParamss);
            player.getViewRoot().requestLayout();

            player.getMfsVideoTextureView().setLayoutParams(
                    relativeParams);
            player.getMfsVideoTextureView().requestLayout();

            // Hides the line list and the buttons while in full screen. Portrait makes them
            // visible again.
            mContentWrapper.setVisibility(View.GONE);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            int realScreenWitdh = getResources().getDisplayMetrics().widthPixels;
            // Portrait restores the same screen-wide 16:9 strip that onCreate sets up.
            int MEDIA_SHOW_HEIGHT = realScreenWitdh * 9 / 16;

            mVideoPlayerWrapper.getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            mVideoPlayerWrapper.getLayoutParams().width = realScreenWitdh;
            mVideoPlayerWrapper.requestLayout();

            mMfsMpComponent.getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            mMfsMpComponent.getLayoutParams().width = realScreenWitdh;
            mMfsMpComponent.requestLayout();

            mVideoCover.getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            mVideoCover.getLayoutParams().width = realScreenWitdh;
            mVideoCover.requestLayout();

            // 改变播放控件的大小
            player.getViewRoot().getLayoutParams().width = getResources().getDisplayMetrics().widthPixels; // 屏幕宽（像素，如：480px）
            player.getViewRoot().getLayoutParams().height = MEDIA_SHOW_HEIGHT;

            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                    getResources().getDisplayMetrics().widthPixels, MEDIA_SHOW_HEIGHT);
            relativeParams.topMargin = (0);
            player.getViewRoot().setLayoutParams(relativeParams);
            player.getViewRoot().requestLayout();

            player.getMfsVideoTextureView().setLayoutParams(relativeParams);
            player.getMfsVideoTextureView().requestLayout();

            mContentWrapper.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 方便外界主动监听到 按键事件给播放器，半屏时只是关闭播放器，全屏时切换到半屏幕模式
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In landscape the method returns false without calling super, so the default back
            // handling does not close the activity on this press.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // 小窗模式
                if (player != null) {
                    player.getVideoControllerView().mVideoControllerFullscreenSwitch.setChecked(false);
                }
                return handled;
            } else {
                // In portrait, playback is released and the player view removed, then super
                // handles back normally.
                closeVideo();
            }
        }
        handled = super.onKeyDown(keyCode, event);
        return handled;
    }

    @Override
    public void switchFullScreen(boolean isEnter) {
    }

    @Override
    public void loop() {
        // performClick runs whichever listener mPlay currently has: the debounced play() binding,
        // or the offline listener installed by fetchMaterial.
        mPlay.performClick();
    }

    @Override
    public void favIcon(boolean mIsShow) {

    }

    @Override
    public void repeatSwitc(boolean isChecked) {

    }

    @Override
    public void OnSetMediaPlayer(MEItemMediaPlayer player) {

    }

    private void fetchMaterial() {
        // Only a positive id is fetched. Results are observed on the main thread because onNext
        // changes views. Errors are ignored, so the cover stays in place.
        if (mSectionId > 0) {
            CourseApi.getSectionDetail(mSectionId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Section>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(final Section sectionDetail) {

                            // With a connection, playback starts straight away. Otherwise mPlay's
                            // listener is replaced, which removes the Butter Knife play() binding,
                            // and playback waits for a tap.
                            if (NetworkUtil.isNetConnecting()) {
                                play(sectionDetail);
                            } else {
                                mPlay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // On mobile data, and only while Personalization reports a
                                        // first open, a dialog asks first. Its right button
                                        // records the choice and plays; its left button does
                                        // nothing.
                                        if (NetworkUtil.isConectMobile(MaterialPreviewActivity.this) && Personalization.get().isFirstOpen()) {
                                            ExplianDialog.getInstance(MaterialPreviewActivity.this, true, true).setTileAndDes("您正在使用蜂窝移动流量,是否继续使用流量观看视频?", "").setTitleGP(Gravity.LEFT, 40, 0, 40, 0).setLeftAndRightName("取消", "继续").setListener(
                                                    new ExplianDialog.DoAction() {
                                                        @Override
                                                        public void doLeft() {
                                                        }

                                                        @Override
                                                        public void doRight() {
                                                            Personalization.get().setFirstOpened();
                                                            play(sectionDetail);
                                                        }
                                                    }
                                            );
                                        } else {
                                            play(sectionDetail);
                                        }
                                    }
                                });
                            }
                        }
                    });
        }
    }

    /**
     * A null section is ignored. Playback starts at position 0. The lines are rebuilt only when
     * dialog_list is present; otherwise the earlier lines stay.
     */
    private void play(Section sectionDetail) {
        if (sectionDetail != null) {
            mSection = sectionDetail;
            player.playOn(mMfsMpComponent,
                    sectionDetail.video_mp4.file, 0,
                    null,
                    MaterialPreviewActivity.this);

            if (sectionDetail.dialog_list != null) {
                lines.clear();
                for (DialogItem dialog : sectionDetail.dialog_list) {
                    lines.add(dialog.content_en);
                }
                adapter.notifyDataSetChanged();
            }
            mVideoCover.setVisibility(View.GONE);
            mPlay.setVisibility(View.GONE);
            // The icon follows the fetched status. A missing rel_status shows the not-favourite
            // icon.
            if(sectionDetail.rel_status!=null&&sectionDetail.rel_status.is_fav==1){
                mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
            }else{
                mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection);
            }
        }
    }

    /**
     * Forces portrait, releases the controller, detaches the player's root view from
     * mMfsMpComponent, and shows the cover and play button again.
     */
    private void closeVideo(){
        if(getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (player != null&&player.getMfsDetailMediaController()!=null) {
            player.getMfsDetailMediaController().releaseVideo();
        }
        if (player != null) {
            mMfsMpComponent.removeView(player.getViewRoot());
        }

        mVideoCover.setVisibility(View.VISIBLE);
        mPlay.setVisibility(View.VISIBLE);
        // The 690x370 thumbnail is loaded only once a section is known. Before that the cover
        // keeps its layout image.
        if (mSection!=null) {
            PicassoEx.with(this)
                    .load(mSection.getThumbnail_690x370()).into(mVideoCover);
        }
    }
}
