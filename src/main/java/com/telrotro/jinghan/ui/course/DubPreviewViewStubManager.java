/*
 * Drives the score screen shown after a dubbing attempt, held in a ViewStub that is inflated on
 * the first show call and reused afterwards. show averages the per-sentence results it is given,
 * then starts three animations: the arc progress circles, a rank percentage fetched from the
 * server and counted up in text, and a row of stars. Button clicks and the checkbox are forwarded
 * to an optional ViewEventListener. The bottom button also reports the current state, which show
 * sets to preview and showShareMfsPanel switches to waiting-for-share. The view fields stay null
 * until the first show, so the other display methods need show to have run.
 */
package com.telrotro.jinghan.ui.course;

import android.animation.ValueAnimator;
import android.support.annotation.IntDef;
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

public class DubPreviewViewStubManager {


    @InjectView(R.id.tone_circle)
    ArcProgress mToneCircle;

    @InjectView(R.id.rhythm_circle)
    ArcProgress mRhythmCircle;


    @InjectView(R.id.pitch_circle)
    ArcProgress mPitchCircle;

    @IntDef({STATE_PREVIEW, STATE_WAIT_FOR_SHARE})
    public @interface State {
    }
    /**
     * Weighted score last passed to setPercentAnimation; it is 0 until then.
     */
    private int scoreTotal;
    public static final int STATE_PREVIEW = 0;
    public static final int STATE_WAIT_FOR_SHARE = 1;

    @InjectView(R.id.agree_others_co_chb)
    CheckBox mAgreeOthersCoChb;

    @InjectView(R.id.agree_others_co_panel)
    public View mAgreeOthersCoPanel;

    @InjectView(R.id.btn_post_mfshow)
    Button mPostMfshow;

    @InjectView(R.id.return_to_modify)
    Button mBottomText;

    @InjectView(R.id.invite_teacher)
    Button mInviteTeacher;

    @InjectView(R.id.user_photo)
    CircleImageView mUserPhoto;

    @InjectView(R.id.costar_photo)
    CircleImageView mCostarPhoto;

    @InjectView(R.id.sunshine_bg)
    ImageView mSunshineBg;

    @InjectView(R.id.fragment_wrapper)
    FrameLayout mFrameLayout;

    @InjectView(R.id.pitch_score)
    ImageView mPitchScoreImage;

    @InjectView(R.id.rhythm_score)
    ImageView mRhythmScoreImage;

    @InjectView(R.id.tone_score)
    ImageView mToneScoreImage;

    @InjectView(R.id.percent_text)
    TextView mPercentText;



    @InjectView(R.id.score_star_small_1)
    ImageView mScoreStar1;

    @InjectView(R.id.score_star_small_2)
    ImageView mScoreStar2;

    @InjectView(R.id.score_star_small_3)
    ImageView mScoreStar3;

    @InjectView(R.id.score_star_small_4)
    ImageView mScoreStar4;

    @InjectView(R.id.score_star_small_5)
    ImageView mScoreStar5;

    @InjectView(R.id.success_view_panel)
    LinearLayout mSuccessPanel;

    @InjectView(R.id.btn_share_mfs)
    Button mBtnShareMfs;

    @InjectView(R.id.data_wrapper)
    LinearLayout mDataWrapper;

    @InjectView(R.id.dubbing_time)
    TextView mDubbingTime;

    @InjectView(R.id.sentence_used)
    TextView mSentenceUsed;

    @InjectView(R.id.learned_words)
    TextView mLearnedWords;

    @InjectView(R.id.private_dub)
    CheckBox privateDub;

    public interface ViewEventListener {
        void onPostMFSButtonClick(View v);
        void onBottomTextClick(View v, @State int state);
        void onShareMFSButtonClick(View v);
        void onInviteTeacherButtonClick();
        void onAllowDubbingChanged(final CompoundButton buttonView, boolean isChecked);
    }

    /**
     * Reset to STATE_PREVIEW by each show and changed only by showShareMfsPanel. The bottom button
     * reads it at click time.
     */
    @State
    private int mState = STATE_PREVIEW;
    private ViewStub mViewStub;

    /**
     * A null stub is rejected with IllegalArgumentException, so mViewStub is non-null for the
     * object's whole life.
     */
    public DubPreviewViewStubManager(ViewStub viewStub) {
        if (viewStub == null) {
            throw new IllegalArgumentException();
        }
        mViewStub = viewStub;
    }

    /**
     * Root returned by inflating the stub. It is null until the first show, and its non-null value
     * is what makes later shows reuse the layout instead of inflating again.
     */
    private View mViewRoot;

