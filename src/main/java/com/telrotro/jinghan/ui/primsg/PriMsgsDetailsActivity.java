/*
 * Shows one private conversation with a single recipient and lets the user send text, image and
 * audio replies. onCreate runs initVariables before fetchBundleParams and before the first fetch,
 * because the fetch needs the adapter, the input component and mRecipientId. The message list
 * mPrimsgs is shared by the adapter, the fetch callbacks, the input callbacks and the row
 * handlers, and the list is redrawn with notifyDataSetChanged after a change. Pages of
 * DETAIL_MSG_COUNT rows are fetched at offset mCursor: a pull-down advances it and prepends older
 * rows, while a new-message event resets it and reloads. A proximity sensor switches playback
 * between speaker and earpiece while the screen is resumed.
 */
package com.telrotro.jinghan.ui.primsg;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.Database;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.primsg.PriMsgBean;
import com.telrotro.jinghan.dto.primsg.PrimsgDetailWrapper;
import com.telrotro.jinghan.event.NewPrimsgEvent;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.PrimsgApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.AudioRecordMicView;
import com.telrotro.jinghan.widget.CustomAudioPlayer;
import com.telrotro.jinghan.widget.PrimsgAudioItem;
import com.telrotro.jinghan.widget.PrimsgPullToAddHistory;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 细节短信状态
 *
 * 发送中 msg_status = 33;
 * 已发送 msg_status = 36;
 * 发送失败 msg_status = 35;
 */
