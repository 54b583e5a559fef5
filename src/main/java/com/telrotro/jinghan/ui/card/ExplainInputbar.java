/*
 * A comment input bar that hosts a MessageInputer and an emoji panel, and sends text or
 * recorded-audio comments on a micro-blog message. The bar registers itself as the inputer's
 * listener, so typing, recording, emoji and mic events arrive through the EventListener callbacks
 * here. Those callbacks toggle the mask, mic and countdown views passed in through setData. Text
 * goes straight to MicroBlogApi.createComment, while audio is first uploaded and its duration
 * measured, then sent the same way. A draft in tempText survives collapsing the bar and is
 * restored when it opens again, and the Event callback fires when a createComment request
 * completes or fails.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lsjwzh.media.audiofactory.MP3Recorder;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.UploadResult;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.media.MediaPlayerPool;
import com.telrotro.jinghan.provider.Uploader;
import com.telrotro.jinghan.server.IUpload;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.AudioRecordMicView;
import com.telrotro.jinghan.widget.MessageInputer;
import com.telrotro.net.ResponseResultException;
import com.rockerhieu.emojicon.EmojiconsFragment;

import java.io.File;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The mask, mic, countdown and main-root views are null until setData runs, so the callbacks that
 * touch them need that call first.
 */
public class ExplainInputbar extends LinearLayout implements MessageInputer.EventListener{

    private Context mContext;
    private View mRootView;

    @InjectView(R.id.comment_message_input_bar)
    FrameLayout mCommentMessageInputBar;
    @InjectView(R.id.emojicons)
    FrameLayout mEmojicons;
    public MessageInputer mMsgInputer;

    private MicroBlogDetail mDetail;

    private boolean mIsExplCheckPassed = false;
    /**
     * Id of the message being commented on; it is the comment target whenever mTargetId is not
     * positive.
     */
    private long mMsgId = 0L;
    /**
     * Draft saved when the bar collapses and put back by displayMessageInputBar; it is emptied
     * after a text send so sent text is not restored.
     */
    private String tempText = "";
    /**
     * When positive, comments go to this id as type 2 instead of to mMsgId as type 1.
     */
    private long mTargetId = 0L;
    TextView mCountDown;
    LinearLayout mCommentMask;
    FrameLayout mActivityMainRoot;
    AudioRecordMicView mMic;
    /**
     * Resource format string, filled with the current number in onSetCountDownNum.
     */
    String count_down;

    private Event mEvent;

    public ExplainInputbar(Context context) {
        super(context);
        init(context);
    }

    public ExplainInputbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExplainInputbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Order matters: the layout must be inflated and injected before initBottomView adds the
     * inputer's root into mCommentMessageInputBar. The context is cast to ActionBarBaseActivity to
     * reach its fragment manager, so this view can only be created inside such an activity.
     */
    private void init(Context context){
        count_down = getResources().getString(R.string.count_down);
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.expl_input_bar, this, true);
        ButterKnife.inject(this, mRootView);

        /** emotion keyboard */
        EmojiconsFragment emoji_fragment = EmojiconsFragment.newInstance(false);
        ((ActionBarBaseActivity)mContext).getSupportFragmentManager().beginTransaction().replace(R.id.emojicons, emoji_fragment, "emojicon").commit();

        // The inputer is built in code, and registering this view as its listener routes all its
        // input events to the callbacks below.
        mMsgInputer = new MessageInputer(mContext);
        mMsgInputer.setEventListener(this);