    public void show(Hashtable<Long, Result> resultHashMap, long sectionId) {
        mState = STATE_PREVIEW;
        if (mViewStub != null) {
            if (mViewRoot == null) {
                // A ViewStub can be inflated only once, because inflation replaces the stub in its
                // parent. That is why this branch runs only while mViewRoot is null.
                mViewRoot = mViewStub.inflate();
                // Fills the @InjectView fields from the new root; every field access below depends
                // on this having run.
                ButterKnife.inject(this, mViewRoot);

                Personalization.get().getUserInfo()
                        .subscribe(new Observer<UserInfo>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(UserInfo userInfo) {
                                // The photo is loaded asynchronously from the user info stream.
                                // Nothing is loaded when no user info arrives, and errors from the
                                // stream are ignored.
                                if (mViewStub.getContext() != null && userInfo != null) {
                                    String photo = GsonHelper.getAsString(userInfo.photo, "130x130");
                                    PicassoEx.with(mViewStub.getContext())
                                            .load(photo)
                                            .into(mUserPhoto);
                                }
                            }
                        });

                mPostMfshow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is looked up at click time, so one set after show still
                        // receives events. While none is set, clicks do nothing.
                        if (getViewEventListener() != null) {
                            getViewEventListener().onPostMFSButtonClick(v);
                        }
                    }
                });

                mBottomText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getViewEventListener() != null) {
                            // Passing mState lets one button mean different things: it reports
                            // STATE_PREVIEW before showShareMfsPanel and STATE_WAIT_FOR_SHARE
                            // after it.
                            getViewEventListener().onBottomTextClick(v, mState);
                        }
                    }
                });

                mAgreeOthersCoChb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (getViewEventListener() != null) {
                            getViewEventListener().onAllowDubbingChanged(buttonView, isChecked);
                        }
                    }
                });

                mInviteTeacher.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getViewEventListener() != null) {
                            getViewEventListener().onInviteTeacherButtonClick();
                        }
                    }
                });
            } else {
                mViewRoot.setVisibility(View.VISIBLE);
            }
            //顺便把成绩显示了吧
            int rhythmTotal = 0;
            int pitchTotal = 0;
            int toneTotal = 0;
            int count = 0;

            // Sums each score dimension over all entries; the keys are ignored. For two results
            // with rhythm 80 and 70, rhythmTotal is 150 and the average used below is 75.
            for (Map.Entry<Long, Result> entry : resultHashMap.entrySet()) {
                Result result = entry.getValue();
                rhythmTotal += result.rhythm;
                pitchTotal += result.pitch;
                toneTotal += result.tone;
                count++;
            }
            if (count > 0) {
                doCircleAnimation(rhythmTotal/count,pitchTotal/count,toneTotal/count);
                // Each average is truncated by integer division before weighting: rhythm 0.3,
                // pitch 0.4, tone 0.3. With averages 75, 90 and 60 this gives 22.5 + 36 + 18 =
                // 76.5, cast down to 76.
                int score = (int) (rhythmTotal / count * 0.3d + pitchTotal / count * 0.4d + toneTotal / count * 0.3d);
                setPercentAnimation(score,sectionId);
                // Turns the score into a star level by multiplying by 0.05 and truncating. A score
                // of 76 gives 3.8, so level 3; only a score of 100 or more reaches 5.
                setStarAnimation((int)(score*0.05d));
            }
            else{
                // An empty table gives fixed short bars, a rank request for score 0 and star level
                // 0, instead of dividing by a zero count.
                setScoreAnimation(10, 10, 10);
                setPercentAnimation(0,sectionId);
                setStarAnimation(0);
            }
        }
        // Runs on every show to undo the layout changes made by showShareMfsPanel.
        mSuccessPanel.setVisibility(View.GONE);
        mPostMfshow.setVisibility(View.VISIBLE);
        mAgreeOthersCoPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the three counts as plain decimal text and reveals their wrapper. It needs show to
     * have inflated the views first.
     */
    public void showLearnedData(int learnedTime, int sentenceUsed, int learnedWords) {
        mDubbingTime.setText(String.valueOf(learnedTime));
        mSentenceUsed.setText(String.valueOf(sentenceUsed));
        mLearnedWords.setText(String.valueOf(learnedWords));
        mDataWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the three arcs to zero, then after a one-second delay grows them together over one
     * second on a decelerating curve. Progress is the animated fraction times the average,
     * truncated, so an average of 80 reads 40 at fraction 0.5.
     */
    private void doCircleAnimation(final int rhythmAvg, final int pitchAvg, final int toneAvg) {
        mRhythmCircle.setProgress(0);
        mPitchCircle.setProgress(0);
        mToneCircle.setProgress(0);

        secondAnimator = ValueAnimator.ofFloat(0f, 1f);
        secondAnimator.setDuration(1000);
        secondAnimator.setStartDelay(1000);
        secondAnimator.setInterpolator(new DecelerateInterpolator());
        secondAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRhythmCircle.setProgress((int) (((float) animation.getAnimatedValue()) * rhythmAvg));
                mPitchCircle.setProgress((int) (((float) animation.getAnimatedValue()) * pitchAvg));
                mToneCircle.setProgress((int) (((float) animation.getAnimatedValue()) * toneAvg));
            }
        });
        secondAnimator.start();
    }

    /**
     * Switches to the post-publish layout: the success panel and invite button appear, the
     * publishing controls hide, and the bottom button text changes. The state set here lasts until
     * the next show.
     */
    public void showShareMfsPanel(int learnedTime, int sentenceUsed, int learnedWords) {
        showLearnedData(learnedTime, sentenceUsed, learnedWords);
        mState = STATE_WAIT_FOR_SHARE;
        mBottomText.setText(R.string.view_my_product);
        mSuccessPanel.setVisibility(View.VISIBLE);
        mPostMfshow.setVisibility(View.GONE);
        mAgreeOthersCoPanel.setVisibility(View.GONE);
        mInviteTeacher.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing before the first show, when there is no root yet.
     */
    public void hide() {
        if (mViewRoot != null) {
            mViewRoot.setVisibility(View.GONE);
        }
    }

    public boolean isShown() {
        return mViewRoot != null && mViewRoot.getVisibility() == View.VISIBLE;
    }

    public ViewEventListener getViewEventListener() {
        return mViewEventListener;
    }

    public void setViewEventListener(ViewEventListener viewEventListener) {
        mViewEventListener = viewEventListener;
    }

    private ViewEventListener mViewEventListener;

    /**
     * Reached through the debounced listener that the injector attaches to the share button.
     */
    @OnClick(R.id.btn_share_mfs)
    void onBtnShareMfsClick(View v) {
        if (getViewEventListener() != null) {
            getViewEventListener().onShareMFSButtonClick(v);
        }
    }

    public int getScoreTotal() {
        return scoreTotal;
    }

    public void setScoreTotal(int scoreTotal) {
        this.scoreTotal = scoreTotal;
    }

    /**
     * Each bar grows horizontally from zero to average/100 of its width, anchored at its left
     * edge, with its height unchanged. fillAfter keeps the final width, so an average of 10 leaves
     * the bar at a tenth.
     */
    public void setScoreAnimation(int rhythmAvg,int pitchAvg,int toneAvg){
        Animation animation = new ScaleAnimation(0.0f, rhythmAvg / 100.0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setFillAfter(true);
        animation.setDuration(1000);
        mRhythmScoreImage.startAnimation(animation);

        Animation animation1 = new ScaleAnimation(0.0f, pitchAvg / 100.0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f);
        animation1.setFillAfter(true);
        animation1.setDuration(1000);
        mPitchScoreImage.startAnimation(animation1);

        Animation animation2 = new ScaleAnimation(0.0f, toneAvg / 100.0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f);
        animation2.setFillAfter(true);
        animation2.setDuration(1000);
        mToneScoreImage.startAnimation(animation2);
    }

    /**
     * The fifth star is shown on every call, whatever the level, and each case adds one more star.
     * Level 3 enters at case 3 and shows stars 2, 3 and 4 plus star 5. Levels 4 and 5 both show
     * all five, and a level outside 1 to 5 shows star 5 alone. Lower-numbered stars get longer
     * push-in durations, from 500 ms for star 5 up to 1300 ms for star 1.
     */
    public void setStarAnimation(int level){
        mScoreStar1.setVisibility(View.INVISIBLE);
        mScoreStar2.setVisibility(View.INVISIBLE);
        mScoreStar3.setVisibility(View.INVISIBLE);
        mScoreStar4.setVisibility(View.INVISIBLE);
        // Cases fall through so that a higher level also shows every lower star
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
        mScoreStar5.setVisibility(View.VISIBLE);
        mScoreStar5.startAnimation(getPushInAnimation(500));
    }

    /**
     * Stores the score, then asks the server for its rank percent within the section; sectionId is
     * narrowed to int for the request. Only a successful response animates the text and updates
     * percent, so on error the text keeps its previous value.
     */
    public void setPercentAnimation(int score,long sectionId){
        setScoreTotal(score);
        Api2.Course()
                .getScoreRankPercent(score,(int)sectionId)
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
     * Rank percent from the latest response; it is 0 until one arrives.
     */
    public int percent = 0;

    /**
     * Hold the most recently started animators; each new animation call overwrites the reference.
     */
    ValueAnimator secondAnimator;
    ValueAnimator numAnimator;

    /**
     * After a half-second delay, counts the percent text up from 0 to value over one second. The
     * shown number is the animated fraction times value, truncated, so 85 shows 42 at fraction
     * 0.5.
     */
    public void doNumAnimation(final int value){
        numAnimator = ValueAnimator.ofFloat(0f, 1f);
        numAnimator.setDuration(1000);
        numAnimator.setStartDelay(500);
        numAnimator.setInterpolator(new DecelerateInterpolator());
        numAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPercentText.setText(String.valueOf((int)(((float) animation.getAnimatedValue())*value)));
            }
        });
        numAnimator.start();
    }

    /**
     * Combines a fade from transparent to opaque with a slide from one own height below up to the
     * resting position, both over the given duration. The set is built with a shared interpolator.
     */
    private AnimationSet getPushInAnimation(int duration) {
        AnimationSet animationSet = new AnimationSet(true);

        Animation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(duration);
        animationSet.addAnimation(alpha);

        Animation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        trans.setDuration(duration);
        animationSet.addAnimation(trans);

        return animationSet;
    }
}
