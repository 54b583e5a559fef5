package com.telrotro.jinghan.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.mofun.widget.DottedSeekBar;
import com.telrotro.jinghan.R;

/**
 * The controller bar over a video: play button, progress, times and the repeat, subtitle and
 * full-screen switches. While the video plays (start) it hides itself AUTO_HIDE_DELAY after it
 * shows, unless setAutoHide(false); stop shows it for good. The EventListener is told when it
 * shows and hides.
 */
public class VideoControllerView extends FrameLayout {

    public interface EventListener {
        void onShow();

        void onHide();
    }

    public static final long AUTO_HIDE_DELAY = 3000;

    @InjectView(R.id.video_controller_root)
    public LinearLayout mVideoControllerRoot;
    @InjectView(R.id.video_controller_play_controller)
    public ImageView mVideoControllerPlayController;
    @InjectView(R.id.video_controller_progress)
    public DottedSeekBar mVideoControllerProgress;
    @InjectView(R.id.video_controller_time_current)
    public TextView mVideoControllerTimeCurrent;
    @InjectView(R.id.video_controller_duration)
    public TextView mVideoControllerDuration;
    @InjectView(R.id.video_controller_repeat_switch)
    public CheckBox mVideoControllerRepeatSwitch;
    @InjectView(R.id.video_controller_subtitle_switch)
    public CheckBox mVideoControllerSubtitleSwitch;
    @InjectView(R.id.video_controller_fullscreen_switch)
    public CheckBox mVideoControllerFullscreenSwitch;

    private EventListener mEventListener;
    private boolean mAutoHide = true;
    private boolean mPlaying;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public VideoControllerView(Context context) {
        this(context, null);
    }

    public VideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(R.layout.video_controller, this, false);
        addView(root);
        ButterKnife.inject(this, root);
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    public void setAutoHide(boolean autoHide) {
        mAutoHide = autoHide;
        if (!autoHide) {
            mHandler.removeCallbacks(mHide);
        }
    }

    /**
     * Only this view's own visibility counts, not its parents'.
     */
    @Override
    public boolean isShown() {
        return getVisibility() == View.VISIBLE;
    }

    public void show() {
        setVisibility(View.VISIBLE);
        if (mEventListener != null) {
            mEventListener.onShow();
        }
        scheduleHide();
    }

    public void hide() {
        mHandler.removeCallbacks(mHide);
        setVisibility(View.GONE);
        if (mEventListener != null) {
            mEventListener.onHide();
        }
    }

    /**
     * The video plays: the play button turns to pause and the bar hides after a while.
     */
    public void start() {
        mPlaying = true;
        mVideoControllerPlayController.setSelected(true);
        scheduleHide();
    }

    /**
     * The video stopped: the play button turns to play and the bar stays.
     */
    public void stop() {
        mPlaying = false;
        mVideoControllerPlayController.setSelected(false);
        mHandler.removeCallbacks(mHide);
        clearAnimation();
        if (!isShown()) {
            show();
        }
    }

    private void scheduleHide() {
        mHandler.removeCallbacks(mHide);
        if (mAutoHide && mPlaying) {
            mHandler.postDelayed(mHide, AUTO_HIDE_DELAY);
        }
    }

    public void disableSubtitleSwitch() {
        mVideoControllerSubtitleSwitch.setVisibility(View.GONE);
    }

    /**
     * Takes the touches on the bar, so they do not reach the video under it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scheduleHide();
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mHide);
        super.onDetachedFromWindow();
    }
}
