/*
 * Shows one session of a live course as a card, with a time range and one of three state panels,
 * and handles taps that may open the live classroom. init inflates the card layout into the card
 * itself and binds its views. setData fills in the time, picks a panel from the session status and
 * installs a click handler. On a tap the handler checks the network first. enterClick then checks
 * entry permission, ownership and membership, goToLiving asks before playing over mobile
 * connection types, and goInLive starts LiveActivity for a result. mLive must be assigned before
 * any tap reaches enterClick, because every later step reads it.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.live.Live;
import com.telrotro.jinghan.dto.live.LiveSection;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.expl.ExplianDialog;
import com.telrotro.jinghan.ui.expl.MicroblogContentActivity;
import com.telrotro.jinghan.ui.home.NoWebConfig;
import com.telrotro.jinghan.ui.live.LiveActivity;
import com.telrotro.jinghan.util.DateUtil;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.ToastUtils;

public class LiveSectionCard extends RelativeLayout {
    @InjectView(R.id.time)
    TextView mTime;
    @InjectView(R.id.state_no_start)
    LinearLayout mStateNoStart;
    @InjectView(R.id.state_end)
    LinearLayout mStateEnd;
    @InjectView(R.id.state_start)
    LinearLayout mStateStart;
    @InjectView(R.id.root_view)
    RelativeLayout mRootView;
    /**
     * Holds the value returned by inflate. Because attachToRoot is true, this is the card itself,
     * not the inflated child.
     */
    public View view;
    private Context mContext;
    /**
     * This is the parent live course. Taps read its owner, membership, capacity, courseware and
     * chat fields, so callers set it along with setData.
     */
    public Live mLive;

    public LiveSectionCard(Context context) {
        super(context);
        init(context);
    }

    public LiveSectionCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Attaching to this card makes the layout's views children of the card, which is the view
        // that ButterKnife searches next.
        view = LayoutInflater.from(context).inflate(R.layout.live_room_item_card, this, true);
        ButterKnife.inject(this, view);
    }

    public void setData(final LiveSection data) {
        // A null section leaves the previous time, panels and click listener untouched.
        if (data != null) {
            String time = DateUtil.getDTimeNY(data.start_time, data.end_time);
            mTime.setText(time);
            // All three panels are hidden first so that a reused card shows at most one of them. A
            // status matching no case leaves all three hidden.
            mStateStart.setVisibility(GONE);
            mStateNoStart.setVisibility(GONE);
            mStateEnd.setVisibility(GONE);
            switch (data.status){
                case LiveSection.STATE_LIVE_NO_START:
                    // A session that has not started but already allows entry shows the started
                    // panel. For example, status NO_START with allow_enter 1 shows mStateStart.
                    if(data.allow_enter==1){
                        mStateStart.setVisibility(VISIBLE);
                    }else{
                        mStateNoStart.setVisibility(VISIBLE);
                    }
                    break;
                case LiveSection.STATE_LIVE_START:
                    mStateStart.setVisibility(VISIBLE);
                    break;
                case LiveSection.STATE_LIVE_END:
                    mStateEnd.setVisibility(VISIBLE);
                    break;

            }
             // The listener captures this data, and each setData call with a non-null section
             // replaces it.
             mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When offline, only the no-network toast is shown and no status check runs.
                    if(!NetworkUtil.isNetConnecting()){
                        NoWebConfig.noWebToast();
                    }else {
                        // Sessions that have not started and sessions in progress take the same
                        // path, so enterClick decides entry for both. An ended session only shows
                        // an "ended" toast.
                        switch (data.status){
                            case LiveSection.STATE_LIVE_NO_START:
                            case LiveSection.STATE_LIVE_START:
                                enterClick(data);
                                break;
                            case LiveSection.STATE_LIVE_END:
                                ToastUtils.show("直播已结束", Toast.LENGTH_SHORT);
                                break;
                        }
                    }
                }
            });
        }
    }

    private void enterClick(LiveSection data) {
        // Any nonzero allow_enter permits entry. Zero shows a "not allowed into the live room"
        // toast.
        if (!(data.allow_enter != 0)) {
            ToastUtils.show("未允许进入直播间", Toast.LENGTH_SHORT);
        } else {
            // The course owner, matched by the signed-in user's id, enters without the membership
            // checks below.
            if (mLive.owner_id == Personalization.get().getUserAuthInfo().getId()) {
                goToLiving(data);
            } else {
                // member_status 2 enters, 1 shows a pending-payment toast, and 0 shows "sign up
                // first" while places remain or "registration closed" otherwise. Any other value
                // does nothing.
                switch (mLive.member_status) {
                    case 2:
                        goToLiving(data);
                        break;
                    case 1:
                        ToastUtils.show("有未完成付款,当前可以报名", Toast.LENGTH_SHORT);
                        break;
                    case 0:
                        // For example, with upperbound 50 and member_count 50 the test fails and
                        // the closed toast is shown. With member_count 49 the viewer is told to
                        // sign up.
                        if (mLive.upperbound > mLive.member_count) {
                            ToastUtils.show("请先报名", Toast.LENGTH_SHORT);
                        } else {
                            ToastUtils.show("报名已截止", Toast.LENGTH_SHORT);
                        }
                        break;
                }
            }
        }
    }

    private void goToLiving(final LiveSection data) {
        // For connected types 3, 4 or 5, a dialog asks whether to keep watching over mobile data.
        // Every other type enters directly.
        if (NetworkUtil.getConnectedType() == 3 || NetworkUtil.getConnectedType() == 5 || NetworkUtil.getConnectedType() == 4) {
            ExplianDialog.getInstance(mContext, true).setTileAndDes("您正在使用蜂窝移动流量,是否继续使用流量观看视频?", "").setLeftAndRightName("取消", "继续").setListener(new ExplianDialog.DoAction() {
                @Override
                public void doLeft() {

                }
                @Override
                public void doRight() {
                    goInLive(data);
                }
            });
        }else{
            goInLive(data);
        }
    }

    private void goInLive(LiveSection data) {
        // A positive courseware_id is required to enter. Otherwise the owner is told to bind a
        // lesson plan on the course site, and anyone else is told the teacher is still preparing.
        if (mLive.courseware_id > 0) {
            AppEvent.onEvent("detail_enter_live_classroom_7_2");
            Intent intent = new Intent(mContext, LiveActivity.class);
            // LiveActivity receives the live id, courseware id, chat group id, group name from the
            // course title, and the section id.
            Bundle bundle = new Bundle();
            bundle.putInt("course_av_live_id", mLive.id);
            bundle.putLong("course_ware_id", mLive.courseware_id);
            bundle.putString("group_id", mLive.im);
            bundle.putString("group_name", mLive.title);
            bundle.putLong("section_id", data.id);
            // The next line casts mContext to ActionBarBaseActivity, so the card must be created
            // with such an activity as its context. The result returns under
            // MicroblogContentActivity.LIVE_CODE.
            intent.putExtras(bundle);
            ((ActionBarBaseActivity) mContext).startActivityForResult(intent, MicroblogContentActivity.LIVE_CODE);
        } else {
            if (mLive.owner_id == Personalization.get().getUserAuthInfo().getId()) {
                ToastUtils.show("请先在www.course-portal.example绑定教案", Toast.LENGTH_SHORT);
            } else {
                ToastUtils.show("老师正在准备中,请稍等", Toast.LENGTH_SHORT);
            }
        }
    }

}
