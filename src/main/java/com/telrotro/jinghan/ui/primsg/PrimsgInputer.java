/*
 * Builds the conversation input bar from primsg_inputer and turns text, a picked image or a
 * held-button recording into a PriMsgBean via newPrimsg. Every message goes through send(), which
 * reports the start and then, on the main thread, success with the server's id or failure. While
 * recording, mRecordTick repeats every 200 ms to report time left and amplitude, and it stops the
 * recording once MAX_RECORD_SECONDS have passed; stopRecord then sends or discards the file.
 * setRecipient must come before sending, otherwise the ids stay 0, and the host activity must pass
 * onActivityResult to handleResult for pictures to be sent.
 */
package com.telrotro.jinghan.ui.primsg;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lsjwzh.media.audiofactory.MP3Recorder;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.dto.primsg.ContentData;
import com.telrotro.jinghan.dto.primsg.PriMsgBean;
import com.telrotro.jinghan.server.api3.PrimsgApi;
import com.telrotro.jinghan.util.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.iwf.photopicker.utils.PhotoPickerIntent;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The input bar of a conversation: text (with emoji), a picture from the photo picker, or a voice
 * message recorded while the talk button is held (up to MAX_RECORD_SECONDS; sliding off the button
 * cancels). Each message is reported to the EventListener when it starts, and when it is sent or
 * has failed.
 */
public class PrimsgInputer {
    /**
     * Request code for the photo picker; handleResult ignores any other code.
     */
    public static final int REQUEST_PICK_IMAGE = 0x1101;
    public static final int MAX_RECORD_SECONDS = 60;
    /**
     * Shorter recordings are deleted with a toast instead of being sent.
     */
    public static final int MIN_RECORD_MILLIS = 1000;

    /**
     * The text being written; a caller may fill it with a default reply.
     */
    public EditText mReplyPrimsgContent;

    private final FragmentActivity mActivity;
    private final View mViewRoot;
    private final Button mTalkButton;
    private final View mEmojicons;
    private EventListener mListener;
    private int mRecipientId;
    private int mSenderId;
    private String mRecipientName;

    /**
     * Non-null only while recording; the tick and stopRecord both check it, so a second stop does
     * nothing.
     */
    private MP3Recorder mRecorder;
    private long mRecordStart;
    /**
     * Created on the constructing thread, so the recording ticks run on that thread's looper.
     */
    private final Handler mHandler = new Handler();

    public interface EventListener {
        void OnMsgSendSuccess(PriMsgBean primsg);

        void OnMsgSendFailed(MEException.MEUserFriendlyException e, PriMsgBean primsg);

        void OnMsgSendStart(PriMsgBean primsg);

        void OnRecordStart();

        void OnRecordUpdate(int leftTime, int amplitude);

        void OnRecordStop();

        void OnRecordAbort();

        void OnRecordError(MEException.MEUserFriendlyException e);

        void OnInputTouch();
    }