        initBottomView();
    }

    /**
     * True between displayMessageInputBar and the next displayToolBar; onKeyDown reads it to
     * decide whether the back key collapses the bar.
     */
    private boolean mIsDisplayCommentInputbar = false;

    private void initBottomView(){

        // The inputer's back button only hides the keyboard; the draft and
        // mIsDisplayCommentInputbar are left as they are.
        mMsgInputer.getBackButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMsgInputer.hideSoftInput();
            }
        });

        // Makes the inputer's root fill the host FrameLayout, centered.
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layout.gravity = Gravity.CENTER;           //这里使用LayoutParams

        mMsgInputer.getViewRoot().setLayoutParams(layout);

        mCommentMessageInputBar.addView(mMsgInputer.getViewRoot());
    }

    /**
     * Collapses the input. A non-empty field is saved into tempText before being cleared, so an
     * empty field never overwrites an earlier draft. The hint is cleared too, which drops the
     * prefix a text send would prepend.
     */
    public void displayToolBar(){
        findViewById(R.id.emojicons).setVisibility(GONE);

        if (!mMsgInputer.getEditText().getText().toString().equals("")){
            tempText = mMsgInputer.getEditText().getText().toString();
        }
        mMsgInputer.getEditText().setText("");
        mMsgInputer.getEditText().setHint("");
        mMsgInputer.hideSoftInput();
        mIsDisplayCommentInputbar = false;
    }

    /**
     * Marks the bar shown, focuses the field, opens the keyboard and restores the draft; tempText
     * itself is kept until a text send empties it.
     */
    public void displayMessageInputBar(){
        mIsDisplayCommentInputbar = true;
        mMsgInputer.getEditText().requestFocus();
        mMsgInputer.showSoftInput();
        mMsgInputer.getEditText().setText(tempText);
    }

    public interface Event{
        void sendCommentComplete();
    }

    /**
     * Only one listener is held; a later call replaces it, and with null no notification is sent.
     */
    public void setEvent(Event event){
        mEvent = event;
    }

    /**
     * Must be called before any recording, countdown or focus callback, since those use the mic,
     * countdown and mask views stored here.
     */
    public void setData(MicroBlogDetail detail, FrameLayout activityMainRoot, long msgId, AudioRecordMicView mic, TextView countDown, LinearLayout commentMask){
        mCountDown = countDown;
        mMic = mic;
        mMsgId = msgId;
        mDetail = detail;
        mActivityMainRoot = activityMainRoot;
        mCommentMask = commentMask;
        
    }

    @Override
    public void onTextMessageSend(String content, MessageInputer.MessageType inputType) {
        // Null or empty content only shows a toast; a string of spaces is not empty and is sent.
        if (content != null && !content.equals("")) {
            // The button stays disabled until sendComment's completion or error callback turns it
            // back on.
            mMsgInputer.getSendButton().setEnabled(false);
            mMsgInputer.getSendButton().setText(mContext.getString(R.string.expl_comment_sending));

            String realContent = "";
            // A non-null hint is prepended: hint 'A: ' with content 'hi' sends 'A: hi', and an
            // empty hint leaves the content unchanged. It must be read here, before displayToolBar
            // below clears it.
            if (mMsgInputer.getEditText().getHint() != null){
                realContent = mMsgInputer.getEditText().getHint() + content;
            }else{
                realContent = content;
            }
            sendPlainTxtComment(realContent);
            // Together with clearing the field before displayToolBar, this keeps the sent text
            // from coming back as a draft.
            tempText = "";


            mMsgInputer.getEditText().setText("");
            mMsgInputer.getEditText().clearFocus();
            mMsgInputer.hideSoftInput();
            displayToolBar();
            // Hides the mask that focusing the field showed, and the emoji panel.
            mCommentMask.setVisibility(GONE);
            findViewById(R.id.emojicons).setVisibility(GONE);
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.empty_comment), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The text sent with the audio is the hint if it is non-empty, otherwise the typed text; the
     * two are never combined, and with neither an empty string is sent.
     */
    private void sendAudioComment(File mp3){
        String mReplyContent = "";
        if (mMsgInputer.getEditText().getHint() != null && !TextUtils.isEmpty(mMsgInputer.getEditText().getHint().toString())) {
            mReplyContent += mMsgInputer.getEditText().getHint();
        }
        if (TextUtils.isEmpty(mReplyContent))
        {
            mReplyContent += mMsgInputer.getEditText().getText().toString();
        }
        doUpload(mp3, mReplyContent);
    }

    /**
     * Shared by text and audio sends: audio is the uploaded file name and timeLength its duration,
     * which are empty and 0 for text. Results are observed on the main thread because the
     * callbacks change the send button and show toasts.
     */
    private void sendComment(String audio, long timeLength, String content, boolean isSetTop){
        MicroBlogApi.createComment(
                mTargetId > 0 ? mTargetId : mMsgId,
                mTargetId > 0 ? 2 : 1,  // 1主   2回复
                audio,
                timeLength,
                content,
                isSetTop
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<HashMap>() {
            // Both this path and the error path re-enable the send button, clear the referenced
            // user and notify mEvent, so the host is told in either case.
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                if (mEvent != null){
                    mEvent.sendCommentComplete();
                }
                mMsgInputer.getSendButton().setEnabled(true);
                mMsgInputer.getSendButton().setText(mContext.getString(R.string.send));
                mMsgInputer.setRefUser("");
            }

            @Override
            public void doOnError(Throwable e) {
                mMsgInputer.getSendButton().setEnabled(true);
                mMsgInputer.getSendButton().setText(mContext.getString(R.string.send));

                // Server-reported failures show the server's own message; any other error shows
                // the generic failure text.
                if (e instanceof ResponseResultException)
                    ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                else
                    ToastUtils.show(mContext.getString(R.string.comment_failed), Toast.LENGTH_SHORT);

                mMsgInputer.setRefUser("");
                if (mEvent != null){
                    mEvent.sendCommentComplete();
                }
            }

            @Override
            public void doOnNext(HashMap item) {
                Toast.makeText(mContext, R.string.mofunshow_cmt_success, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * A plain-text comment has no audio, a zero duration and isSetTop false.
     */
    private void sendPlainTxtComment(String content) {
        sendComment("",0L,content,false);
    }

    @Override
    public void onVoiceRecordStart() {

    }

    /**
     * Order matters: sendAudioComment reads the hint and text before they are cleared here and by
     * displayToolBar. Because the field is emptied before displayToolBar, the typed text, already
     * sent with the audio, is not kept as a draft.
     */
    @Override
    public void onVoiceRecordEnd(MP3Recorder voiceFile) {
        mCommentMask.setVisibility(GONE);
        findViewById(R.id.emojicons).setVisibility(GONE);
        sendAudioComment(voiceFile.getFile());
        mMsgInputer.getEditText().setText("");
        mMsgInputer.getEditText().clearFocus();
        mMsgInputer.hideSoftInput();
        displayToolBar();
    }

    @Override
    public void onSwitchInputType(MessageInputer.MessageType inputType) {
        // In text mode, gaining focus shows the keyboard and the mask, and losing focus collapses
        // the bar; the collapse is skipped if the inputer has already left text mode.
        if (inputType == MessageInputer.MessageType.Text) {
            mMsgInputer.getEditText().setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {
                        mMsgInputer.showSoftInput();
                        mCommentMask.setVisibility(VISIBLE);
                    }
                    else {
                        if (mMsgInputer.getMessageType() == MessageInputer.MessageType.Text){
                            mMsgInputer.hideSoftInput();
                            displayToolBar();
                        }
                    }
                }
            });

        }else{
            // In any other mode the focus listener is removed, so focus no longer opens the
            // keyboard or mask, and both the keyboard and the emoji panel are hidden.
            mMsgInputer.getEditText().setOnFocusChangeListener(null);
            mMsgInputer.hideSoftInput();
            mEmojicons.setVisibility(GONE);
        }
    }

    /**
     * Returns true when it collapsed an open bar and false when nothing was open, leaving the key
     * to the caller.
     */
    public boolean onKeyDown(){
        if (mIsDisplayCommentInputbar){
            displayToolBar();
        }else{
            return false;
        }

        return true;
    }

    @Override
    public void onShowEmojiPanel() {
        // Hiding the keyboard leaves only the emoji panel showing.
        mEmojicons.setVisibility(VISIBLE);
        mMsgInputer.hideSoftInput();
    }

    @Override
    public void onHideEmojiPanel() {
        mEmojicons.setVisibility(GONE);
    }

    @Override
    public void onEditTextClick() {
        mEmojicons.setVisibility(GONE);
    }

    @Override
    public void onShowMicPanel() {
        mMic.setVisibility(VISIBLE);
    }

    @Override
    public void onHideMicPanel() {
        mMic.setVisibility(GONE);
    }

    @Override
    public void onSetMicLevel(int level) {
        mMic.setLevel(level);
    }

    @Override
    public void onShowCountDownPanel() {
        mCountDown.setVisibility(VISIBLE);
    }

    @Override
    public void onHideCountDownPanel() {
        mCountDown.setVisibility(GONE);
    }

    @Override
    public void onSetCountDownNum(int num) {
        // num is turned into a string before formatting, so 5 fills in as '5'. The result is
        // parsed as HTML, so markup in the resource string is rendered.
        mCountDown.setText(Html.fromHtml(String.format(count_down,num+"")));
    }

    /**
     * Uploader calls onPostExecute with the result, and a null result only shows a failure toast.
     * On success the local mp3 is loaded to read its duration and the player is released. The
     * uploaded file name and that duration then go to sendComment.
     */
    private void doUpload(File file, final String content){
        new Uploader(){
            @Override
            protected void onPostExecute(final UploadResult uploadResult) {
                if (uploadResult != null) {
                    MediaPlayerPool.getPreparedMedia(file.getAbsolutePath())
                            .subscribe(new SubscriberBase<MediaPlayerCompat>() {
                                @Override
                                public void doOnNext(MediaPlayerCompat mediaPlayer) {
                                    // A null player gives a duration of 0 instead of stopping the
                                    // send.
                                    long mTimeLength = mediaPlayer == null ? 0 : mediaPlayer.getDuration();
                                    MediaPlayerPool.release(file.getAbsolutePath());
                                    sendComment(uploadResult.getFilename(), mTimeLength, content, false);
                                }
                            })
                    ;
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.comment_failed), Toast.LENGTH_SHORT).show();
                }
                // Runs after this override has handled the result.
                super.onPostExecute(uploadResult);
            }
        }.upload(file, IUpload.FileType.mp3, false);
    }
}
