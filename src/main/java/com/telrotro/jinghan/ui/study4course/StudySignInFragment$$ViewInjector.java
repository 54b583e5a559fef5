/*
 * Binds the eleven view fields of StudySignInFragment to views found in an inflated layout, and
 * clears them again. inject looks up each view by its resource id through the ButterKnife Finder
 * and casts it to the field's declared type. reset sets the same eleven fields back to null.
 * inject must run before the fragment touches any of these fields, because they hold null until
 * then.
 */
package com.telrotro.jinghan.ui.study4course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class StudySignInFragment$$ViewInjector {
    /**
     * Every lookup uses findRequiredView, which throws when the id is absent from source. The
     * quoted field name is the text used in that error, so a layout missing one of these ids fails
     * here instead of leaving a null field. A view of the wrong type fails at the cast.
     */
    public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.study4course.StudySignInFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.total_time, "field 'mTotalTime'");
        target.mTotalTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.time_detail, "field 'mTimeDetail'");
        target.mTimeDetail = (TextView) view;
        view = finder.findRequiredView(source, R.id.power, "field 'mPower'");
        target.mPower = (TextView) view;
        view = finder.findRequiredView(source, R.id.share_btn_time_line, "field 'mShareBtnTimeLine'");
        target.mShareBtnTimeLine = (ImageView) view;
        view = finder.findRequiredView(source, R.id.share_btn_wechat, "field 'mShareBtnWechat'");
        target.mShareBtnWechat = (ImageView) view;
        view = finder.findRequiredView(source, R.id.share_btn_weibo, "field 'mShareBtnWeibo'");
        target.mShareBtnWeibo = (ImageView) view;
        view = finder.findRequiredView(source, R.id.share_btn_qq, "field 'mShareBtnQq'");
        target.mShareBtnQq = (ImageView) view;
        view = finder.findRequiredView(source, R.id.share_btn_qqzone, "field 'mShareBtnQqzone'");
        target.mShareBtnQqzone = (ImageView) view;
        view = finder.findRequiredView(source, R.id.window_wrapper, "field 'mWindowWrapper'");
        target.mWindowWrapper = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.btn_close, "field 'mBtnClose'");
        target.mBtnClose = (ImageView) view;
        view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
        target.mRootView = (RelativeLayout) view;
    }

    /**
     * Mirrors inject field by field. A field added to inject but not cleared here would keep its
     * view reachable after reset.
     */
    public static void reset(com.telrotro.jinghan.ui.study4course.StudySignInFragment target) {
        target.mTotalTime = null;
        target.mTimeDetail = null;
        target.mPower = null;
        target.mShareBtnTimeLine = null;
        target.mShareBtnWechat = null;
        target.mShareBtnWeibo = null;
        target.mShareBtnQq = null;
        target.mShareBtnQqzone = null;
        target.mWindowWrapper = null;
        target.mBtnClose = null;
        target.mRootView = null;
    }
}
