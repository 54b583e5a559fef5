/*
 * Drives a lazily inflated result panel for a dubbing attempt. It shows averaged rhythm, pitch and
 * tone scores as progress rings and bars, and a weighted score whose rank percent is fetched from
 * the server and counted up in text. It also shows a row of stars. show inflates the ViewStub on
 * first use, binds the views and forwards control events to a ViewEventListener; later calls just
 * make the root visible again. showShareMfsPanel switches the same layout into a share state and
 * show switches it back, with mState telling the listener which state the bottom button was
 * pressed in. Methods that touch the injected views assume show has already run.
 */
package com.telrotro.jinghan.ui.study4learn.manager;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.parser.GsonHelper;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.Api2;
import com.telrotro.jinghan.util.SubscriberBase;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Hashtable;
import java.util.Map;

import rx.Observer;

import score.mofun.pachira.Result;

/**
 * Warning: private View mViewRoot is Nullable.
 */
public class DubPreviewViewStubManager {

    /**
     * Set once in the constructor and never null. A ViewStub can be inflated only once, so
     * mViewRoot keeps the inflated result.
     */
    private ViewStub mViewStub;
    private View mViewRoot;
    private ViewEventListener mViewEventListener;
    /**
     * Holds STATE_PREVIEW or STATE_WAIT_FOR_SHARE. It is passed to onBottomTextClick so the
     * listener can tell which panel the bottom button was pressed on.
     */
    private int mState = STATE_PREVIEW;
    /**
     * Holds the weighted score last passed to setPercentAnimation, not the rank percent.
     */
    private int scoreTotal;
    /**
     * Holds the rank percent returned by the server. It is filled asynchronously when the request
     * emits and stays 0 until then. The local percent inside show is the score, not this field.
     */
    public int percent = 0;
    /**
     * These two fields are captured from the layout on first inflation, so show can restore the
     * bottom button text and the invite button visibility after showShareMfsPanel has changed
     * them.
     */
    private CharSequence mBottomTextDefault;
    private int mInviteTeacherVisibility;

    public DubPreviewViewStubManager(ViewStub viewStub) {
        // Null is rejected here, so the mViewStub check in show always passes.
        if (viewStub == null) throw new IllegalArgumentException();
        mViewStub = viewStub;
    }

    /**
     * Marks the two int states below. It has no retention or value check of its own, so any int
     * compiles where it is used.
     */
    public @interface State {}
    public static final int STATE_PREVIEW = 0;
    public static final int STATE_WAIT_FOR_SHARE = 1;

    @InjectView(R.id.agree_others_co_chb) public CheckBox mAgreeOthersCoChb;
    @InjectView(R.id.agree_others_co_panel) public View mAgreeOthersCoPanel;
    @InjectView(R.id.btn_post_mfshow) Button mPostMfshow;
    @InjectView(R.id.return_to_modify) public Button mBottomText;
    @InjectView(R.id.invite_teacher) public Button mInviteTeacher;
    @InjectView(R.id.user_photo) CircleImageView mUserPhoto;
    @InjectView(R.id.costar_photo) CircleImageView mCostarPhoto;
    @InjectView(R.id.sunshine_bg) ImageView mSunshineBg;
    @InjectView(R.id.fragment_wrapper) FrameLayout mFrameLayout;
    @InjectView(R.id.pitch_score) ImageView mPitchScoreImage;
    @InjectView(R.id.rhythm_score) ImageView mRhythmScoreImage;
    @InjectView(R.id.tone_score) ImageView mToneScoreImage;
    @InjectView(R.id.percent_text) TextView mPercentText;
    @InjectView(R.id.score_star_small_1) ImageView mScoreStar1;
    @InjectView(R.id.score_star_small_2) ImageView mScoreStar2;
    @InjectView(R.id.score_star_small_3) ImageView mScoreStar3;
    @InjectView(R.id.score_star_small_4) ImageView mScoreStar4;
    @InjectView(R.id.score_star_small_5) ImageView mScoreStar5;
    @InjectView(R.id.success_view_panel) LinearLayout mSuccessPanel;
    @InjectView(R.id.btn_share_mfs) Button mBtnShareMfs;
    @InjectView(R.id.rhythm_circle) ArcProgress mRhythmCircle;
    @InjectView(R.id.pitch_circle) ArcProgress mPitchCircle;
    @InjectView(R.id.tone_circle) ArcProgress mToneCircle;

