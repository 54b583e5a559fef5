/*
 * Wraps an inflated comment bar and turns its taps and touches into EventListener calls. A send
 * tap passes the typed text along with the current MessageType, and switchMessageType swaps the
 * text box and send button for the hold-to-talk button. Holding that button runs startRecord,
 * which creates an MP3Recorder and posts mRecordTick every TICK ms on the main thread to report
 * the mic level and the seconds left. Release, cancel or the time running out runs stopRecord,
 * which hands the stopped recorder to onVoiceRecordEnd. mRecorder is the shared state: it is set
 * while a recording runs and cleared when it stops or fails to start.
 */
package com.telrotro.jinghan.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lsjwzh.media.audiofactory.MP3Recorder;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;

import java.io.File;
import java.io.IOException;

/**
 * The bar in which a comment is written: a text box (or, in voice mode, a hold-to-talk button),
 * an emoji switch and the send button. It tells its EventListener what the user does; a voice
 * comment is recorded while the button is held, for at most the max record duration, with a
 * countdown over its last COUNT_DOWN seconds.
 */
public class MessageInputer {

    public enum MessageType {
        Text, Voice, Recommend
    }

    public interface EventListener {
        void onTextMessageSend(String content, MessageType messageType);

        void onVoiceRecordStart();

        void onVoiceRecordEnd(MP3Recorder voiceFile);

        void onSwitchInputType(MessageType inputType);

        void onShowEmojiPanel();

        void onHideEmojiPanel();

        void onEditTextClick();

        void onShowMicPanel();

        void onHideMicPanel();

        void onSetMicLevel(int level);

        void onShowCountDownPanel();

        void onHideCountDownPanel();

        void onSetCountDownNum(int num);
    }

    /**
     * Told of taps on the text box, in place of its own reaction, while set.
     */
    public interface ContentActionListener {
        void onClick(View v);
    }

    /**
     * Seconds before the limit at which the countdown begins; with the default 60-second limit it
     * appears once 50 whole seconds have passed.
     */
    private static final int COUNT_DOWN = 10;
    /**
     * Milliseconds between record ticks, so the mic level and countdown update about ten times a
     * second.
     */
    private static final long TICK = 100;

    private final Context mContext;
    private final View mViewRoot;
    private final EditText mEditText;
    private final Button mSendButton;
    private final Button mRecordButton;
    private final View mBackButton;
    private final TextView mSwitchButton;
    private EventListener mEventListener;
    private ContentActionListener mContentActionListener;
    /**
     * Starts as Text; only switchMessageType changes it, and the send tap reports it along with
     * the text.
     */
    private MessageType mMessageType = MessageType.Text;
    /**
     * Tracks whether the emoji panel was last asked to show, so the emoji button alternates
     * between show and hide calls.
     */
    private boolean mEmojiShown;
    /**
     * Limit of one recording in seconds; mRecordTick stops the recording once it is reached.
     */
    private int mMaxRecordDuration = 60;
    private MP3Recorder mRecorder;
    /**
     * Wall-clock start of the current recording in milliseconds, set only after the recorder has
     * started.
     */
    private long mRecordStart;
    /**
     * Bound to the main looper, so the ticks run on the UI thread alongside the touch events that
     * start and stop recording.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRecordTick = new Runnable() {
        @Override
        public void run() {
            // A tick that was already posted when recording stopped finds no recorder and ends
            // without posting again.
            if (mRecorder == null) {
                return;
            }
            if (mEventListener != null) {
                // The peak amplitude is scaled to the mic view's level range, multiplying before
                // dividing so integer division keeps precision; a peak of 16384 gives about half
                // of MAX_LEVEL.
                mEventListener.onSetMicLevel(mRecorder.getMaxAmplitude() * AudioRecordMicView.MAX_LEVEL / 32768);
            }
            // Whole seconds left, with elapsed time truncated: with a 60-second limit and 52.3 s
            // elapsed, 52 seconds count as passed and left is 8.
            int left = mMaxRecordDuration - (int) ((System.currentTimeMillis() - mRecordStart) / 1000);
            if (left <= 0) {
                stopRecord();
                return;
            }
            // The show call repeats on every tick during the last seconds, while the number
            // changes only once per second.
            if (left <= COUNT_DOWN && mEventListener != null) {
                mEventListener.onShowCountDownPanel();
                mEventListener.onSetCountDownNum(left);
            }
            // Reposting itself keeps the loop going until stopRecord removes it or the limit is
            // reached.
            mHandler.postDelayed(this, TICK);
        }
    };

    public MessageInputer(Context context) {
        mContext = context;
        mViewRoot = LayoutInflater.from(context).inflate(R.layout.message_inputer, null);
        mEditText = (EditText) mViewRoot.findViewById(R.id.message_inputer_edit);
        mSendButton = (Button) mViewRoot.findViewById(R.id.message_inputer_send);
        mRecordButton = (Button) mViewRoot.findViewById(R.id.message_inputer_record);
        mBackButton = mViewRoot.findViewById(R.id.message_inputer_back);
        mSwitchButton = (TextView) mViewRoot.findViewById(R.id.message_inputer_switch);

        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEventListener != null) {
                    mEventListener.onTextMessageSend(mEditText.getText().toString(), mMessageType);
                }
            }
        });
        // A set ContentActionListener takes over the tap entirely, so the emoji flag and
        // onEditTextClick are skipped.
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContentActionListener != null) {
                    mContentActionListener.onClick(v);
                    return;
                }
                // A tap on the text box counts as leaving the emoji panel, so the next emoji tap
                // asks to show it again.
                mEmojiShown = false;
                if (mEventListener != null) {
                    mEventListener.onEditTextClick();
                }
            }
        });
        mViewRoot.findViewById(R.id.message_inputer_emoji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmojiShown = !mEmojiShown;
                if (mEventListener != null) {
                    if (mEmojiShown) {
                        mEventListener.onShowEmojiPanel();
                    } else {
                        mEventListener.onHideEmojiPanel();
                    }
                }
            }
        });
        mSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMessageType(mMessageType == MessageType.Voice ? MessageType.Text : MessageType.Voice);
            }
        });
        mRecordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on down keeps this button receiving the up or cancel that ends
                // the recording; other actions, such as moves, are not consumed.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecord();
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        stopRecord();
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    public void setContentActionListener(ContentActionListener listener) {
        mContentActionListener = listener;
    }

    public View getViewRoot() {
        return mViewRoot;
    }

    public EditText getEditText() {
        return mEditText;
    }

    public Button getSendButton() {
        return mSendButton;
    }

    public View getBackButton() {
        return mBackButton;
    }

    public MessageType getMessageType() {
        return mMessageType;
    }

    /**
     * The longest voice comment, in seconds.
     */
    public void setMaxRecordDuration(int seconds) {
        mMaxRecordDuration = seconds;
    }

