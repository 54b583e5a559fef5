/*
 * Shows the daily study check-in card: either a prompt to set a learning goal or a progress ring
 * toward that goal, three counters, and a check-in button. setData picks the mode from
 * learning_goals, caps complete_part at the goal, and attaches a new click listener to mSignIn
 * that checks the goal before opening the sign-in dialog. targetClick and question are reached
 * through the click bindings in the injector and start other screens from context. context must be
 * an ActionBarBaseActivity for targetClick and for the dialog.
 */
package com.telrotro.jinghan.ui.card.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.study.StudyComplete;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.cardutil.BaseCardFrameCard;
import com.telrotro.jinghan.ui.expl.MicroblogContentActivity;
import com.telrotro.jinghan.ui.study4course.SPathFragment;
import com.telrotro.jinghan.ui.study4course.StudySignInFragment_9_1;
import com.telrotro.jinghan.ui.study4course.StudyTargetActivity;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.MProgressView;

public class StudyPunchedCard  extends BaseCardFrameCard<StudyComplete>{
	@InjectView(R.id.set_target)
	public TextView mSetTarget;
	@InjectView(R.id.arc_progress)
	public MProgressView mArcProgress;
	@InjectView(R.id.progress_wrapper)
	public LinearLayout mProgressWrapper;
	@InjectView(R.id.sign_in)
	public TextView mSignIn;
	@InjectView(R.id.sign_in_days)
	TextView mDays;
	@InjectView(R.id.total_time)
	TextView totalTime;
	@InjectView(R.id.bonus_days)
	TextView bonusDays;

	public StudyPunchedCard(Context context) {
		super(context);
	}

	public StudyPunchedCard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int Rid() {
		return R.layout.study_punched_card;
	}

	@Override
	public void setData(final StudyComplete complete) {
		// A goal of zero or below counts as unset: the set-target text is shown instead of the
		// ring, and no progress is computed, which also keeps the division below away from zero.
		if (complete.learning_goals <= 0) {
			mSetTarget.setVisibility(View.VISIBLE);
			mProgressWrapper.setVisibility(View.GONE);
			mSignIn.setSelected(true);
		} else {
			mSetTarget.setVisibility(View.GONE);
			mProgressWrapper.setVisibility(View.VISIBLE);
			// The cap writes back into complete, so the ring never passes 100%, and the later >=
			// checks, including the one in the click listener, see the capped value.
			if(complete.complete_part>complete.learning_goals){
				complete.complete_part=complete.learning_goals;
			}
			// Both values go through integer division by 60 before display, e.g. complete_part 90
			// and learning_goals 120 give "1/2", and 59 shows as 0.
			mArcProgress.setMpr_inner_text(complete.complete_part/60+"/"+complete.learning_goals/60);
			// Adding 0.0f forces float division: with 90 of 120 the ring gets 90/120*100 = 75.0,
			// where int division would give 0.
			mArcProgress.setMpr_progress(complete.complete_part/(complete.learning_goals + 0.0f)*100f);
		}
		mDays.setText(""+complete.total_day);
		totalTime.setText(""+complete.learn_mins);
		bonusDays.setText(""+complete.last_days);
		// Reaching the goal unselects the button and an unmet goal selects it. is_clock_off equal
		// to 1 then forces it selected again, with the checked-in text.
		if (complete.learning_goals > 0) {
			if(complete.complete_part>=complete.learning_goals){
				mSignIn.setSelected(false);
			} else {
				mSignIn.setSelected(true);
			}
			if(complete.is_clock_off==1){
				mSignIn.setText("已打卡");
				mSignIn.setSelected(true);
			} else {
				mSignIn.setText("打卡");
			}
			// A new listener replaces the previous one on each setData call. It reads complete at
			// click time, so later changes to that object are seen.
			mSignIn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only a met goal opens the check-in dialog, tagged "sign_in" in the
					// activity's fragment manager; otherwise a toast says the day's goal must be
					// finished first.
					if (complete.complete_part >= complete.learning_goals) {
						final StudySignInFragment_9_1 signin = StudySignInFragment_9_1.newInstance();
						signin.show(((ActionBarBaseActivity) context).getSupportFragmentManager(),
								"sign_in");
						// On success the button switches to the checked-in text and selected
						// state. On failure the dialog is dismissed with state loss allowed, and a
						// toast asks the user to refresh and retry.
						signin.setOnSigninCallBackEventListener(new StudySignInFragment_9_1.OnSigninCallBack() {
							@Override
							public void OnSuccess(int times) {
								mSignIn.setText("已打卡");
								mSignIn.setSelected(true);
							}

							@Override
							public void OnFailed() {
								signin.dismissAllowingStateLoss();
								ToastUtils.show("打卡出问题了哦，刷新再试试~", Toast.LENGTH_SHORT);
							}
						});
					} else {
						ToastUtils.show("完成今日学习目标才能打卡哦", Toast.LENGTH_SHORT);
					}
				}
			});
		} else {
			// Without a goal, the button only shows a toast asking the user to set a learning goal
			// first.
			mSignIn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToastUtils.show("先要设置学习目标哦~", Toast.LENGTH_SHORT);
				}
			});
		}
	}

	/**
	 * Logs the goal-setting analytics event and opens StudyTargetActivity for a result with
	 * request code SPathFragment.SETTIMECODE, so the result returns to the hosting activity's
	 * onActivityResult.
	 */
	@OnClick({R.id.set_target,R.id.progress_wrapper})
	public void targetClick(){
		AppEvent.onEvent("learning_set_study_goal_clicks_9_0");
		Intent intent = new Intent(context, StudyTargetActivity.class);
		((ActionBarBaseActivity)context).startActivityForResult(intent, SPathFragment.SETTIMECODE);
	}

	@OnClick(R.id.question_view)
	public void question(){
		// Opens MicroblogContentActivity with a fixed message id under the "msg_id" key. Unlike
		// targetClick, this uses startActivity, so no result comes back.
		Intent intent = new Intent(context, MicroblogContentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong("msg_id",5579242L);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