    @InjectView(R.id.data_wrapper) LinearLayout mDataWrapper;
    @InjectView(R.id.dubbing_time) TextView mDubbingTime;
    @InjectView(R.id.sentence_used) TextView mSentenceUsed;
    @InjectView(R.id.learned_words) TextView mLearnedWords;

    @InjectView(R.id.private_dub) public CheckBox privateDub;

    /**
     * resultHashMap must not be null, or entrySet throws a NullPointerException; an empty map
     * takes the fallback branch. sectionId is only forwarded to the rank request.
     */
    public void show(Hashtable<Long, Result> resultHashMap, long sectionId) {
        // Resetting the state first makes a bottom button click after re-showing report the
        // preview state.
        mState = STATE_PREVIEW;
        if (mViewStub != null) {
            if (mViewRoot == null) {
                // Inflating replaces the stub in its parent and the stub cannot be inflated again,
                // so this branch runs only while mViewRoot is unset.
                mViewRoot = mViewStub.inflate();
                // Fills the @InjectView fields. Every view access below depends on this having
                // run.
                ButterKnife.inject(this, mViewRoot);
                mBottomTextDefault = mBottomText.getText();
                mInviteTeacherVisibility = mInviteTeacher.getVisibility();
                // Loads the user's 130x130 photo into mUserPhoto whenever user info arrives.
                // Errors are ignored, and then the image keeps whatever the layout gave it.
                Personalization.get().getUserInfo()
                    .subscribe(new Observer<UserInfo>() {
                        @Override public void onCompleted() {}
                        @Override public void onError(Throwable e) {}
                        @Override public void onNext(UserInfo userInfo) {
                            if (mViewStub.getContext() == null || userInfo == null) return;
                            String photo = GsonHelper
                                .getAsString(userInfo.photo, "130x130");
                            PicassoEx.with(mViewStub.getContext()).load(photo).into(mUserPhoto);
                        }
                    });
                // Each listener reads getViewEventListener at click time, so the listener may be
                // set or replaced after show. With no listener set, the control does nothing.
                mPostMfshow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getViewEventListener() != null)
                            getViewEventListener().onPostMFSButtonClick(v);
                    }
                });
                mBottomText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getViewEventListener() != null)
                            getViewEventListener().onBottomTextClick(v, mState);
                    }
                });
                mAgreeOthersCoChb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (getViewEventListener() != null)
                            getViewEventListener().onAllowDubbingChanged(buttonView, isChecked);
                    }
                });
                mInviteTeacher.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getViewEventListener() != null)
                            getViewEventListener().onInviteTeacherButtonClick();
                    }
                });
            } else {
                // When the panel is already inflated, the same views are reused and the root is
                // just brought back after hide.
                mViewRoot.setVisibility(View.VISIBLE);
            }
            int r = 0,p = 0,t = 0,i = 0;

            for (Map.Entry<Long,Result> entry : resultHashMap.entrySet()) {
                Result val = entry.getValue();
                r = r + val.rhythm;
                p = p + val.pitch;
                t = t + val.tone;
                i++;
            }
            if ( i > 0 ) {
                // The averages use integer division and are truncated: rhythm scores 80 and 91
                // give r = 171 / 2 = 85.
                r /= i;
                p /= i;
                t /= i;
                doCircleAnimation(r, p, t);
                // Pitch is weighted 0.4 and the other two 0.3 each. For example, r 85, p 70, t 90
                // gives 25.5 + 28 + 27 = 80.5, cast to 80, and levelNum is (int)(80 * 0.05) = 4.
                int percent = (int)(r*0.3 + p*0.4 + t*0.3);
                setPercentAnimation(percent, sectionId);
                int levelNum = (int) (percent * 0.05);
                setStarAnimation(levelNum);
            } else {
                // With no results, the bars grow to 10% width, the rank request is sent with score
                // 0 and only one star shows. The rings are not animated in this branch.
                setScoreAnimation(10, 10, 10);
                setPercentAnimation(0, sectionId);
                setStarAnimation(0);
            }
        }
        // Whether the panel was just inflated or reshown, this puts it back into the preview
        // layout and undoes showShareMfsPanel.
        mSuccessPanel.setVisibility(View.GONE);
        mPostMfshow.setVisibility(View.VISIBLE);
        mAgreeOthersCoPanel.setVisibility(View.VISIBLE);
        mBottomText.setText(mBottomTextDefault);
        mInviteTeacher.setVisibility(mInviteTeacherVisibility);
    }

    /**
     * Writes the three counts as plain decimal text and reveals their wrapper.
     */
    public void showLearnedData(int _dubbingTime, int _sentenceUsed, int _learnedWords) {
        mDubbingTime.setText(String.valueOf(_dubbingTime));
        mSentenceUsed.setText(String.valueOf(_sentenceUsed));
        mLearnedWords.setText(String.valueOf(_learnedWords));
        mDataWrapper.setVisibility(View.VISIBLE);
    }

    /*获取圆环进度条动画*/
    private void doCircleAnimation(final int r, final int p, final int t) {
        // The rings start at zero, then after a one second delay they rise over one second,
        // decelerating. Each frame sets progress to the animated fraction times the target,
        // truncated, so at fraction 0.5 a target of 85 shows 42.
        mRhythmCircle.setProgress(0);
        mPitchCircle.setProgress(0);
        mToneCircle.setProgress(0);
        secondAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        secondAnimator.setDuration(1000);
        secondAnimator.setStartDelay(1000);
        secondAnimator.setInterpolator(new DecelerateInterpolator());
        secondAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRhythmCircle.setProgress((int) (((Float) animation.getAnimatedValue()).floatValue() * r));
                mPitchCircle.setProgress((int) (((Float) animation.getAnimatedValue()).floatValue() * p));
                mToneCircle.setProgress((int) (((Float) animation.getAnimatedValue()).floatValue() * t));
            }
        });
        secondAnimator.start();
    }

    /**
     * Also shows the learned data. The state change makes the next bottom button click report
     * STATE_WAIT_FOR_SHARE.
     */
    public void showShareMfsPanel(int dubbingTime, int sentenceUsed, int learnedWords) {
        showLearnedData(dubbingTime, sentenceUsed, learnedWords);
        mState = STATE_WAIT_FOR_SHARE;
        // The text and visibilities set here are the ones show restores from mBottomTextDefault
        // and mInviteTeacherVisibility.
        mBottomText.setText(R.string.view_my_product);
        mSuccessPanel.setVisibility(View.VISIBLE);
        mPostMfshow.setVisibility(View.GONE);
        mAgreeOthersCoPanel.setVisibility(View.GONE);
        mInviteTeacher.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // Before the first show there is no root, and the call does nothing.
        if (mViewRoot != null) mViewRoot.setVisibility(View.GONE);
    }

    public boolean isShown() {
        // Returns false before the first show and after hide.
        return mViewRoot != null && mViewRoot.getVisibility() == View.VISIBLE;
    }

    public int getScoreTotal() {
        return scoreTotal;
    }

    public void setScoreTotal(int scoreTotal) {
        this.scoreTotal = scoreTotal;
    }

    /**
     * Each bar scales horizontally from its left edge (pivot x 0, pivot y at the bottom), from
     * zero to score/100 of its width over one second. fillAfter keeps the final scale, so a score
     * of 85 ends at 0.85 of the width.
     */
    public void setScoreAnimation(int r, int p, int t){
        ScaleAnimation mPitchAnimation = new ScaleAnimation(0, p/100.0f, 1, 1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        mPitchAnimation.setFillAfter(true);
        mPitchAnimation.setDuration(1000);
        mPitchScoreImage.startAnimation(mPitchAnimation);

        ScaleAnimation mRhythmAnimation = new ScaleAnimation(0, r/100.0f, 1, 1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        mRhythmAnimation.setFillAfter(true);
        mRhythmAnimation.setDuration(1000);
        mRhythmScoreImage.startAnimation(mRhythmAnimation);


        ScaleAnimation mToneAnimation = new ScaleAnimation(0, t/100.0f, 1, 1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        mToneAnimation.setFillAfter(true);
        mToneAnimation.setDuration(1000);
        mToneScoreImage.startAnimation(mToneAnimation);
    }

    //设置星星动画
    public void setStarAnimation(int level){
        mScoreStar1.setVisibility(View.INVISIBLE);
        mScoreStar2.setVisibility(View.INVISIBLE);
        mScoreStar3.setVisibility(View.INVISIBLE);
        mScoreStar4.setVisibility(View.INVISIBLE);
        // Stars 1 to 4 were hidden above, and these cases have no break, so each one falls
        // through. Level n shows the last n of stars 1 to 4, for n+1 stars in total with star 5.
        // Level 5 acts like 4, and any other value, such as 0, leaves star 5 alone.
        switch (level){
            case 5:
            case 4:
                mScoreStar1.setVisibility(View.VISIBLE);
                mScoreStar1.startAnimation(getPushInAnimation(1300));
            case 3:
                mScoreStar2.setVisibility(View.VISIBLE);
                mScoreStar2.startAnimation(getPushInAnimation(1100));
            case 2:
                mScoreStar3.setVisibility(View.VISIBLE);
                mScoreStar3.startAnimation(getPushInAnimation(900));
            case 1:
                mScoreStar4.setVisibility(View.VISIBLE);
                mScoreStar4.startAnimation(getPushInAnimation(700));
        }
        // Star 5 is shown at every level. Each shown star gets a longer push-in, from 500 ms for
        // star 5 up to 1300 ms for star 1, so they settle one after another.
        mScoreStar5.setVisibility(View.VISIBLE);
        mScoreStar5.startAnimation(getPushInAnimation(500));
    }

    //设置击败百分比动画
    ValueAnimator numAnimator;
    /**
     * Records value as scoreTotal, then asks the server what rank percent that score reaches in
     * the section, with the section id narrowed to int. When the answer arrives, the text counts
     * up to it and the answer is stored in percent. Errors go only to SubscriberBase's own
     * handling and leave the text as it was.
     */
    public void setPercentAnimation(int value, long section_id){
        setScoreTotal(value);

        Api2.Course().getScoreRankPercent(value,(int) section_id)
                .subscribe(new SubscriberBase<Integer>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(Integer item) {
                        doNumAnimation(item);
                        percent = item;
                        super.doOnNext(item);
                    }
                });
    }

    /**
     * Counts the text from 0 to value over one second after a half-second delay, decelerating.
     * Each frame shows the fraction times value, truncated, so value 80 at fraction 0.5 shows 40.
     */
    public void doNumAnimation(final int value){
        numAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        numAnimator.setDuration(1000);
        numAnimator.setStartDelay(500);
        numAnimator.setInterpolator(new DecelerateInterpolator());
        numAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPercentText.setText( String.valueOf((int)(((Float) animation.getAnimatedValue()).floatValue()*value)));
            }
        });
        numAnimator.start();
    }

    //星星动画效果
    ValueAnimator secondAnimator;
    /**
     * delay is used as the duration of both parts, not as a start offset. The star fades in from
     * transparent while sliding up from one of its own heights below into place.
     * AnimationSet(true) makes both parts share the set's interpolator.
     */
    private AnimationSet getPushInAnimation(int delay) {
        AnimationSet set = new AnimationSet(true);

        Animation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(delay);
        set.addAnimation(alpha);

        Animation push = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        push.setDuration(delay);
        set.addAnimation(push);

        return (set);
    }

    /**
     * Bound to the share button by the injector's click listener rather than in show.
     */
    @OnClick(R.id.btn_share_mfs) void onBtnShareMfsClick(View v) {
        if (getViewEventListener() != null)
            getViewEventListener().onShareMFSButtonClick(v);
    }

    public ViewEventListener getViewEventListener() {
        return mViewEventListener;
    }

    public void setViewEventListener(ViewEventListener viewEventListener) {
        this.mViewEventListener = viewEventListener;
    }

    /**
     * Callbacks for the panel's controls. The manager calls them only when a listener is set, and
     * onBottomTextClick also receives the state current at click time.
     */
    public interface ViewEventListener {
        void onAllowDubbingChanged(CompoundButton buttonView, boolean isChecked);
        void onPostMFSButtonClick(View view);
        void onShareMFSButtonClick(View view);
        void onBottomTextClick(View view, @State int stateNow);
        void onInviteTeacherButtonClick();
    }
}
