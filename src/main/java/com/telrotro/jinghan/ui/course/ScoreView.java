/*
 * A circular score badge: an arc progress ring around a round image, with a cover overlay, a text
 * label on a background, and a star. Construction inflates the layout, injects the views and shows
 * the waiting state. setScore maps a score to a ring colour, cover opacity, label and background,
 * and drives two animators that are created on first use. The progress animator sweeps the ring up
 * from zero. The text animator fades the label out and back in, and swaps label and background at
 * the invisible midpoint using values stored in fields.
 */
package com.telrotro.jinghan.ui.course;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.telrotro.jinghan.R;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

public class ScoreView extends FrameLayout {

    private static final String TAG = "ScoreView";
    /**
     * Milliseconds, shared by both animators; the text fade runs it twice, out and back, so a
     * label change takes about 1000 ms.
     */
    public static final int DEFAULT_ANIM_DURATION = 500;
    @InjectView(R.id.arc_progress)
    ArcProgress mArcProgress;
    @InjectView(R.id.image)
    CircleImageView mImage;
    @InjectView(R.id.text)
    TextView mText;
    @InjectView(R.id.text_wrapper)
    FrameLayout mTextWrapper;
    @InjectView(R.id.image_cover)
    ImageView mImageCover;
    @InjectView(R.id.star)
    ImageView mStar;

    /**
     * Pending label and background applied by the text animator's repeat callback;
     * changeTextBackground writes them before starting it.
     */
    private String mScoreText = "";

    private int mTextBackgroundRid;

    private ObjectAnimator mTextBgAnimator;
    ObjectAnimator mProgressAnimator;

    public ScoreView(Context context) {
        super(context);
        init();
    }

    public ScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // The third argument attaches the inflated layout to this view, so the inject call on the
        // next line finds the children under this.
        LayoutInflater.from(getContext()).inflate(R.layout.score_view, this, true);
        ButterKnife.inject(this, this);

        // Starts in the waiting state; setScore touches the injected views, so it must come after
        // inject.
        setScore(-1);
    }

    public void loadImage(String imgPath) {
        PicassoEx.with(getContext()).load(imgPath).into(mImage);
    }

    public void setScore(int score) {
        mStar.setVisibility(View.GONE);
        if (score < 0) {
            // Cancelling drops any pending label swap, so label, background and alpha are set
            // directly below; the alpha reset undoes a fade that was cut off partway.
            if (mProgressAnimator != null) mProgressAnimator.cancel();
            if (mTextBgAnimator != null) mTextBgAnimator.cancel();
            mTextWrapper.setAlpha(1f);
            mArcProgress.setProgress(0);
            mImageCover.setAlpha(0.8f);
            mText.setText("wait");
            mTextWrapper.setBackgroundResource(R.drawable.score_level_bg1);
            mArcProgress.setFinishedStrokeColor(getResources().getColor(R.color.score_level_1));
        } else {
            // Score maps to percent by tens: 4 gives 40 and the "again" band, 7 gives 70 and
            // "good", 8 gives 80 and "perfect", with the star shown and the cover fully
            // transparent.
            int progress = score * 10;
            setProgressSmoothly(progress);
            if (progress <= 40) {
                mImageCover.setAlpha(0.8f);
                changeTextBackground(R.drawable.score_level_bg1, "again");
                mArcProgress.setFinishedStrokeColor(getResources().getColor(R.color.score_level_1));
            } else if (progress <= 70) {
                mImageCover.setAlpha(0.5f);
                changeTextBackground(R.drawable.score_level_bg2, "good");
                mArcProgress.setFinishedStrokeColor(getResources().getColor(R.color.score_level_2));
            } else {
                mImageCover.setAlpha(0.0f);
                mStar.setVisibility(View.VISIBLE);
                changeTextBackground(R.drawable.score_level_bg3, "perfect");
                mArcProgress.setFinishedStrokeColor(getResources().getColor(R.color.score_level_3));
            }
        }
    }

    void changeTextBackground(int drawableRid, String text) {
        // Stored rather than applied here; the listener reads these fields when the fade reaches
        // zero, so a later call before that point replaces what gets shown.
        mTextBackgroundRid = drawableRid;
        mScoreText = text;
        if (mTextBgAnimator == null) {
            // "Alpha" resolves to the wrapper's setAlpha; fading 1 to 0 and then one reverse
            // repeat brings it back to 1.
            mTextBgAnimator = ObjectAnimator.ofFloat(mTextWrapper, "Alpha", 1.f, 0);
            mTextBgAnimator.setDuration(DEFAULT_ANIM_DURATION);
            mTextBgAnimator.setRepeatCount(1);
            mTextBgAnimator.setRepeatMode(ValueAnimator.REVERSE);
            mTextBgAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    // swap background and text while the wrapper is fully faded out
                    mTextWrapper.setBackgroundResource(mTextBackgroundRid);
                    mText.setText(mScoreText);
                }
            });
        }
        mTextBgAnimator.start();
    }

    void setProgressSmoothly(int progress) {
        // A request that arrives while the ring is still animating is ignored, so the ring ends at
        // the earlier target.
        if (mProgressAnimator == null || !mProgressAnimator.isRunning()) {
            if (mProgressAnimator == null) {
                // "Progress" resolves to ArcProgress.setProgress; the sweep always starts from 0,
                // so a target of 70 animates 0 to 70 over 500 ms.
                mProgressAnimator = ObjectAnimator.ofInt(mArcProgress, "Progress", 0, progress);
                mProgressAnimator.setDuration(DEFAULT_ANIM_DURATION);
                mProgressAnimator.start();
                Log.d(TAG, "mProgressAnimator init duration:" + mProgressAnimator.getDuration());
            } else if (mProgressAnimator != null) {
                mProgressAnimator.setIntValues(0, progress);
                if (!mProgressAnimator.isRunning()) {
                    mProgressAnimator.start();
                    Log.d(TAG, "mProgressAnimator not Running:" + mProgressAnimator.getDuration());
                }else{
                    Log.d(TAG, "mProgressAnimator isRunning");
                }
            }
        }
    }

}