    public PrimsgInputer(FragmentActivity activity) {
        mActivity = activity;
        // Inflated without a parent; the caller adds getViewRoot() to its own layout.
        mViewRoot = LayoutInflater.from(activity).inflate(R.layout.primsg_inputer, null);
        mReplyPrimsgContent = (EditText) mViewRoot.findViewById(R.id.primsg_content);
        mTalkButton = (Button) mViewRoot.findViewById(R.id.primsg_talk);
        mEmojicons = mViewRoot.findViewById(R.id.primsg_emojicons);

        mReplyPrimsgContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideEmoji();
                if (mListener != null) {
                    mListener.OnInputTouch();
                }
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement.
                return false;
            }
        });
        mViewRoot.findViewById(R.id.primsg_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        mViewRoot.findViewById(R.id.primsg_voice_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between the talk button and the text field, so exactly one of them is
                // visible.
                boolean toVoice = mTalkButton.getVisibility() != View.VISIBLE;
                mTalkButton.setVisibility(toVoice ? View.VISIBLE : View.GONE);
                mReplyPrimsgContent.setVisibility(toVoice ? View.GONE : View.VISIBLE);
                hideEmoji();
            }
        });
        mViewRoot.findViewById(R.id.primsg_emoji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEmojicons.getVisibility() == View.VISIBLE) {
                    hideEmoji();
                } else {
                    mActivity.getSupportFragmentManager().beginTransaction()
                            .replace(R.id.primsg_emojicons, EmojiconsFragment.newInstance(false)).commitAllowingStateLoss();
                    mEmojicons.setVisibility(View.VISIBLE);
                }
            }
        });
        mViewRoot.findViewById(R.id.primsg_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPickerIntent intent = new PhotoPickerIntent(mActivity);
                // Only one photo, with the camera offered.
                intent.setPhotoCount(1);
                intent.setShowCamera(true);
                mActivity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        });
        mTalkButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecord();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Released off the button: the recording is dropped.
                        boolean inside = event.getY() >= 0 && event.getY() <= v.getHeight();
                        stopRecord(!inside);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        stopRecord(true);
                        break;
                }
                // Taking every event ensures the button keeps receiving the move and up events
                // after the down.
                return true;
            }
        });
    }

    public View getViewRoot() {
        return mViewRoot;
    }

    public EditText getPrimsgContent() {
        return mReplyPrimsgContent;
    }

    public void setOnPrimsgInputEventListener(EventListener listener) {
        mListener = listener;
    }

    public void setRecipient(int recipientId, int senderId, String recipientName) {
        mRecipientId = recipientId;
        mSenderId = senderId;
        mRecipientName = recipientName;
    }

    /**
     * Gets the text input ready for the reply in mReplyPrimsgContent: text mode, cursor at the end.
     */
    public void reply() {
        mTalkButton.setVisibility(View.GONE);
        mReplyPrimsgContent.setVisibility(View.VISIBLE);
        mReplyPrimsgContent.requestFocus();
        mReplyPrimsgContent.setSelection(mReplyPrimsgContent.getText().length());
    }

    public void hideEmoji() {
        mEmojicons.setVisibility(View.GONE);
    }

    /**
     * Takes the picture chosen in the photo picker and sends it.
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Only the first selected path is used, for both the original and the small image.
        List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
        if (photos != null && photos.size() > 0 && !TextUtils.isEmpty(photos.get(0))) {
            PriMsgBean primsg = newPrimsg(PriMsgBean.PRIMSG_TYPE_IMAGE);
            primsg.data.file_ori = photos.get(0);
            primsg.data.file_s = photos.get(0);
            replyImage(primsg);
        }
    }

    private void sendText() {
        String content = mReplyPrimsgContent.getText().toString();
        // Whitespace-only text is refused, but the text is otherwise sent untrimmed, e.g. "  hi "
        // goes out as it is.
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtils.show(mActivity.getString(R.string.primsg_empty_content), Toast.LENGTH_SHORT);
            return;
        }
        PriMsgBean primsg = newPrimsg(PriMsgBean.PRIMSG_TYPE_PLAIN_TXT);
        primsg.data.content = content;
        // The field is cleared before the request ends, so on failure the text survives only in
        // the primsg given to OnMsgSendFailed.
        mReplyPrimsgContent.setText("");
        replyText(primsg);
    }

    /**
     * Sends (or sends again) a text message.
     */
    public void replyText(PriMsgBean primsg) {
        send(primsg, PrimsgApi.sendText(primsg));
    }

    /**
     * Uploads and sends (or sends again) the picture at data.file_ori.
     */
    public void replyImage(PriMsgBean primsg) {
        send(primsg, PrimsgApi.sendImage(primsg, mActivity).subscribeOn(Schedulers.io()));
    }

    /**
     * Uploads and sends (or sends again) the voice message at data.audio.
     */
    public void replyAudio(PriMsgBean primsg) {
        send(primsg, PrimsgApi.sendAudio(primsg).subscribeOn(Schedulers.io()));
    }

    private void send(final PriMsgBean primsg, Observable<HashMap> request) {
        if (mListener != null) {
            // Fires before the request is subscribed, so the listener can show the message as
            // pending.
            mListener.OnMsgSendStart(primsg);
        }
        // Moves every listener call onto the main thread, whichever scheduler the request ran on.
        request.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HashMap>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mListener != null) {
                            // Any other error is wrapped so that the listener always gets an
                            // MEUserFriendlyException.
                            mListener.OnMsgSendFailed(e instanceof MEException.MEUserFriendlyException
                                    ? (MEException.MEUserFriendlyException) e
                                    : new MEException.MEUserFriendlyException(e), primsg);
                        }
                    }

                    @Override
                    public void onNext(HashMap result) {
                        // Takes the server-assigned id when the reply carries a numeric "id";
                        // otherwise primsg keeps the id it already had.
                        if (result != null && result.get("id") instanceof Number) {
                            primsg.id = ((Number) result.get("id")).intValue();
                        }
                        if (mListener != null) {
                            mListener.OnMsgSendSuccess(primsg);
                        }
                    }
                });
    }

    /**
     * A message from the signed-in user to the recipient, dated now; it shows on the sender's side.
     */
    private PriMsgBean newPrimsg(int type) {
        PriMsgBean primsg = new PriMsgBean();
        primsg.type = type;
        primsg.sender_id = mSenderId;
        // The sender is also the owner, which marks the message as the user's own.
        primsg.owner_id = mSenderId;
        primsg.receiver_id = mRecipientId;
        primsg.receiver_name = mRecipientName;
        // Local time with Locale.US, so the digits stay ASCII whatever the device language.
        primsg.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        primsg.data = new ContentData();
        return primsg;
    }

    private void startRecord() {
        File dir = new File(AppConfig.getRecordDir());
        dir.mkdirs();
        // The millisecond timestamp keeps each file name distinct.
        mRecorder = new MP3Recorder(new File(dir, "primsg_" + System.currentTimeMillis() + ".mp3"));
        try {
            mRecorder.start();
        } catch (Exception e) {
            // Any start failure drops the recorder, so later ticks and stops do nothing.
            mRecorder = null;
            if (mListener != null) {
                mListener.OnRecordError(new MEException.MEUserFriendlyException(mActivity.getString(R.string.primsg_record_failed)));
            }
            return;
        }
        // Timing starts only once the recorder has actually started.
        mRecordStart = System.currentTimeMillis();
        if (mListener != null) {
            mListener.OnRecordStart();
        }
        // Posted at once, so the first update comes right away rather than after 200 ms.
        mHandler.post(mRecordTick);
    }

    private final Runnable mRecordTick = new Runnable() {
        @Override
        public void run() {
            if (mRecorder == null) {
                return;
            }
            // Example: after 12,500 ms elapsed, 60 - 12 = 48 seconds remain; at 60,000 ms leftTime
            // is 0 and the recording stops and is sent.
            int leftTime = MAX_RECORD_SECONDS - (int) ((System.currentTimeMillis() - mRecordStart) / 1000);
            if (leftTime <= 0) {
                stopRecord(false);
                return;
            }
            if (mListener != null) {
                mListener.OnRecordUpdate(leftTime, mRecorder.getMaxAmplitude());
            }
            mHandler.postDelayed(this, 200);
        }
    };

    /**
     * Ends the recording; it is sent unless cancelled or shorter than MIN_RECORD_MILLIS.
     */
    private void stopRecord(boolean cancel) {
        if (mRecorder == null) {
            return;
        }
        // Removes the pending tick so that no update follows the stop.
        mHandler.removeCallbacks(mRecordTick);
        MP3Recorder recorder = mRecorder;
        // Cleared before stopping, so a touch event or tick arriving during the stop returns
        // early.
        mRecorder = null;
        // Measured at release, before the stop itself, so the stop's own time is not counted.
        int millis = (int) (System.currentTimeMillis() - mRecordStart);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // nothing was recorded
            cancel = true;
        }
        // Example: a 800 ms release deletes the file, shows the too-short toast and reports
        // OnRecordAbort; a cancel deletes it without the toast.
        if (cancel || millis < MIN_RECORD_MILLIS) {
            recorder.getFile().delete();
            if (!cancel) {
                ToastUtils.show(mActivity.getString(R.string.primsg_record_too_short), Toast.LENGTH_SHORT);
            }
            if (mListener != null) {
                mListener.OnRecordAbort();
            }
            return;
        }
        if (mListener != null) {
            mListener.OnRecordStop();
        }
        PriMsgBean primsg = newPrimsg(PriMsgBean.PRIMSG_TYPE_AUDIO);
        primsg.data.audio = recorder.getFile().getAbsolutePath();
        // The length sent is the measured hold time in milliseconds, not a length read from the
        // file.
        primsg.data.millisecond = millis;
        replyAudio(primsg);
    }
}
