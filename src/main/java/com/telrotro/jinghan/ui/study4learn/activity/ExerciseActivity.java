/*
 * Runs a dialog exercise for one section: it downloads the section, shows its dialog lines one
 * card at a time and plays the matching part of the video for each card. onCreate reads the intent
 * extras, sizes the 16:9 video area, creates the player and starts SectionDownloader. The
 * downloader's PreparedEvent starts a fetch of the dialog list, which onDataInitSuccess sorts,
 * merges and binds, and its CompleteEvent calls loadMedia. loadMedia either plays the section
 * video directly or, when a partner clip path was passed, first muxes the partner's audio into the
 * section video on a background task. The buttons move curPosition through the merged list, the
 * adapter holds only the card at that position, and playback goes through whichever
 * ILearningMediaController is current, normally mNormalStateController. onPause saves the position
 * and releases the player, onResume reloads it, and the last card's next step reports study time
 * and progress before closing.
 */
package com.telrotro.jinghan.ui.study4learn.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManagerEx;
import android.support.v7.widget.RecyclerViewEx;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lsjwzh.media.audiofactory.AACUtil;
import com.lsjwzh.media.audiofactory.Config;
import com.lsjwzh.media.audiofactory.MP4Util;
import com.lsjwzh.media.audiofactory.WAVRecorder;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.mofun.utils.FileUtil;
import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.section.DialogItem;
import com.telrotro.jinghan.dto.section.SectionDetail;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.media.ILearningMediaController;
import com.telrotro.jinghan.media.MediaPlayerPool;
import com.telrotro.jinghan.media.SectionVideoLoader;
import com.telrotro.jinghan.parser.GsonHelper;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.StudyApi;
import com.telrotro.jinghan.server.api3.SystemApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.PushMsgReceiver;
import com.telrotro.jinghan.ui.auth.AccountManagementActivity;
import com.telrotro.jinghan.ui.auth.UserBindFragment;
import com.telrotro.jinghan.ui.course.MfsMessageEditor;
import com.telrotro.jinghan.ui.course.WordShowDialog;
import com.telrotro.jinghan.ui.microblog.DubbingShowActivity;
import com.telrotro.jinghan.ui.microblog.InviteTeacherActivity;
import com.telrotro.jinghan.ui.setting.WelcomeActivity;
import com.telrotro.jinghan.ui.study4learn.ToolTip;
import com.telrotro.jinghan.ui.study4learn.adapter.Dialog4CardsAdapter;
import com.telrotro.jinghan.ui.study4learn.controller.NormalStateController4Exercise;
import com.telrotro.jinghan.provider.downloader.SectionDownloader;
import com.telrotro.jinghan.ui.study4learn.manager.DubPreviewViewStubManager;
import com.telrotro.jinghan.ui.study4learn.widget.VideoControllerViewNoPlayButton;
import com.telrotro.jinghan.util.ColorfulPlaceHolder;
import com.telrotro.jinghan.util.DateUtil;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.util.LogUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.squareup.picasso.PicassoEx;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class ExerciseActivity extends ActionBarBaseActivity{

    public static final String TAG = "LearningActivity";
    /**
     * Left-edge threshold for adjustPosition: a settled child is snapped only when its left edge
     * is below this value, so with -1 a child starting at x = -1 or later is left alone.
     */
    public static int LIST_LEFT_OFFSET = -1;

    @InjectView(R.id.video_surface)
    public SurfaceView mVideoSurface;

    @InjectView(R.id.tv_speed)
    public TextView mTvSpeed;

    @InjectView(R.id.video_controller_view)
    public VideoControllerViewNoPlayButton mVideoControllerView;
    @InjectView(R.id.section_name)
    TextView mSectionName;
    @InjectView(R.id.section_src)
    TextView mSectionSrc;

    @InjectView(R.id.video_surface_wrapper)
    FrameLayout mVideoSurfaceWrapper;
    @InjectView(R.id.video_mask)
    ImageView mVideoMask;

    @InjectView(R.id.dialog_cards)
    RecyclerViewPager mDialogCardsView;

    @InjectView(R.id.float_return)
    View mFloatReturn;
    @InjectView(R.id.fav_section)
    ImageView mFavSection;

    /**
     * Default playback mode: loadMedia falls back to it when no controller is set, and
     * onSwitchDialogCard, cancelPreview and the play button switch back to it. It is built during
     * field initialisation with this activity, before onCreate runs.
     */
    public NormalStateController4Exercise mNormalStateController = new NormalStateController4Exercise(ExerciseActivity.this);

    @InjectView(R.id.course_preview_dub_viewStub)
    ViewStub mDubPreviewStub;
    /**
     * Created in initPreviewStub around the injected ViewStub, so it stays null until onCreate
     * reaches that call.
     */
    DubPreviewViewStubManager mDubPreviewViewStubManager;
    @InjectView(R.id.controller_area)
    LinearLayout mControllerArea;

    @InjectView(R.id.float_title_bar)
    LinearLayout mFloatTitleBar;
    @InjectView(R.id.root)
    RelativeLayout mRoot;
    @InjectView(R.id.pre_word)
    RadioButton mPreWord;
    @InjectView(R.id.next_word)
    public RadioButton mNextWord;
    @InjectView(R.id.play_mp3)
    public ImageButton play_mp3;
    /**
     * Intent extra keys; resolveInputArgs reads the section id, partner id, partner path, partner
     * size and explanation message id through them.
     */
    public static final String KEY_SECTION_ID = "section_id";
    public static final String KEY_PARTNER_MFS_ID = "partner_mfs_id";
    public static final String KEY_PARTNER_MFS_PATH = "KEY_PARTNER_MFS_PATH";
    public static final String KEY_PARTNER_MFS_SIZE = "KEY_PARTNER_MFS_SIZE";
    public static final String KEY_ROLE_ID = "KEY_ROLE_ID";
    public static final String KEY_EXPL_MSG_ID = "key_expl_msg_id";
    /**
     * Bundle keys that onSaveInstanceState and onRestoreInstanceState use for the playback
     * position in milliseconds and for whether the player was playing.
     */
    public static final String SAVED_POSITION = "savedPosition";
    public static final String IS_PLAYING_BEFORE_CFG_CHANGES = "is_playing_before_cfg_changes";

    /**
     * Bundle key holding mSectionDetail serialised as JSON with Api.apiGson().
     */
    private static final String STATE_SECTION_DETAIL = "STATE_SECTION_DETAIL";
    /**
     * Set from the downloader's PreparedEvent or restored from saved state. After
     * onDataInitSuccess has run, its dialog_list is the sorted and merged list that curPosition
     * indexes.
     */
    public SectionDetail mSectionDetail;
    @InjectView(R.id.publish_complete)
    TextView mPublishComplete;
    @InjectView(R.id.complet_audio)
    TextView mCompletAudio;
    @InjectView(R.id.complet_wrapper)
    FrameLayout mCompletWrapper;
    @InjectView(R.id.page_num)
    TextView mPageNum;
    @InjectView(R.id.see_solution)
    public Button mSeeSolution;
    @InjectView(R.id.next_step)
    public TextView mNextStep;
    /**
     * Sent as the msg_id extra, as a long to InviteTeacherActivity and as an int to
     * DubbingShowActivity.
     */
    private int currentMFSMSGId = 0;
    /**
     * Partner clip data from the intent. A non-empty mParterVideoPath makes loadMedia play the
     * section video with the partner's audio track instead of the plain section.
     */
    private long mParterMFSId = 0;
    private String mParterVideoPath = "";
    private long mParterVideoSize;
    public SectionVideoLoader mVideoLoader;
    /**
     * -1 when the extra is missing, which makes onCreate finish at once; otherwise it names the
     * section to download and the section whose progress recordStep records.
     */
    private long mInputSectionId;
    private long mExplMsgId;
    /**
     * Playback mode currently in charge of the player. Change it only through
     * switchMediaController, so the old mode hands over before the new one takes over.
     */
    public  ILearningMediaController mCurrentMediaController;
    public MediaPlayerCompat.EventListener mpcListener;

    private MfsMessageEditor mMfsMessageEditor;
    /**
     * Cancelled and cleared in onPause, so nothing scheduled through it outlives the visible
     * screen.
     */
    private Subscription mTaskWaitToReprepare;
    private PopupWindow popupWindow;
    /**
     * While this is true, taps on the video area and the play button neither start, pause nor load
     * media.
     */
    public boolean mVideoControllerDisabled;
    /**
     * While this is true, hidePlayIndicator and showPlayIndicator leave the play button's
     * background unchanged; every play tap resets it to false before toggling.
     */
    public boolean isPlayRecord = false;

    /**
     * Player position in milliseconds. It is captured in onPause, written to and read from the
     * saved state, and shown as the current time by bindDataForProgressBar.
     */
    private long mSavedPosition;
    /**
     * Activity被恢复时，会自动重新装填媒体
     */
    private boolean mNeedResumeFromPause;




    /**
     * The message editor is dismissed and dropped only when its soft keyboard is not showing; the
     * default back handling runs in every case.
     */
    @Override
    public void onBackPressed() {
        if (mMfsMessageEditor != null && !mMfsMessageEditor.isShowingSoftInput()) {
            mMfsMessageEditor.dismiss();
            mMfsMessageEditor = null;
        }
        super.onBackPressed();
    }

    /**
     * The position, the playing flag and the JSON detail are written in that order. Any exception
     * is printed and swallowed, so a serialisation failure loses only the entries not yet written.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putLong(SAVED_POSITION, mSavedPosition);
            outState.putBoolean(IS_PLAYING_BEFORE_CFG_CHANGES, mIsPlayingBeforeRelease);

            outState.putString(STATE_SECTION_DETAIL, Api.apiGson().toJson(mSectionDetail));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Android calls this after onCreate and before onResume. A detail that is already set is kept,
     * and the restored playing flag decides whether onResume reloads media.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            String strSectionDetail = savedInstanceState.getString(STATE_SECTION_DETAIL);
            // An empty string or an existing detail skips the restore; a parse failure is printed
            // and leaves mSectionDetail null.
            if (!TextUtils.isEmpty(strSectionDetail) && mSectionDetail == null) {
                try {
                    Log.d(TAG, "restore mSectionDetail");
                    mSectionDetail = Api.apiGson().fromJson(strSectionDetail, SectionDetail.class);
                } catch (Throwable t) {
                    t.printStackTrace();
                }

            }

            mSavedPosition = savedInstanceState.getLong(SAVED_POSITION);
            LogUtil.eWhenDebug(TAG, "restore mSavedPosition:" + mSavedPosition);

            // Both flags get the saved value. If the player was not playing when state was saved,
            // onResume itself will not reload media after recreation.
            mNeedResumeFromPause = mIsPlayingBeforeRelease = savedInstanceState.getBoolean(IS_PLAYING_BEFORE_CFG_CHANGES);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The push-message bus is registered before any early finish, so it stays paired with the
        // unregister in onDestroy on every path.
        PushMsgReceiver.getNewPrimsgEventBus().register(this);
        super.onCreate(savedInstanceState);
        // The record directory root must be set before the WAVRecorder is created.
        Config.setRootPath(AppConfig.getRecordDir());
        mWavRecorder = new WAVRecorder();

        // The extras must be read before the checks below. A non-empty partner path with a size of
        // exactly 0 counts as bad data from the caller: a toast is shown and the screen closes. A
        // missing size gives -1 and does not trigger this check.
        resolveInputArgs();
        //上级Activity出错的时候
        if (!TextUtils.isEmpty(mParterVideoPath) && mParterVideoSize == 0) {
            Log.d(TAG, "mParterVideoSize:" + mParterVideoSize);
            ToastUtils.show(R.string.server_data_error, Toast.LENGTH_LONG);
            finish();
        } else if (mInputSectionId < 0) { //上级Activity出错的时候
            finish();
        } else {
            // The layout must be set before ButterKnife.inject binds the fields, and every init
            // call below uses injected views. startDownloadFiles runs last because its events fill
            // mSectionDetail and trigger loadMedia.
            setContentView(R.layout.study_exercise_activity);

            getSupportActionBar().hide();
            ButterKnife.inject(this);
            initVideoPart();
            initPreviewStub();

            initFloatReturn();
            initMediaController();

            initCardPagers();
            bindVideoClickEventForLearning();

            startDownloadFiles();
            initCompletWrapper();
        }
    }

    /**
     * isActive() reports whether any view in this window is active for the input method. If one
     * is, the keyboard is hidden; otherwise the centred card's flow layout gets a simulated tap,
     * which does nothing when no card is centred.
     */
    @OnClick(R.id.record_wrapper)
    public void clickWhitePace(){
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = m.isActive();

        if(isOpen){
            m.hideSoftInputFromWindow(mRecordWrapper.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }else{
            if (getCurCardViewHolder() != null) {
                getCurCardViewHolder().mFlowLayout.performClick();
            }

        }
    }

    /**
     * The AppEvent event is sent on every tap. The rest acts only when the focused view is an
     * EditText with a hint; that hint is shown in the shared ToolTip, anchored to the field.
     */
    @OnClick(R.id.see_solution)
    public void showSolution() {
        AppEvent.onEvent("learning_lesson_details_practice_check_answer_button_clicks_9_0");
        View view = getCurrentFocus();
        if (view != null && view instanceof EditText && ((EditText) view).getHint() != null) {
            // The previous tip is dismissed before the new one is shown.
            toolTip = ToolTip.getInstance(this);
            toolTip.dissmiss();
            toolTip.show(view, ((EditText) view).getHint().toString());
        }
    }

    /**
     * A tap on the completion overlay or on either of its two texts closes the overlay;
     * showCompletWrapper makes it visible again.
     */
    private void initCompletWrapper() {
        mCompletWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCompletWrapper.setVisibility(View.GONE);
            }
        });
        mCompletAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCompletWrapper.setVisibility(View.GONE);
            }
        });
        mPublishComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCompletWrapper.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 网络数据接口请求成功
     */
    public void onDataInitSuccess() {
        /**
         * 按开始时间排序后，拼接连续word_filling=0的dialog
         */
        DialogItem[] dialogArray = new DialogItem[mSectionDetail.dialog_list.size()];
        // Example of the merge: sorted items (0 ms, "A", word_filling 0), (1000, "B", 0), (2000,
        // 1) and (3000, "C", 0) become three items: "AB" ending at B's time_end, the filling item,
        // then "C". The first item of a run is changed in place, texts are joined with no
        // separator, and the later items of the run are dropped.
        mSectionDetail.dialog_list.toArray(dialogArray);
        try {
            // Start times are compared by subtraction, in ascending order. If the sort throws, the
            // exception is printed and the merge uses the array as the sort left it.
            Arrays.sort(dialogArray, new Comparator<DialogItem>() {
                @Override
                public int compare(DialogItem lhs, DialogItem rhs) {
                    return lhs.time_begin - rhs.time_begin;
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
        // The list is emptied and refilled in place, so mSectionDetail keeps the same list object.
        mSectionDetail.dialog_list.clear();


        List<DialogItem> dialogItems = new ArrayList<DialogItem>();

        for (DialogItem item : dialogArray) {

            // An item is merged only when both it and the previous output item have word_filling
            // 0. The first item, and any item with another word_filling value, is appended as it
            // is.
            int size = dialogItems.size();
            if (item.word_filling == 0) {
                if(dialogItems.size()>0) {
                    if (dialogItems.get(size -1).word_filling == 0) {
                        DialogItem dialogItem = dialogItems.get(size-1);

                        dialogItem.content_en += item.content_en;
                        dialogItems.get(size-1).time_end = item.time_end;
                    }else{
                        dialogItems.add(item);
                    }
                }else{
                    dialogItems.add(item);
                }
            }else{
                dialogItems.add(item);
            }
        }
        mSectionDetail.dialog_list.addAll(dialogItems);



        // Binding order matters: bindDataForCardPagers creates the adapter that
        // bindDotsForSpecialCards reads, and both depend on curPosition being reset to 0 here.
        curPosition = 0;
        bindDataForVideoCover();
        bindDataForCardPagers();
        bindWavRecorderEvents();
        bindDotsForSpecialCards();
        if(mSectionDetail != null && mSectionDetail.dialog_list != null){
            mPageNum.setText("1/"+mSectionDetail.dialog_list.size());
        }
        // At least one dialog must exist, because an empty list makes get(0) throw here. The
        // solution button is visible only for a word_filling 1 card.
        if(mSectionDetail.dialog_list.get(curPosition).word_filling ==1) {
            mSeeSolution.setVisibility(View.VISIBLE);
        }else{
            mSeeSolution.setVisibility(View.INVISIBLE);
        }
        // With a single dialog, position 0 is already the last, so the next-step button replaces
        // next-word from the start.
        if(curPosition == mSectionDetail.dialog_list.size() - 1 ){
            mNextStep.setVisibility(View.VISIBLE);
            mNextWord.setVisibility(View.GONE);
        }else{
            mNextStep.setVisibility(View.GONE);
            mNextWord.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Goes through onBackPressed so the message editor is closed the same way as with the system
     * back key.
     */
    private void initFloatReturn() {
        mFloatReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * One toggle listener is shared by the controller root, the surface wrapper, the controller
     * view and the surface. It pauses a playing player, starts a prepared one, or loads media when
     * nothing is prepared.
     */
    public void bindVideoClickEventForLearning() {
        View.OnClickListener onClickListenerPlay = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPlayRecord =false;
                if (!mVideoControllerDisabled) {
                    if (isMediaLoaded()) {
                        if (mCurrentMediaController.isPlaying()) {
                            mCurrentMediaController.pause();
                        } else {
                            mCurrentMediaController.start();
                        }
                    } else {
                        loadMedia();
                    }
                }
            }
        };
        play_mp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last card the current dialog is also started through onSwitchDialogCard;
                // on any other card this only makes sure normal mode is active. The same toggle as
                // the video listener follows in both cases, and the AppEvent event is sent only
                // when the controller is enabled.
                if(curPosition == mSectionDetail.dialog_list.size()-1){
                    onSwitchDialogCard();
                }else {
                    switchMediaController(mNormalStateController);
                }
                isPlayRecord =false;
                if (!mVideoControllerDisabled) {
                    if (isMediaLoaded()) {
                        if (mCurrentMediaController.isPlaying()) {
                            mCurrentMediaController.pause();
                        } else {
                            mCurrentMediaController.start();
                        }
                    } else {
                        loadMedia();
                    }
                   AppEvent.onEvent("learning_lesson_details_practice_play_button_clicks_9_0");
                }
            }
        });
        mVideoControllerView.mVideoControllerRoot.setOnClickListener(onClickListenerPlay);
        mVideoSurfaceWrapper.setOnClickListener(onClickListenerPlay);
        mVideoControllerView.setOnClickListener(onClickListenerPlay);
        mVideoSurface.setOnClickListener(onClickListenerPlay);
    }

    /**
     * Horizontal, non-reversed layout with 10 dp of display padding converted to pixels. Fixed
     * size tells the view that item changes do not resize it.
     */
    private void initCardPagers() {
        mDialogCardsView.setLayoutManager(new LinearLayoutManagerEx(this, LinearLayoutManagerEx.HORIZONTAL, false));
        mDialogCardsView.setDisplayPadding(DisplayAdapter.dip2px(this, 10));
        mDialogCardsView.setHasFixedSize(true);
    }

    /**
     * The extras bundle must exist. Missing long values become -1, and a missing path is null,
     * which TextUtils.isEmpty treats as empty.
     */
    private void resolveInputArgs() {
        /**目标视频ID**/
        Bundle bundle = getIntent().getExtras();
        mInputSectionId = bundle.getLong(KEY_SECTION_ID, -1);
        mParterMFSId = bundle.getLong(KEY_PARTNER_MFS_ID, -1);

        mParterVideoPath = bundle.getString(KEY_PARTNER_MFS_PATH);
        mParterVideoSize = bundle.getLong(KEY_PARTNER_MFS_SIZE, -1);

        mExplMsgId = bundle.getLong(KEY_EXPL_MSG_ID, -1);
    }


    WordShowDialog wordShowDialog;


    /**
     * 初始化播放器
     */
    private void initMediaController() {

        if (AppConfig.DEBUG) {
            Log.e(TAG, "initMediaController");
        }
        // Each call builds a new loader on the surface holder and attaches a fresh listener to its
        // player; onResume calls this again after onPause has released the old one.
        mVideoLoader = new SectionVideoLoader(mVideoSurface.getHolder());
        mVideoLoader.getVideoPlayer().addListener(new MediaPlayerCompat.EventListener() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onStart() {

            }

            // Completion and pause both simulate a tap on the centred card's flow layout and do
            // nothing when no card is centred. The other callbacks are empty.
            @Override
            public void onPlayComplete() {
                if (getCurCardViewHolder() != null) {
                    getCurCardViewHolder().mFlowLayout.performClick();
                }
            }

            @Override
            public void onSeekComplete(long cuurentPositionMs) {

            }

            @Override
            public void onPause() {
                if (getCurCardViewHolder() != null) {
                    getCurCardViewHolder().mFlowLayout.performClick();
                }
            }

            @Override
            public void onPositionUpdate(long cuurentPositionMs, long totalDuration) {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onReset() {

            }

            @Override
            public void onRelease() {

            }

            @Override
            public void onVolumeChanged(float left, float right) {

            }

            @Override
            public void onBuffering(int percent) {

            }

            @Override
            public void onError(Exception error) {

            }

            @Override
            public void onVideoSizeChanged(int videoWidth, int videoHeight) {

            }
        });
    }

    /**
     * Time of the last loadMedia call in milliseconds. It is -1 until then, and recordStep reports
     * no time while it stays -1.
     */
    long startMillis = -1;

    /**
     * Records the start time, then only logs when mSectionDetail is null. Otherwise the current
     * controller, which defaults to normal mode, takes over; takeOver is called even when that
     * controller was already in charge.
     */
    private void loadMedia() {
        if (AppConfig.DEBUG) {
            Log.e(TAG, "loadMedia");
        }
        startMillis = System.currentTimeMillis();
        if (mSectionDetail == null) {
            Log.e(TAG, "mSectionDetail is null");
        } else {
            if(mCurrentMediaController == null){
                mCurrentMediaController = mNormalStateController;
            }
            mCurrentMediaController.takeOver();
            Log.e(TAG, "mParterVideoPath: " + mParterVideoPath);
            // Without a partner clip the loading overlay is finished and the section is loaded
            // directly.
            if (TextUtils.isEmpty(mParterVideoPath)) {
                setLoadingAnimProgress(100);

                hideLoadingAnim();

                mVideoLoader.loadSection(mSectionDetail);
            } else {
                final String newMp4Path;
                // Derived paths: for example, a partner path ending in clip.mp4 gives
                // buffer/clip.mp4 as the expected partner file, buffer/clip_u.mp4 for the merged
                // video and buffer/clip_u.aac for the extracted audio. replace changes every
                // ".mp4" in the path, not just the extension.
                final String storePath = AppConfig.getBufferDir() + File.separator + FileUtil.extractFileNameFromURI(mParterVideoPath);
                final String storedOriVideoPath = mSectionDetail.getStoreDir() + File.separator + FileUtil.extractFileNameFromURI(mSectionDetail.video_mp4.file);
                newMp4Path = storePath.replace(".mp4", "_u.mp4");
                final String aacPath = storePath.replace(".mp4", "_u.aac");
                // A merged file left by an earlier run is reused without merging again.
                if (new File(newMp4Path).exists()) {
                    setLoadingAnimProgress(100);

                    hideLoadingAnim();

                    mVideoLoader.loadSection(mSectionDetail, newMp4Path);
                } else {
                    // 将同伴视频的音轨合并进原视频
                    mTaskForMp4Gen = new AsyncTask<Void, Void, String>() {
                        @Override
                        protected String doInBackground(Void... params) {
                            // The partner clip's audio track is extracted, then muxed into the
                            // section's own video. After an IOException the partial file is
                            // removed and null is returned, so nothing is loaded.
                            try {
                                // Existence is checked again on the background thread before the
                                // audio is extracted and merged.
                                if (!new File(newMp4Path).exists()) {
                                    AACUtil.extractAACFromMp4(storePath, aacPath);
                                    MP4Util.mergeAACIntoMP4(new File(aacPath), new File(storedOriVideoPath), new File(newMp4Path));
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                new File(newMp4Path).delete();
                                return null;
                            }
                            return newMp4Path;
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            // The loading overlay is finished on both outcomes. A null result
                            // shows the server data error toast and loads nothing.
                            setLoadingAnimProgress(100);

                            hideLoadingAnim();
                            if (s == null) {
                                ToastUtils.show(R.string.server_data_error, Toast.LENGTH_LONG);
                                return;
                            }

                            mVideoLoader.loadSection(mSectionDetail, s);

                        }
                    };
                    // Runs on AppConfig.FULL_TASK_EXECUTOR. The task is kept in mTaskForMp4Gen so
                    // onDestroy can cancel it, and a cancelled AsyncTask does not run
                    // onPostExecute.
                    mTaskForMp4Gen.executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
                }
            }
        }
    }


    /**
     * Holds the merge task that loadMedia starts; onDestroy cancels and clears it.
     */
    private AsyncTask<Void, Void, String> mTaskForMp4Gen;


    /**
     * 转化播放模式
     *
     * @param mediaController
     */
    public void switchMediaController(ILearningMediaController mediaController) {
        // Switching to the controller already in charge does nothing. Otherwise the old controller
        // hands over before the new one takes over, and a null old controller is simply replaced.
        if (mCurrentMediaController != mediaController) {
            if (mCurrentMediaController != null) {
                mCurrentMediaController.handOver();
            }
            mCurrentMediaController = mediaController;
            mCurrentMediaController.takeOver();
        }
    }


    /**
     * Shows the completion overlay; a tap on it or on either of its two texts hides it again.
     */
    void showCompletWrapper(){
        mCompletWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * True only when the loader exists, its player exists and that player reports it is prepared.
     */
    private boolean isMediaLoaded() {
        return mVideoLoader != null && mVideoLoader.getVideoPlayer() != null && mVideoLoader.getVideoPlayer().isPrepared();
    }

    /**
     * Index into the merged dialog list; this throws if onDataInitSuccess has not filled it.
     */
    public DialogItem getCurDialogItem() {
        return mSectionDetail.dialog_list.get(curPosition);
    }

    /**
     * Scans the visible children and returns the holder of the first one centred horizontally.
     * Returns null when no child is centred or none is laid out.
     */
    public Dialog4CardsAdapter.CardViewHolder getCurCardViewHolder() {
        int childCount = mDialogCardsView.getChildCount();
        if (childCount > 0) {
            View view;
            for (int i = 0; i < childCount; i++) {
                view = mDialogCardsView.getChildAt(i);
                if (mDialogCardsView.isChildInCenterX(view)) {
                    return (Dialog4CardsAdapter.CardViewHolder) mDialogCardsView.getChildViewHolder(view);
                }
            }
        }
        return null;
    }

    /**
     * Built in bindDataForCardPagers. preWord and nextWord clear it and add only the dialog at
     * curPosition, so after either call it holds one card.
     */
    private Dialog4CardsAdapter mDialogCardsAdapter;

    /**
     * 初始化预览模块
     */
    void initPreviewStub() {
        // Handles button events from the dub preview area: inviting a teacher, posting and the
        // bottom text. The sharing and allow-dubbing callbacks are empty.
        mDubPreviewViewStubManager = new DubPreviewViewStubManager(mDubPreviewStub);
        mDubPreviewViewStubManager.setViewEventListener(new DubPreviewViewStubManager.ViewEventListener() {
            @Override
            public void onInviteTeacherButtonClick() {
                Intent intent = new Intent(ExerciseActivity.this, InviteTeacherActivity.class);
                intent.putExtra("msg_id", (long)currentMFSMSGId);
                startActivity(intent);

            }
            @Override
            public void onAllowDubbingChanged(CompoundButton buttonView, boolean isChecked) {

            }

            @Override
            public void onShareMFSButtonClick(View v) {

            }

            @Override
            public void onPostMFSButtonClick(View v) {
                // An inactive account first refreshes the user info on the main thread and stores
                // it, then opens the binding dialog when the email is not activated. The loading
                // overlay is hidden when the request completes or fails.
                if (!Personalization.get().getAuthInfo().isActive()) {
                    UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<UserInfo>() {
                                @Override
                                public void onCompleted() {
                                    hideLoadingAnim();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    hideLoadingAnim();
                                }

                                @Override
                                public void onNext(UserInfo userInfo) {

                                    Personalization.get().setUserInfo(userInfo);
                                    if (!userInfo.email_activation) {
                                        UserBindFragment.newInstance().show(getSupportFragmentManager(), "binding");
                                    }

                                }
                            });

                } else {

                    // An active guest account also refreshes the user info. If it is still a guest
                    // afterwards, account management opens with the NOT_HOME_ACTIVITY action.
                    // Active non-guest accounts do nothing here.
                    if (Personalization.get().getAuthInfo().isGuest()) {
                        UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<UserInfo>() {
                                    @Override
                                    public void onCompleted() {
                                        hideLoadingAnim();
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                        hideLoadingAnim();
                                    }

                                    @Override
                                    public void onNext(UserInfo userInfo) {

                                        Personalization.get().setUserInfo(userInfo);

                                        if (Personalization.get().getAuthInfo().isGuest()) {
                                            Intent i = new Intent(ExerciseActivity.this, AccountManagementActivity.class);
                                            i.setAction("NOT_HOME_ACTIVITY");
                                            startActivity(i);
                                        }
                                    }
                                });
                    }


                }
            }

            @Override
            public void onBottomTextClick(View v, @DubPreviewViewStubManager.State int state) {
                // State 0 closes the preview through cancelPreview; any other state opens
                // DubbingShowActivity for currentMFSMSGId.
                if (state == 0) {
                    cancelPreview();
                } else {
                    Intent i = new Intent(v.getContext(), DubbingShowActivity.class);
                    i.putExtra("msg_id", currentMFSMSGId);
                    startActivity(i);
                }
            }
        });
    }


    /**
     * 初始化视频区域
     */
    private void initVideoPart() {
        mVideoControllerView.disableSubtitleSwitch();
        // The height is width * 9 / 16 in integer arithmetic; for example, 1080 px gives 9720 / 16
        // = 607. The wrapper, the surface and the cover mask all get this height, so the cover
        // sits exactly over the video.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        movieShowHeight = screenWidth * 9 / 16;
        mVideoSurfaceWrapper.getLayoutParams().height = movieShowHeight;
        mVideoSurfaceWrapper.requestLayout();
        mVideoSurface.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        mVideoSurface.getLayoutParams().height = movieShowHeight;
        mVideoSurface.requestLayout();
        mVideoMask.getLayoutParams().height = movieShowHeight;
        mVideoMask.requestLayout();
    }

    public int movieShowHeight;

    /**
     * Created in onCreate after Config.setRootPath.
     */
    WAVRecorder mWavRecorder;

    void bindWavRecorderEvents() {
    }

    /**
     * Needs mVideoLoader from initMediaController. Shows mSavedPosition as the current time and
     * the loader's real duration as the total, both cast to int milliseconds. The progress bar's
     * maximum is that duration, so positions map one to one.
     */
    public void bindDataForProgressBar() {
        mVideoControllerView.mVideoControllerTimeCurrent
                .setText(DateUtil.msToFormatString((int) mSavedPosition));
        final int realDuration = (int) mVideoLoader.getRealDuration();
        mVideoControllerView.mVideoControllerDuration
                .setText(DateUtil.msToFormatString(realDuration));
        mVideoControllerView.mVideoControllerProgress.setMax(realDuration);
    }

    /**
     * 将数据与对话卡片视图绑定
     */
    private void bindDataForCardPagers() {
        // The adapter starts with only the card at curPosition.
        mDialogCardsAdapter = new Dialog4CardsAdapter(this);
        mDialogCardsAdapter.add(mSectionDetail.dialog_list.get(curPosition));
        /**首次布局后缩小第二张卡片**/
        mDialogCardsView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener runs on every layout until a second child exists. That child is
                // then shrunk to 90% height and the listener removes itself.
                if (mDialogCardsView.getChildAt(1) != null) {
                    mDialogCardsView.getChildAt(1).setScaleY(0.9f);
                    mDialogCardsView.removeOnLayoutChangeListener(this);
                }
                Log.e(TAG, "onLayoutChange: ");
            }
        });
        // Setting the adapter after adding the listener lets the first layout pass reach it.
        mDialogCardsView.setAdapter(mDialogCardsAdapter);

    }

    /**
     * 在进度条上为有讲解的台词显示小圆点
     */
    void bindDotsForSpecialCards() {
        // Sorts a copy of the adapter items descending by expl_count. Of the first min(n, 5) items,
        // those with expl_count > 0 get a dot at their time_begin.
        DialogItem showExplDialogs[] = new DialogItem[mDialogCardsAdapter.getItemCount()];
        int i;
        // When called from onDataInitSuccess the adapter holds one card, so at most one dot is
        // added. Example of the order: counts 0, 3, 1 sort to 3, 1, 0, and only items with a count
        // above 0 get a dot.
        for (i = 0; i < mDialogCardsAdapter.getItemCount(); i++) {
            showExplDialogs[i] = mDialogCardsAdapter.getItem(i);
        }

        try {
            Arrays.sort(showExplDialogs, new Comparator<DialogItem>() {
                @Override
                public int compare(DialogItem lhs, DialogItem rhs) {
                    return rhs.expl_count - lhs.expl_count;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        /**只取最前面几个加红点**/
        for (i = 0; i < (showExplDialogs.length < 5 ? showExplDialogs.length : 5); i++) {
            if (showExplDialogs[i].expl_count > 0) {
                mVideoControllerView.mVideoControllerProgress.addDot(showExplDialogs[i].time_begin);
            }
        }
    }

    /**
     * When a scroll settles after real movement (isScrolled is set by onScrolled), the current
     * dialog is played; every other state change pauses the current controller. After each change
     * the page label, the solution button and the next buttons are updated to match the centred
     * card.
     */
    void bindScrollListenerForCardPagers() {
        mDialogCardsView.setOnScrollListener(new RecyclerViewEx.OnScrollListener() {
            boolean isScrolled;

            @Override
            public void onScrollStateChanged(RecyclerViewEx recyclerView, int newState) {
                // isScrolled is cleared here, so an idle state with no movement in between does
                // not replay the card.
                if (newState == RecyclerViewEx.SCROLL_STATE_IDLE && isScrolled) {
                    Log.d(TAG, "RecyclerViewEx idle");
                    isScrolled = false;
                    onSwitchDialogCard();
                } else {
                    if (mCurrentMediaController != null) {
                        mCurrentMediaController.pause();
                    }
                }

                // The page label is the centred child's adapter position plus one, over the item
                // count. getCurCardViewHolder must find a centred card for the next line.
                mPageNum.setText((mDialogCardsView.getCenterXChildPosition()+1)+"/"+mDialogCardsView.getAdapter().getItemCount());
                if(getCurCardViewHolder().data.word_filling ==1) {
                    mSeeSolution.setVisibility(View.VISIBLE);
                }else{
                    mSeeSolution.setVisibility(View.INVISIBLE);
                    mNextWord.setEnabled(true);
                }
                if(mDialogCardsView.getCenterXChildPosition() == mDialogCardsView.getAdapter().getItemCount()-1 ){
                    mNextWord.setVisibility(View.GONE);
                    mNextStep.setVisibility(View.VISIBLE);
                }else{
                    mNextStep.setVisibility(View.GONE);
                    mNextWord.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrolled(RecyclerViewEx recyclerView, int dx, int dy) {
                // Cards shrink vertically with distance from the centre slot. Example: list 1000
                // px wide, card 800 px, padding 100. A card at left 100 keeps scale 1; at left
                // -300 the rate is 400/800 = 0.5, giving 0.95; at left 500 the rate is
                // (1000-100-500)/800 = 0.5, giving 0.95; beyond left 900 the rate stays 0, giving
                // 0.9.
                isScrolled = true;

                int childCount = recyclerView.getChildCount();
                // The first child's width defines the centre slot for all children, so this
                // assumes equal card widths and at least one child.
                int width = recyclerView.getChildAt(0).getWidth();
                int padding = (recyclerView.getWidth() - width) / 2;
                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);
                    //往左 从 padding 到 padding-v.getWidth()  0-1
                    float rate = 0;
                    if (v.getLeft() <= padding) {
                        if (v.getLeft() >= padding - v.getWidth()) {
                            rate = (padding - v.getLeft()) * 1f / v.getWidth();
                        } else {
                            rate = 1;
                        }
                        v.setScaleY(1 - rate * 0.1f);
                    } else {
                        //往右 从 padding 到 recyclerView.getWidth()-padding 1-0
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();
                        }
                        v.setScaleY(0.9f + rate * 0.1f);
                    }
                }

            }
        });
    }

    /**
     * Acts only in the idle state. Children lying fully left of the view (right edge at or below
     * 0) are skipped, and the first other child is snapped when its left edge is below
     * LIST_LEFT_OFFSET. Example with width 1000 and centre 500: left -200, right 600 scrolls by
     * -200 to align the child at 0, while left -400, right 400 scrolls by 400 to move it out.
     */
    private void adjustPosition(RecyclerViewEx recyclerView, int newState) {
        if (newState == RecyclerViewEx.SCROLL_STATE_IDLE) {
            int i = 0;
            View child = recyclerView.getChildAt(i);
            while (child != null && child.getRight() <= 0) {
                child = recyclerView.getChildAt(++i);
            }
            if (child != null) {
                final int left = child.getLeft();
                final int right = child.getRight();
                final int center = recyclerView.getWidth() / 2;
                if (left < LIST_LEFT_OFFSET) {
                    if (right > center) {
                        recyclerView.smoothScrollBy(left, 0);
                    } else {
                        recyclerView.smoothScrollBy(right, 0);
                    }
                }
            }
        }
    }

    /**
     * 切换到普通模式并播放当前台词
     */
    public void onSwitchDialogCard() {
        // Plays the dialog at curPosition in normal mode. A null entry is skipped, and an index
        // outside the list throws.
        DialogItem dialogItem = mSectionDetail.dialog_list.get(curPosition);
        if (dialogItem != null) {
            switchMediaController(mNormalStateController);
            mNormalStateController.playDialog(dialogItem);
        }

    }

    /**
     * 将数据与视图绑定
     */
    private void bindDataForVideoCover() {
        // The title texts start their 8 s fade here. The 800x450 thumbnail is read from the
        // detail's thumbnail JSON and loaded into the cover mask, with a random placeholder on
        // failure.
        mSectionName.setText(mSectionDetail.name);
        mSectionSrc.setText(String.format(getString(R.string.section_src_template), mSectionDetail.movie_name));
        delayHideTitleText();
        String imgUrl = GsonHelper.getAsString(mSectionDetail.thumbnail, "800x450");

        PicassoEx.with(this).load(imgUrl)
                .error(ColorfulPlaceHolder.randomPlaceHolderRID()).into(mVideoMask);
    }


    private SectionDownloader mSectionDownloader;

    /**
     * The loading overlay can be cancelled, which pauses the download and closes the screen. The
     * bus registration is guarded so it does not happen twice. Progress, prepared, complete and
     * error events arrive through the onEventMainThread handlers below.
     */
    private void startDownloadFiles() {
        showLoadingAnim(getString(R.string.start_loading_course));
        setLoadingCancelable(true);
        setLoadingStateListener(new LoadingStateInterface() {
            @Override
            public void onLoadingStart() {
            }

            @Override
            public void onLoadingComplete() {

            }

            @Override
            public void onLoadingCancel() {
                if(mSectionDownloader!=null)
                mSectionDownloader.pause();
                ExerciseActivity.this.finish();
            }
        });
        mSectionDownloader = SectionDownloader.get(mInputSectionId);
        if (!mSectionDownloader.getEventBus().isRegistered(this)) {
            mSectionDownloader.getEventBus().register(this);
        }
        mSectionDownloader.start();
    }

    public void onError(Throwable error) {
        ExceptionUtil.handleException(ExerciseActivity.this, error);
    }


    /**
     * Registers again for downloader events, because onPause unregistered, and acquires the wake
     * lock that onPause releases.
     */
    @Override
    protected void onResume() {
        if (mSectionDownloader != null && !mSectionDownloader.getEventBus().isRegistered(this)) {
            mSectionDownloader.getEventBus().register(this);
        }
        super.onResume();
        DisplayAdapter.aquireWakeLock(this);
        // After onPause has released the player, a new loader is built and the media is reloaded
        // once.
        if (mNeedResumeFromPause) {
            initMediaController();
            loadMedia();
            mNeedResumeFromPause = false;
        }
        // A user who is not authorized is sent to the welcome screen with ACTION_WAIT_LOGIN and
        // request code 100.
        if(!Personalization.get().isAuthorized())
        {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setAction("ACTION_WAIT_LOGIN");
            startActivityForResult(intent, 100);
        }
        MobclickAgent.onResume(this);


    }

    /**
     * Unregistering first means download events raised while paused are not delivered here.
     */
    @Override
    protected void onPause() {
        if (mSectionDownloader != null) {
            mSectionDownloader.getEventBus().unregister(this);
        }
        super.onPause();
        DisplayAdapter.releaseWakeLock(this);
        if (AppConfig.DEBUG) {
            Log.e(TAG, "onPause");
        }
        // Position and playing state are read before release. The resume flag is then set whenever
        // a player exists, whether or not it was playing.
        if (mVideoLoader != null && mVideoLoader.getVideoPlayer() != null) {
            if (AppConfig.DEBUG) {
                Log.e(TAG, "before  call release");
            }
            mSavedPosition = mVideoLoader.getVideoPlayer().getCurrentPosition();
            LogUtil.eWhenDebug(TAG, "store mSavedPosition:" + mSavedPosition);

            mIsPlayingBeforeRelease = mVideoLoader.getVideoPlayer().isPlaying();
            if (mCurrentMediaController != null) {
                mCurrentMediaController.release();
            }
            mNeedResumeFromPause = true;
        }
        if (mTaskWaitToReprepare != null) {
            mTaskWaitToReprepare.unsubscribe();
            mTaskWaitToReprepare = null;
        }
        MobclickAgent.onPause(this);
    }

    /**
     * Playing state at the last onPause, saved with the instance state.
     */
    boolean mIsPlayingBeforeRelease;

    /**
     * The merge task is cancelled with interruption, so its onPostExecute never loads media into a
     * destroyed screen. All pooled players are released on a computation worker, off the main
     * thread.
     */
    @Override
    protected void onDestroy() {
        if (mTaskForMp4Gen != null) {
            mTaskForMp4Gen.cancel(true);
            mTaskForMp4Gen = null;
        }
        Schedulers.computation().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                MediaPlayerPool.releaseAll();
            }
        });
        if (toolTip != null) {
            toolTip.dissmiss();
        }

        super.onDestroy();
        if (AppConfig.DEBUG) {
            Log.d(TAG, "onDestroy");
        }

        PushMsgReceiver.getNewPrimsgEventBus().unregister(this);
    }

    /**
     * The detail delivered by the download is kept, and only its dialog list is replaced by the
     * one from getCollectionDetail. That list is fetched on the io scheduler and handled on the
     * main thread.
     */
    public void onEventMainThread(SectionDownloader.PreparedEvent event) {
        mSectionDetail = (SectionDetail) event.arg;

        /**请求完成在onNext里面绑定数据**/
        StudyApi.getCollectionDetail(mSectionDetail.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<SectionDetail>() {
                    @Override
                    public void doOnError(Throwable e) {
                        // Hides the download overlay that startDownloadFiles showed.
                        hideLoadingAnim();
                        ExceptionUtil.handleException(ExerciseActivity.this, e);
                    }

                    @Override
                    public void doOnNext(SectionDetail item) {
                        // The dialog list fetched by getCollectionDetail replaces the one from the
                        // download. onDataInitSuccess then sorts and merges it. On failure no cards
                        // are bound and the error is shown.
                        mSectionDetail.dialog_list.clear();
                        mSectionDetail.dialog_list.addAll(item.dialog_list);
                        onDataInitSuccess();
                    }
                });

    }


    /**
     * On a download failure the overlay is hidden and the error shown, and the screen stays open.
     */
    public void onEventMainThread(SectionDownloader.ErrorEvent event) {
        hideLoadingAnim();
        ExceptionUtil.handleException(ExerciseActivity.this, event.arg);
    }


    /**
     * If this arrives before PreparedEvent has set mSectionDetail, loadMedia only logs.
     */
    public void onEventMainThread(SectionDownloader.CompleteEvent event) {
        loadMedia();
    }


    /**
     * Shows arg[1] over arg[0] as a percentage; for example, 250 of 1000 gives 25. A zero arg[0]
     * or a null sender skips the update, which avoids dividing by zero.
     */
    public void onEventMainThread(SectionDownloader.ProgressUpdateEvent event) {
        Log.d(TAG, "downloadProgressBar" + event.arg[1] + "/" + event.arg[0]);
        if (event.sender != null && event.arg[0] > 0) {
            setLoadingAnimProgress((int) ((1F * event.arg[1] / event.arg[0]) * 100));
        }
    }

    /**
     * 隐藏视频名称
     */
    void delayHideTitleText() {
        // Only alpha changes here: after 8000 ms both texts stay VISIBLE at alpha 0.
        mSectionSrc.animate().setDuration(8 * 1000).alpha(0).start();
        mSectionName.animate().setDuration(8 * 1000).alpha(0).start();
    }

    /**
     * Fades the view over 300 ms, then sets it INVISIBLE at the end so it no longer shows or takes
     * taps.
     */
    void animHideView(@NonNull final View v) {
        v.animate()
                .setDuration(300)
                .alpha(0)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        v.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
    }

    /**
     * VISIBLE is set when the fade starts, so the 300 ms fade to full alpha can be seen.
     */
    void animShowView(@NonNull final View v) {
        v.animate()
                .setDuration(300).alpha(1)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        v.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    /**
     * Fades only mFloatReturn; mFloatTitleBar is not touched.
     */
    public void animHideTitleBar() {
        animHideView(mFloatReturn);
    }

    /**
     * Both indicator methods set play_mp3's background, the stop icon here and the play icon in
     * showPlayIndicator. Neither changes it while isPlayRecord is true.
     */
    public void hidePlayIndicator( ) {
        if(!isPlayRecord){
            play_mp3.setBackgroundResource(R.drawable.btn_voice_stop);
        }
    }

    public void showPlayIndicator( ) {
        if(!isPlayRecord){
            play_mp3.setBackgroundResource(R.drawable.btn_voice_play);
        }
    }


    public void animShowTitleBar() {
        animShowView(mFloatReturn);
    }

    /**
     * GONE removes the cover from the layout; nothing in this class shows it again.
     */
    public void hideMaskImg() {
        mVideoMask.setVisibility(View.GONE);
    }

    /**
     * Index of the shown dialog in the merged list. It is 0 after onDataInitSuccess and kept
     * within 0..size-1 by preWord and nextWord.
     */
    private int curPosition;
    /**
     * At the first card the position does not move, but the dialog is still replayed and the label
     * refreshed. Moving to another card rebuilds the adapter with just that card.
     */
    @OnClick(R.id.pre_word)
    void preWord(){
        AppEvent.onEvent("learning_lesson_details_practice_last_page_button_clicks_9_0");
        if(curPosition>0) {
            curPosition--;
            mDialogCardsAdapter.clear();
            mDialogCardsAdapter.add(mSectionDetail.dialog_list.get(curPosition));
        }
        onSwitchDialogCard();
        mPageNum.setText((curPosition + 1) + "/" + mSectionDetail.dialog_list.size());
        if(curPosition == mSectionDetail.dialog_list.size() - 1 ){
            mNextStep.setVisibility(View.VISIBLE);
            mNextWord.setVisibility(View.GONE);
        }else{
            mNextStep.setVisibility(View.GONE);
            mNextWord.setVisibility(View.VISIBLE);
        }
    }
    @InjectView(R.id.main_root)
    FrameLayout mMainRoot;
    /**
     * At the last card the position stays and the dialog replays. Example with three dialogs: from
     * position 1 it moves to 2, shows "3/3", and next-step replaces next-word.
     */
    @OnClick(R.id.next_word)
    void nextWord(){
        if(curPosition<mSectionDetail.dialog_list.size()-1) {
            curPosition++;
            mDialogCardsAdapter.clear();
            mDialogCardsAdapter.add(mSectionDetail.dialog_list.get(curPosition));
        }
       onSwitchDialogCard();
        mPageNum.setText((curPosition + 1) + "/" + mSectionDetail.dialog_list.size());
        if(mSectionDetail.dialog_list.get(curPosition).word_filling ==1) {
            mSeeSolution.setVisibility(View.VISIBLE);
        }else{
            mSeeSolution.setVisibility(View.INVISIBLE);
        }
        if(curPosition == mSectionDetail.dialog_list.size() - 1 ){
            mNextStep.setVisibility(View.VISIBLE);
            mNextWord.setVisibility(View.GONE);
        }else{
            mNextStep.setVisibility(View.GONE);
            mNextWord.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Tooltip shared with showSolution, kept so onDestroy can dismiss it.
     */
    public ToolTip toolTip;


    /**
     * Brings back the controller area, returns to normal mode and scrolls the cards to the first
     * one.
     */
    void cancelPreview() {
        mControllerArea.setVisibility(View.VISIBLE);
        switchMediaController(mNormalStateController);
        mDialogCardsView.smoothScrollToPosition(0);
    }


    @InjectView(R.id.record_wrapper)
    LinearLayout mRecordWrapper;
    /**
     * Sends the time since the last loadMedia call; for example, loaded at 10 000 ms and tapped at
     * 70 000 ms reports 60 000 ms, and nothing is sent before the first load. The screen closes
     * only when recordProgress completes; on error it stays open.
     */
    @OnClick(R.id.next_step)
    public void recordStep(){
        long endMillis = System.currentTimeMillis();

        long lastTime = endMillis - startMillis;
        if (startMillis >= 0) {
            SystemApi.addLearnTime(lastTime);
        }

       StudyApi.recordProgress(mInputSectionId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        finish();
                    }

                    @Override
                    public void doOnError(Throwable t) {
                        super.doOnError(t);
                    }

                    @Override
                    public void doOnNext(HashMap item) {
                        super.doOnNext(item);
                    }
                });


    }

}