public class PriMsgsDetailsActivity extends ActionBarBaseActivity
implements SensorEventListener, EmojiconGridFragment.OnEmojiconClickedListener,
        EmojiconGridFragment.OnEmojiconBackspaceClickedListener {

    /**
     * These are intent extra keys read by fetchBundleParams. A missing key leaves the matching
     * field at its default, so a missing recipient id stays 0.
     */
    public final static String KEY_RECIPIENT_ID = "user_id";
    public final static String KEY_RECIPIENT_NAME = "recipient_name";
    public final static String KEY_RECIPIENT_THUMBNAIL = "recipient_thumbnails";
    public final static String KEY_RECIPIENT_CONTENT = "talker_content";
    /**
     * Page size for each fetch, and also the step by which mCursor moves on a pull-down.
     */
    public final static int DETAIL_MSG_COUNT = 20; // 私信列表每次加载的个数
    /**
     * Built in initVariables. Its view is placed in the input area, and its callbacks drive the
     * sending and recording state below.
     */
    private PrimsgInputer mPrimsgInput;
    @InjectView(R.id.back_btn_wrapper)
    ImageButton mBackBtnWrapper;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.primsg_details_list)
    PrimsgPullToAddHistory mPrimsgDetailsList; // 消息list
    @InjectView(R.id.message_input_wrapper)
    LinearLayout mMessageInputWrapper; // 输入框区域
    @InjectView(R.id.mic)
    AudioRecordMicView mMic;
    @InjectView(R.id.countdown_count_num)
    TextView mCountdownCountNum;
    @InjectView(R.id.countdown_panel)
    RelativeLayout mCountdownPanel;
    @InjectView(R.id.cover_placeholder)
    View mCoverPlaceholder;
    @InjectView(R.id.primsg_details_wrapper)
    RelativeLayout mPrimsgDetailsWrapper; // 详细页面

    private List<PriMsgBean> mPrimsgs; // 消息数据
    private PrimsgDetailsAdapter mAdapter;// 消息适配器
    private int mRecipientId; // 对方ID
    private String mRecipientName; // 对方名字
    private String mRecipientThumbnailUrl; // 对方头像URL
    private String mCurUserThumbnailsUrl;
    private String mTalkerContent;
    private CustomAudioPlayer mAudioPlayer;
    private PrimsgAudioItem mPlayAudioItem;
    /**
     * Offset of the page to fetch: 0 is the newest page, 20 the page before it, and so on.
     */
    private int mCursor = 0;
    /**
     * List size just before a pull-down. After the older page arrives, the size minus this value
     * is where the previously first row now sits.
     */
    private int mOldDataCount = 0;
    /**
     * List position of the audio row that last started playing; it is -1 until a row is played.
     */
    private int mPlayPosition = -1;
    private InputMethodManager manager;

    private double  mVoiceValue = 0.0;  //麦克风获取的音量值
    private AudioManager mAudioManager = null; //音频管理器，用于设置声音的模式
    private SensorManager mSensorManager = null; // 传感器管理类
    private Sensor mProximiny = null; // 传感器类
    private float mfProximiny;


    /**
     * Maps a message's hashCode to a weak reference to that message. getView fills it for each row
     * shown, and the send-start and audio click handlers use it to find a message already in the
     * list.
     */
    HashMap<Integer, WeakReference<PriMsgBean>> primsgWeakViewMap = new HashMap<Integer, WeakReference<PriMsgBean>>();

    @OnClick(R.id.back_btn_wrapper)
    public void back() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details);
        // Views must be injected before initVariables and fetchBundleParams use
        // mMessageInputWrapper, mPrimsgDetailsList and mTitle.
        ButterKnife.inject(this);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        initVariables();
        fetchBundleParams();
        clearPreferences();
        initPrimsgInputEvent();
        // The first load shows the loading animation, clears the list and scrolls to the newest
        // message.
        fetchPrimsgDetails(true, true, true, true);
    }

    @Override
    protected void onPause() {
        // Undoes what onResume and playback set up: the audio mode goes back to normal, the sensor
        // listener is removed, playback stops, the emoji panel hides and the wake lock is
        // released, so none of these outlive the visible screen.
        if (mAudioManager!=null) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }
        if (mSensorManager!=null) {
            mSensorManager.unregisterListener(this);
        }
        if (mAudioPlayer!=null) {
            mAudioPlayer.stop();
        }
        if (mPrimsgInput!=null) {
            mPrimsgInput.hideEmoji();
        }

        DisplayAdapter.releaseWakeLock(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mAudioPlayer!=null) {
            mAudioPlayer.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || mAudioManager == null) {
            return;
        }

        mfProximiny = event.values[0];
        double tempValue = 0;
        // Sums the squares of the first three sensor values and compares their root with 1. Values
        // 5,0,0 give 5 and select the speaker; values 0,0,0 give 0 and select the earpiece.
        for (int i=0; i<3; i++){
            tempValue += event.values[i]*event.values[i];
        }
        if(Math.sqrt(tempValue) >= 1){
            // 扬声器发声
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }
        else {
            // If audio was playing, it is paused before the mode switch and started again 200 ms
            // later on this thread's looper, so the route change happens between the pause and the
            // restart.
            final boolean wasPlaying = mAudioPlayer!=null && mAudioPlayer.isPlaying();
            if (wasPlaying) {
                // 停止声音
                mAudioPlayer.pause();
            }
            // 听筒发声
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            Handler handle = new Handler();
            if (wasPlaying) handle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mAudioPlayer!=null) {
                        mAudioPlayer.start();
                    }
                }
            }, 200);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    protected void onResume() {
        // Registration needs all three objects. Without a proximity sensor, getDefaultSensor gives
        // null, no listener is added and onSensorChanged never runs.
        if (mSensorManager != null && mProximiny != null && mAudioManager!=null) {
            //注册listener，第一个参数是Listener，第二个参数是所得传感器类型，第三个参数值获取传感器信息的频率
            mSensorManager.registerListener(this,
                    mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }

        // Paired with releaseWakeLock in onPause.
        DisplayAdapter.aquireWakeLock(this);
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the input component after the base class has seen it.
        if (mPrimsgInput!=null) {
            mPrimsgInput.handleResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onEmojiconBackspaceClicked() {
        if (mPrimsgInput!=null) {
            // Emoji panel edits go to the input component's text field, so these callbacks do
            // nothing before that component is built.
            EmojiconsFragment.backspace(mPrimsgInput.getPrimsgContent());
        }
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        if (mPrimsgInput!=null) {
            EmojiconsFragment.input(mPrimsgInput.getPrimsgContent(), emojicon);
        }
    }

    @Override
    public void onEventMainThread(NewPrimsgEvent primsg) {
        // The event content holds the sender id as decimal text, and a non-numeric value makes
        // parseInt throw. Only messages from the open conversation trigger a reload, which returns
        // to the newest page, clears the list and scrolls to the bottom without the loading
        // animation.
        int sender_id = Integer.parseInt(primsg.getContent());
        if (sender_id == mRecipientId) {
            mCursor = 0;
            fetchPrimsgDetails(false, true, true, false);
        }
    }

    private void initVariables() {
        mPrimsgInput = new PrimsgInputer(this);
        // The input component's root view is added into the injected wrapper, so injection must
        // come first.
        mMessageInputWrapper.addView(mPrimsgInput.getViewRoot());

        manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

        mAudioPlayer = new CustomAudioPlayer(this);
        mPrimsgs = new ArrayList<>();
        mAdapter = new PrimsgDetailsAdapter();
        mPrimsgDetailsList.setAdapter(mAdapter);
        // Pull-to-refresh drives the paging of older messages through PullToRefresh.
        mPrimsgDetailsList.setOnRefreshListener(new PullToRefresh());
        mPrimsgDetailsList.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list hides the soft keyboard while a view has focus. Returning
                // false passes the touch on to the list, so scrolling still works.
                if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    if  (getCurrentFocus() != null) {
                        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });

        //AudioManager为音频设备的音量(控制上扬声器还是听筒)，铃声模式（调整静音或者震动）
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            // getDefaultSensor gives null on devices without a proximity sensor, and onResume
            // checks for that.
            mProximiny = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);//默认为光电距离传感器。(Sensor.TYPE_PROXIMITY)
        }
    }


    private void fetchBundleParams() {
        // Must run before the first fetch, since fetchPrimsgDetails sends mRecipientId to the
        // server.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(KEY_RECIPIENT_NAME)) {
                mRecipientName = bundle.getString(KEY_RECIPIENT_NAME);
                mTitle.setText(mRecipientName);
            }
            if (bundle.containsKey(KEY_RECIPIENT_ID))
                mRecipientId = bundle.getInt(KEY_RECIPIENT_ID);
            if (bundle.containsKey(KEY_RECIPIENT_THUMBNAIL)){
                mRecipientThumbnailUrl = bundle.getString(KEY_RECIPIENT_THUMBNAIL);

            }
            if (bundle.containsKey(KEY_RECIPIENT_CONTENT)){
                mTalkerContent = bundle.getString(KEY_RECIPIENT_CONTENT);
            }
        }
    }

    private void clearPreferences() {
        //清除新私信的标识
        SharedPreferences notifyState = Database.getSharedPreferences();
        SharedPreferences.Editor editorNotifyState = notifyState.edit();
        // Marks the new-message flag as seen when the conversation opens; apply writes it in the
        // background.
        editorNotifyState.putString("notify_primsg_state", "old");
        editorNotifyState.apply();
    }

    private void initPrimsgInputEvent() {
        if (mPrimsgInput != null) {
            // Send callbacks update a message's status and redraw the list. Record callbacks
            // switch between the level meter and the countdown panel.
            mPrimsgInput.setOnPrimsgInputEventListener(new PrimsgInputer.EventListener() {
                @Override
                public void OnMsgSendSuccess(PriMsgBean primsg) {
                    if (primsg != null) {
                         primsg.status = PrimsgItem.PRIMSG_STATUS_SUCCESS;
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void OnMsgSendFailed(MEException.MEUserFriendlyException e, PriMsgBean primsg) {
                    if (primsg != null) {
                        primsg.status = PrimsgItem.PRIMSG_STATUS_FAILED;
                        mAdapter.notifyDataSetChanged();
                    }
                    ToastUtils.show(e.getErrorInfo(), Toast.LENGTH_SHORT);
                }

                @Override
                public void OnMsgSendStart(PriMsgBean primsg) {
                    // 已在列表中的消息（重发）只更新状态，否则追加到列表
                    if (primsgWeakViewMap.containsKey(primsg.hashCode())) {
                        // A resend passes a message that is already shown. Its entry in
                        // primsgWeakViewMap gives back the instance the list holds, so the status
                        // change appears on that row.
                        primsg = primsgWeakViewMap.get(primsg.hashCode()).get();
                    } else {
                        mPrimsgs.add(primsg);
                    }
                    // The status is set after the add, so a new row is drawn in the sending state.
                    primsg.status = PrimsgItem.PRIMSG_STATUS_SENDING;
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void OnRecordStart() {
                    mMic.setVisibility(View.VISIBLE);
                }

                @Override
                public void OnRecordUpdate(int leftTime, int amplitude) {
                    // Amplitude is capped at 13000, and anything below 3000 counts as silence:
                    // 2500 shows level 0, 8000 shows 8000 and 20000 shows 13000.
                    double vlaue = amplitude;
                    if (vlaue > 13000)
                        vlaue = 13000;
                    if (vlaue < 3000) {
                        vlaue = 0;
                    }
                    mMic.setLevel((int) vlaue);
                    // In the last 10 seconds of recording, the level meter gives way to a red
                    // countdown; a leftTime of 7 shows 7.
                    if (leftTime <= 10) {
                        mMic.setVisibility(View.GONE);
                        mCountdownPanel.setVisibility(View.VISIBLE);
                        mCountdownCountNum.setTextColor(Color.RED);
                        mCountdownCountNum.setText("" + leftTime);
                    } else {
                        mCountdownPanel.setVisibility(View.GONE);
                    }
                }

                @Override
                public void OnRecordStop() {
                    mMic.setVisibility(View.GONE);
                    mCountdownPanel.setVisibility(View.GONE);
                }

                @Override
                public void OnRecordAbort() {
                    mMic.setVisibility(View.GONE);
                    mCountdownPanel.setVisibility(View.GONE);
                }

                @Override
                public void OnRecordError(MEException.MEUserFriendlyException e) {
                    mMic.setVisibility(View.GONE);
                    mCountdownPanel.setVisibility(View.GONE);
                }

                @Override
                public void OnInputTouch() {
                    // Posting waits until the list has laid out before it jumps to the newest
                    // message.
                    mPrimsgDetailsList.getRefreshableView().post(new Runnable() {
                        @Override
                        public void run() {
                            mPrimsgDetailsList.getRefreshableView().setSelection(mPrimsgs.size() - 1);
                        }
                    });
                }
            });
        }
    }


    /**
     * @param isShowLoading 是否显示加载
     * @param isClear 是否清空
     * @param isToBottom 滚动到底部
     */
    private void fetchPrimsgDetails(
            final boolean isShowLoading, final boolean isClear, final boolean isToBottom, boolean triggerUser) {
        // triggerUser is passed unchanged to the API call.
        if (isShowLoading) {
            showLoadingAnim();
        }
         // Clearing happens before the request, so the list stays empty until onNext refills it.
         if (isClear)
             mPrimsgs.clear();

         // An id of -1 skips the request and shows a server data error toast instead.
         if(mRecipientId != -1) {
             PrimsgApi.fetchPrimsgs(Personalization.get().getUserAuthInfo().getId(),
                     mRecipientId, DETAIL_MSG_COUNT, mCursor, triggerUser)
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(new Observer<PrimsgDetailWrapper>() {
                         @Override
                         public void onCompleted() {
                             // onCompleted runs after onNext, so the new rows are already in
                             // mPrimsgs when the scroll position is chosen.
                             mPrimsgDetailsList.onRefreshComplete();
                             mAdapter.notifyDataSetChanged();
                             if(!isToBottom) {
                                 // After a pull-down the older page is prepended, so the row that
                                 // was first now sits at size minus mOldDataCount. For example, 20
                                 // rows plus a page of 20 gives 40 - 20 = 20, which keeps the view
                                 // in place. The 50 ms delay lets the list redraw first.
                                 final int pos = mPrimsgs.size() - mOldDataCount;
                                 new Handler().postDelayed(new Runnable() {
                                     @Override
                                     public void run() {
                                         mPrimsgDetailsList.getRefreshableView().
                                                 setSelection(pos < 0 ? 0 : pos);
                                     }
                                 }, 50);

                             }else{
                                 // Otherwise the list scrolls to the newest message once it has
                                 // laid out.
                                 mPrimsgDetailsList.getRefreshableView().post(new Runnable() {
                                     @Override
                                     public void run() {
                                         mPrimsgDetailsList.getRefreshableView().setSelection(mPrimsgs.size() - 1);
                                     }
                                 });

                             }

                             if (isShowLoading) {
                                 hideLoadingAnim();
                             }
                         }

                         @Override
                         public void onError(Throwable e) {
                             // Shows the message and ends the loading state. The list keeps the rows it already held.
                             if (!isClear && mCursor >= DETAIL_MSG_COUNT) {
                                 mCursor -= DETAIL_MSG_COUNT;
                             }
                             mPrimsgDetailsList.onRefreshComplete();
                             if (isShowLoading) {
                                 hideLoadingAnim();
                             }
                             Toast.makeText(PriMsgsDetailsActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                             e.printStackTrace();
                         }

                         @Override
                         public void onNext(PrimsgDetailWrapper item) {
                             // user_list is keyed by user id as text. The recipient's name and
                             // 80x80 photo, and the current user's 80x80 photo, are read from it.
                             mRecipientName = item.user_list.getAsJsonObject(mRecipientId+"").get("name").getAsString();
                             mRecipientThumbnailUrl = item.user_list.getAsJsonObject(mRecipientId+"").get("photo").getAsJsonObject().get("80x80").getAsString();
                             mCurUserThumbnailsUrl  = item.user_list.getAsJsonObject(Personalization.get().getUserAuthInfo().getId()+"").get("photo").getAsJsonObject().get("80x80").getAsString();
                             ActionBar actionBar = getSupportActionBar();
                             if (actionBar != null) {
                                 actionBar.setTitle(mRecipientName);
                             }

                             // An empty older page ends paging: only a toast is shown.
                             if (item.primsg_list.isEmpty() && mCursor > 0) {
                                 Toast.makeText(PriMsgsDetailsActivity.this, getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
                             } else {
                                 if (item.primsg_list != null) {
                                     // Each row is inserted at index 0, so a page listed as a, b,
                                     // c ends up as c, b, a ahead of the rows already held.
                                     for (PriMsgBean primsg : item.primsg_list) {
                                         mPrimsgs.add(0, primsg);
                                     }
                                 }

                                 // Runs for every page except an empty older one, so the recipient
                                 // is set again on each such page.
                                 mPrimsgInput.setRecipient(mRecipientId, Personalization.get().getAuthInfo().getId(), mRecipientName);

                                 // 默认回复内容
                                 if (!TextUtils.isEmpty(mTalkerContent)) {
                                     mPrimsgInput.mReplyPrimsgContent.setText(mTalkerContent);
                                     mPrimsgInput.reply();
                                 }
                             }
                         }
                     });
         }else{
             ToastUtils.show(getString(R.string.server_data_error), Toast.LENGTH_SHORT);
         }
    }

    /**
     * Binds an audio row to the shared player and keeps its play state right when list views are
     * recycled. The tag holds the position the view showed before. A view reused for another
     * position has its state stopped unless the tracked item's isPlay is 2. The view for
     * mPlayPosition takes over the tracked item's play state.
     */
    private void setAudioItem(final PrimsgAudioItem audioItem, final PriMsgBean primsg, final int position) {
        if (mPlayAudioItem != null) {
            if (audioItem.getTag() != null && position != (Integer)audioItem.getTag()) {
                if (mPlayAudioItem.isPlay != 2) {
                    audioItem.stopState();
                }
            }
            if (mPlayAudioItem.isPlay != 2) {
                if (position == mPlayPosition) {
                    mPlayAudioItem.setStatePlayAudioItem(audioItem);
                    mPlayAudioItem.startStatePlayAudio();
                }
            }
        }

        // Duration, media path and player are set on every bind. The tag is updated only after the
        // checks above, so those checks compare against the old position.
        audioItem.setVisibility(View.VISIBLE);
        audioItem.setAudioTime(primsg.data.millisecond);
        audioItem.setMediaPath(primsg.data.audio);
        audioItem.setAudioPlayer(mAudioPlayer);
        // 将AudioView和position关联
        audioItem.setTag(position);

        audioItem.setAudioClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click first stops the state of the tracked item. It then starts this item and
                // tracks it when its isPlay is 2, or stops playback when isPlay is 1.
                if (mPlayAudioItem!=null) {
                    mPlayAudioItem.stopState();
                }
                if (audioItem.isPlay == 2) {
                    audioItem.startPlay();
                    mPlayAudioItem = audioItem;
                    mPlayPosition = position;
                } else if (audioItem.isPlay == 1) {
                    if (mPlayAudioItem!=null) {
                        mPlayAudioItem.stopPlay();
                    } else {
                        audioItem.stopPlay();
                    }
                }

                // Marks the message as read through its weak entry. If that entry has been
                // collected, the unread flag is left as it is.
                int hash = primsg.hashCode();
                if (primsgWeakViewMap.containsKey(hash)) {
                    PriMsgBean weakPrimsg = primsgWeakViewMap.get(hash).get();
                    if(weakPrimsg != null) {
                        weakPrimsg.unread = 0;
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    /**
     * Row callbacks for one list position, fixed when getView builds the row; a new instance is
     * made on every getView call.
     */
    private class PrimsgItemEvent implements PrimsgItem.EventListener {

        private int mPosition;

        public PrimsgItemEvent(int position) {
            mPosition = position;
        }

        @Override
        public void OnDelStart() {
        }

        @Override
        public void OnDelError(MEException.MEUserFriendlyException e) {
            ToastUtils.show(getString(R.string.delete_failed), Toast.LENGTH_SHORT);
        }

        @Override
        public void OnDelSuccess(int position) {
            // Removes the row at the position the item reports, but only while that position is
            // still inside the list.
            if (mPrimsgs.size() > position) {
                mPrimsgs.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void OnDelComplete() {
        }

        @Override
        public void OnReportStart() {
        }

        @Override
        public void OnReportError(MEException.MEUserFriendlyException e) {
            ToastUtils.show(e.getErrorInfo(), Toast.LENGTH_SHORT);
        }

        @Override
        public void OnReportSuccess() {
            ToastUtils.show(getString(R.string.dub_comment_report_success), Toast.LENGTH_SHORT);
        }

        @Override
        public void OnReportComplete() {
        }

        @Override
        public void OnResend(PriMsgBean primsg) {
            if (mPrimsgInput != null) {
                if (primsg.type == PriMsgBean.PRIMSG_TYPE_PLAIN_TXT) {
                    mPrimsgInput.replyText(primsg);
                } else if (primsg.type == PriMsgBean.PRIMSG_TYPE_IMAGE) {
                    // 重发图片
                    mPrimsgInput.replyImage(primsg);
                } else if (primsg.type == PriMsgBean.PRIMSG_TYPE_AUDIO) {
                    // 重发语音
                    mPrimsgInput.replyAudio(primsg);
                }

            }

        }

        @Override
        public void OnInitAudioInstance(PrimsgAudioItem audioItem, PriMsgBean primsg) {
            // Audio rows are bound through setAudioItem with the position this handler was created
            // for.
            setAudioItem(audioItem, primsg, mPosition);
        }
    }

    /**
     * Reads straight from mPrimsgs, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    public class PrimsgDetailsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPrimsgs.size();
        }

        @Override
        public Object getItem(int position) {
            return mPrimsgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the message ids.
            return mPrimsgs.get(position).id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PriMsgBean primsg = mPrimsgs.get(position);
            // Each displayed message is registered in primsgWeakViewMap by hashCode, replacing any
            // earlier entry with the same key.
            primsgWeakViewMap.put(primsg.hashCode(), new WeakReference<PriMsgBean>(primsg));
            String thumbnail;
            // 对方与我的消息要不同的头像
            if (primsg.sender_id == Personalization.get().getAuthInfo().getId()) {
                  thumbnail = mCurUserThumbnailsUrl;
            } else {
                thumbnail = mRecipientThumbnailUrl;
            }
            PriMsgBean prevPrimsg = null; // 上一条消息
            // The previous message's time is passed to the row; the first row gets an empty string
            // instead.
            if (position > 0) prevPrimsg = mPrimsgs.get(position - 1);
            PrimsgItemEvent event = new PrimsgItemEvent(position);
            // A new PrimsgItem wraps convertView on every call, and its root view is what the list
            // shows.
            PrimsgItem mPrimsgItem = new PrimsgItem(PriMsgsDetailsActivity.this, primsg, convertView);
            mPrimsgItem.setOnPrimsgItemEventListener(event);
            mPrimsgItem.init(thumbnail, position, prevPrimsg != null ? prevPrimsg.time : "");

            return mPrimsgItem.getViewRoot();
        }
    }

    private class PullToRefresh implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Moves to the next older page and remembers the current size for the scroll position
            // in onCompleted. It then fetches without clearing or scrolling to the bottom, and
            // onError moves the cursor back if this fetch fails.
            mCursor += DETAIL_MSG_COUNT;
            mPrimsgDetailsList.setRefreshing(true);
            mOldDataCount = mPrimsgs.size();
            fetchPrimsgDetails(false, false, false, true);
        }

        /**
         * Pull-up does nothing; only older history is paged.
         */
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        }
    }
}
