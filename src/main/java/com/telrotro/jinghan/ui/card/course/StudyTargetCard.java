/*
 * A settings card for a daily study target and a reminder alarm. Moving the progress bar rewrites
 * the target number text, setData seeds both from one integer, and getTargetMin reads the bar
 * back. The switch and the time picker write the alarm flag, hour and minute straight into
 * AppConfig.
 */
package com.telrotro.jinghan.ui.card.course;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.cardutil.BaseCardFrameCard;
import com.telrotro.jinghan.widget.HMProgress;
import com.telrotro.jinghan.widget.ShSwitchView;
import com.telrotro.jinghan.widget.pickerview.popwindow.TimePickerPopWin;

public class StudyTargetCard extends BaseCardFrameCard<Integer> {


  @InjectView(R.id.title) public TextView mTitle;
  @InjectView(R.id.target_num) public TextView mTargetNum;
  @InjectView(R.id.m_progress) public HMProgress mMProgress;
  @InjectView(R.id.switch_view) public ShSwitchView mSwitchView;
  @InjectView(R.id.time) public TextView mTime;

  public StudyTargetCard(Context context) {
    super(context);
    // changeNum dereferences mMProgress, so the views must already be bound when the super
    // constructor returns.
    changeNum();
  }

  public StudyTargetCard(Context context, AttributeSet attrs) {
    super(context, attrs);
    changeNum();
    // Only this constructor shows the saved alarm time and switch state; the one-argument
    // constructor wires just the progress listener. Hour 9 and minute 5 show as 09:05.
    mTime.setText(format2LenStr(AppConfig.getNotiHour())+":"+format2LenStr(AppConfig.getNotiMin()));
    mSwitchView.setOn(AppConfig.getNoti());
    mSwitchView.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
      @Override
      public void onSwitchStateChange(boolean on) {
        AppEvent.onEvent("learning_set_study_goal_study_alarm_switch_on_9_0");
        AppConfig.setNoti(on);
      }
    });
  }

  public void changeNum(){
    mMProgress.setOnChangeListen(new HMProgress.OnChangeListen() {
      @Override
      public void onChangeNum(int num) {
        mTargetNum.setText(num+"");
      }
    });
  }

  @Override public int Rid() {
    return R.layout.study_target_card;
  }

  @Override public void setData(Integer o) {
    mMProgress.setTargetNum(o);
    mTargetNum.setText(o+"");
  }

  public int getTargetMin(){
    return mMProgress.getTargetNum();
  }

  @OnClick(R.id.set_time)
  public void timeClick(){
   TimePickerPopWin pickerPopWin = new TimePickerPopWin.Builder(context, new TimePickerPopWin.OnDatePickedListener() {
      @Override
      public void onDatePickCompleted(int hour,int min,String week) {
        AppConfig.setNotiHour(hour);
        AppConfig.setNotiMin(min);
        // The label is re-read from AppConfig after saving, so it shows what was stored rather
        // than the raw picker values.
        mTime.setText(format2LenStr(AppConfig.getNotiHour())+":"+format2LenStr(AppConfig.getNotiMin()));
      }
    }).build();
    // The popup needs an Activity, so a card built on any other kind of context throws
    // ClassCastException here.
    pickerPopWin.showPopWin((Activity)context);
  }

  public static String format2LenStr(int num){
    // Pads single-digit values to two characters: 7 gives 07, while 12 stays 12.
    return num < 10 ? "0"+num : String.valueOf(num);
  }


}