    /**
     * Marks the comment as a reply to name ("" for none): the reply prefix shows as the text box's
     * hint.
     */
    public void setRefUser(String name) {
        // A null hint clears it when there is no reply target.
        mEditText.setHint(TextUtils.isEmpty(name) ? null : mContext.getString(R.string.message_inputer_reply_to, name));
    }

    /**
     * Text and Recommend take typed text; Voice takes a held recording.
     */
    public void switchMessageType(MessageType messageType) {
        mMessageType = messageType;
        boolean voice = messageType == MessageType.Voice;
        mEditText.setVisibility(voice ? View.GONE : View.VISIBLE);
        mRecordButton.setVisibility(voice ? View.VISIBLE : View.GONE);
        mSendButton.setVisibility(voice ? View.GONE : View.VISIBLE);
        // Recommend mode hides the switch button, so the user cannot toggle to voice from there.
        mSwitchButton.setVisibility(messageType == MessageType.Recommend ? View.GONE : View.VISIBLE);
        // The switch label names the mode that a tap would switch to.
        mSwitchButton.setText(voice ? R.string.message_inputer_text : R.string.message_inputer_voice);
        if (mEventListener != null) {
            mEventListener.onSwitchInputType(messageType);
        }
    }

    public void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    private void startRecord() {
        // Each recording gets a file in the record dir named by the current time, and the folders
        // are created first if absent.
        File file = new File(AppConfig.getRecordDir(), "comment_" + System.currentTimeMillis() + ".mp3");
        file.getParentFile().mkdirs();
        mRecorder = new MP3Recorder(file);
        try {
            mRecorder.start();
        } catch (IOException e) {
            // On a failed start the recorder is cleared, so the later release finds nothing to
            // stop and the listener hears nothing.
            mRecorder = null;
            Toast.makeText(mContext, R.string.primsg_record_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        mRecordStart = System.currentTimeMillis();
        mRecordButton.setText(R.string.message_inputer_release_to_send);
        if (mEventListener != null) {
            mEventListener.onVoiceRecordStart();
            mEventListener.onShowMicPanel();
        }
        // The first tick runs one TICK after the start.
        mHandler.postDelayed(mRecordTick, TICK);
    }

    private void stopRecord() {
        // Guards against a release after a failed start, or after the limit has already stopped
        // the recording.
        if (mRecorder == null) {
            return;
        }
        // Ticks are removed and the field is cleared before the recorder stops, so a pending tick
        // cannot touch a stopped recorder.
        mHandler.removeCallbacks(mRecordTick);
        MP3Recorder recorder = mRecorder;
        mRecorder = null;
        recorder.stop();
        mRecordButton.setText(R.string.message_inputer_hold_to_talk);
        if (mEventListener != null) {
            mEventListener.onHideMicPanel();
            mEventListener.onHideCountDownPanel();
            // The listener gets the stopped recorder itself, after both panels are hidden.
            mEventListener.onVoiceRecordEnd(recorder);
        }
    }
}
