/*
 * A control bar for the study video screen, without a play button, built as a FrameLayout that
 * fills itself with the study_video_controller layout. Construction inflates that layout, lets
 * ButterKnife bind the progress bars, time labels, spacers and three switch check boxes, and adds
 * the result at full size. Callers then choose which switches are visible and pick normal or
 * fullscreen sizing, which rewrites spacer widths and switch sizes from dimension resources. The
 * bar consumes every touch that reaches it, so that input does not pass to views behind it.
 */
package com.telrotro.jinghan.ui.study4learn.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.mofun.widget.DottedSeekBar;
import com.telrotro.jinghan.R;

public class VideoControllerViewNoPlayButton extends FrameLayout {
    private static final String TAG = "VideoControllerView2";
    private ViewGroup mAnchor;

    Handler mHandler = new Handler();

    private static final int sDefaultTimeout = 0;
    private boolean mShowing;
    EventListener mEventListener;

    @InjectView(R.id.video_controller_progress)
    public DottedSeekBar mVideoControllerProgress;
    @InjectView(R.id.video_controller_time_current)
    public TextView mVideoControllerTimeCurrent;
    @InjectView(R.id.video_controller_time_separate)
    public TextView mVideoControllerTimeSeparate;
    @InjectView(R.id.video_controller_duration)
    public TextView mVideoControllerDuration;
    @InjectView(R.id.video_controller_root)
    public LinearLayout mVideoControllerRoot;
    @InjectView(R.id.video_controller_repeat_switch)
    public CheckBox mVideoControllerRepeatSwitch;
    @InjectView(R.id.video_controller_subtitle_switch)
    public CheckBox mVideoControllerSubtitleSwitch;
    @InjectView(R.id.video_controller_fullscreen_switch)
    public CheckBox mVideoControllerFullscreenSwitch;
    @InjectView(R.id.video_controller_items_container)
    public LinearLayout mVideoControllerItemsContainer;
    @InjectView(R.id.video_controller_space_before_progress)
    public Space mVideoControllerSpaceBeforeProgress;
    @InjectView(R.id.video_controller_space_after_progress)
    public Space mVideoControllerSpaceAfterProgress;
    @InjectView(R.id.video_controller_item_space1)
    public Space mVideoControllerItemSpace1;
    @InjectView(R.id.video_controller_item_space2)
    public Space mVideoControllerItemSpace2;
    @InjectView(R.id.video_controller_progress_btn)
    public DottedSeekBar mVideoControllerProgressBtn;
    @InjectView(R.id.progress_wrapper)
    public FrameLayout mProgressWrapper;
    /**
     * Root of the inflated controller layout, set by makeControllerView.
     */
    private View mRoot = null;
    /**
     * Kept because makeControllerView needs a context to get the inflater, and it is reached from
     * init inside the constructor.
     */
    private Context mContext;
    /**
     * mContext must be assigned before init, since makeControllerView uses it for the inflater.
     */
    public VideoControllerViewNoPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
        Log.i(TAG, "VideoControllerView2");

    }

    /**
     * Delegates to the two-argument constructor, which already calls init. The second init removes
     * that first view and inflates and binds a new one in its place.
     */
    public VideoControllerViewNoPlayButton(Context context) {
        this(context, null);
        init();
        Log.i(TAG, "VideoControllerView2");
    }

    /**
     * Removes any children first so that repeated calls leave a single controller view, then adds
     * the inflated layout with MATCH_PARENT in both directions.
     */
    void init(){

        LayoutParams fp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        removeAllViews();
        View v = makeControllerView();
        addView(v, fp);
    }

    protected View makeControllerView() {
        LayoutInflater inflate = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false so init can add it with its own full-size params, while
        // passing this as parent still lets the layout's root params be resolved.
        mRoot = inflate.inflate(R.layout.study_video_controller, this, false);

        // Fills every @InjectView field from views inside mRoot; an id missing from the layout
        // throws from the injector.
        ButterKnife.inject(this, mRoot);
        return mRoot;
    }

    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener mEventListener) {
        this.mEventListener = mEventListener;
    }

    /**
     * Overrides View.isShown to check only this view's own visibility, not whether its ancestors
     * are visible too.
     */
    public boolean isShown() {
        return getVisibility() == View.VISIBLE;
    }

    public void start() {
    }


    /**
     * Cancels any running animation and leaves the bar visible.
     */
    public void stop() {
        clearAnimation();
        setVisibility(View.VISIBLE);
    }

    /**
     * Fullscreen sizing: all four spacers get the fullscreen spacing, and the repeat, fullscreen
     * and subtitle switches become square at the fullscreen item size.
     */
    public void switchToLargeMode() {

        setItemSpaceWidth(getResources().getDimensionPixelOffset(R.dimen.video_controller_item_space_fullscreen));

        setViewWidth(mVideoControllerRepeatSwitch, getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size_fullscreen));
        setViewHeight(mVideoControllerRepeatSwitch, getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size_fullscreen));

        setViewWidth(mVideoControllerFullscreenSwitch, getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size_fullscreen));
        setViewHeight(mVideoControllerFullscreenSwitch, getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size_fullscreen));

        setViewWidth(mVideoControllerSubtitleSwitch, getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size_fullscreen));
        setViewHeight(mVideoControllerSubtitleSwitch, getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size_fullscreen));
    }

    /**
     * Mirrors switchToLargeMode, but uses the normal spacing and item-size dimensions.
     */
    public void switchToNormalMode() {
        setItemSpaceWidth(getResources().getDimensionPixelOffset(R.dimen.video_controller_item_space));

        setViewWidth(mVideoControllerRepeatSwitch, getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size));
        setViewHeight(mVideoControllerRepeatSwitch, getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size));

        setViewWidth(mVideoControllerFullscreenSwitch, getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size));
        setViewHeight(mVideoControllerFullscreenSwitch, getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size));

        setViewWidth(mVideoControllerSubtitleSwitch, getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size));
        setViewHeight(mVideoControllerSubtitleSwitch, getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size));
    }


    /**
     * Each switch is shown or hidden together with a spacer: the subtitle switch pairs with item
     * space 1, while the repeat and fullscreen switches both pair with item space 2.
     */
    public void enableSubtitleSwitch() {
        mVideoControllerItemSpace1.setVisibility(VISIBLE);
        mVideoControllerSubtitleSwitch.setVisibility(VISIBLE);
    }

    public void disableSubtitleSwitch() {
        mVideoControllerItemSpace1.setVisibility(GONE);
        mVideoControllerSubtitleSwitch.setVisibility(GONE);
    }

    public void enableRepeatSwitch() {
        mVideoControllerItemSpace2.setVisibility(VISIBLE);
        mVideoControllerRepeatSwitch.setVisibility(VISIBLE);
    }

    public void disableRepeatSwitch() {
        mVideoControllerItemSpace2.setVisibility(GONE);
        mVideoControllerRepeatSwitch.setVisibility(GONE);
    }

    public void enableFullScreenSwitch() {
        mVideoControllerItemSpace2.setVisibility(VISIBLE);
        mVideoControllerFullscreenSwitch.setVisibility(VISIBLE);
    }

    public void disableFullScreenSwitch() {
        mVideoControllerItemSpace2.setVisibility(GONE);
        mVideoControllerFullscreenSwitch.setVisibility(GONE);
    }

    /**
     * Applies one width to the spacers on both sides of the progress bar and to the two spacers
     * between items.
     */
    public void setItemSpaceWidth(int width) {
        setViewWidth(mVideoControllerSpaceBeforeProgress, width);
        setViewWidth(mVideoControllerSpaceAfterProgress, width);

        setViewWidth(mVideoControllerItemSpace1, width);
        setViewWidth(mVideoControllerItemSpace2, width);
    }

    /**
     * Null views are skipped. The existing LayoutParams are edited in place, so the new size
     * appears only when the view is next measured and laid out.
     */
    private void setViewWidth(View v, int width) {
        if (v != null) {
            v.getLayoutParams().width = width;
        }
    }

    private void setViewHeight(View v, int height) {
        if (v != null) {
            v.getLayoutParams().height = height;
        }
    }


    // **************************
    // event handlers
    //


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true claims every touch that reaches the bar, so touches on its empty areas do
        // not fall through to views behind it.
        return true;
    }



    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // Trackball events are not consumed and pass on to other views.
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    // **************************
    // inner classes
    //
    //
    public interface EventListener {
        public void onHide();

        public void onShow();
    }

}
