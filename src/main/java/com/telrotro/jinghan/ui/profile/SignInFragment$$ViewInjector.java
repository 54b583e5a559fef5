/*
 * Copies each view of the sign-in layout into the matching field of a SignInFragment, and later
 * clears those fields again. inject looks up every view by its resource id through the finder,
 * casts it to the field's type and assigns it. reset sets the same fields back to null. inject
 * needs the layout holding these ids to exist already, and the fields stay usable until reset
 * runs.
 */
package com.telrotro.jinghan.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.lzyzsd.circleprogress.ArcCursorProgress;
import com.telrotro.jinghan.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * ButterKnife.inject(target, view) finds this class by the target's class name plus the
 * $$ViewInjector suffix and calls its static inject. The class keeps no state of its own.
 */
public class SignInFragment$$ViewInjector {
  /**
   * source is the object searched for views; for SignInFragment it is the inflated root view. Each
   * findRequiredView throws an exception naming the field from the quoted text when the id is
   * absent. One missing view therefore stops the whole binding: fields before it are assigned and
   * the rest stay unassigned.
   */
  public static void inject(ButterKnife.Finder finder, final SignInFragment target, Object source) {
    View view;
    // Each cast below must match the view class the layout uses for that id. A different class
    // throws ClassCastException here, not later when the field is first used.
    view = finder.findRequiredView(source, R.id.personal_home_user_photo, "field 'personalHomeUserPhoto'");
    target.personalHomeUserPhoto = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.sign_in_user_image, "field 'signInUserImage'");
    target.signInUserImage = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.arc_progress, "field 'arcProgress'");
    target.arcProgress = (ArcCursorProgress) view;
    view = finder.findRequiredView(source, R.id.share_btn_time_line, "field 'shareBtnTimeLine'");
    target.shareBtnTimeLine = (ImageView) view;
    view = finder.findRequiredView(source, R.id.share_btn_wechat, "field 'shareBtnWechat'");
    target.shareBtnWechat = (ImageView) view;
    view = finder.findRequiredView(source, R.id.share_btn_weibo, "field 'shareBtnWeibo'");
    target.shareBtnWeibo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.share_btn_qq, "field 'shareBtnQq'");
    target.shareBtnQq = (ImageView) view;
    view = finder.findRequiredView(source, R.id.share_btn_qqzone, "field 'shareBtnQqzone'");
    target.shareBtnQqzone = (ImageView) view;
    view = finder.findRequiredView(source, R.id.window_wrapper, "field 'windowWrapper'");
    target.windowWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_close, "field 'btnClose'");
    target.btnClose = (ImageView) view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.sign_in_no_interrupt, "field 'signInNoInterrupt'");
    target.signInNoInterrupt = (TextView) view;
    view = finder.findRequiredView(source, R.id.points1, "field 'mPoints1'");
    target.mPoints1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.points2, "field 'mPoints2'");
    target.mPoints2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.sign_in_expl_all, "field 'signInExplAll'");
    // signInExplAll is declared as a plain View, so no cast is needed and any view type under this
    // id is accepted.
    target.signInExplAll = view;
    view = finder.findRequiredView(source, R.id.head_smile, "field 'headSmile'");
    target.headSmile = (ImageView) view;
    view = finder.findRequiredView(source, R.id.sign_in_status, "field 'signInStatus'");
    target.signInStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.sign_in_add_moli, "field 'signInAddMoli'");
    target.signInAddMoli = (TextView) view;
    view = finder.findRequiredView(source, R.id.sign_in_add_mobi, "field 'signInAddMobi'");
    target.signInAddMobi = (TextView) view;
    view = finder.findRequiredView(source, R.id.sign_in_detail, "field 'signInDetail'");
    target.signInDetail = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.sign_in_tips, "field 'signInTips'");
    target.signInTips = (TextView) view;
    view = finder.findRequiredView(source, R.id.sunshine_bg, "field 'sunshineBg'");
    target.sunshineBg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.sign_in_expl_now, "field 'signInExplNow'");
    target.signInExplNow = (TextView) view;
    view = finder.findRequiredView(source, R.id.sign_in_expl_now_full, "field 'signInExplNowFull'");
    target.signInExplNowFull = (TextView) view;
    view = finder.findRequiredView(source, R.id.level_value, "field 'levelValue'");
    target.levelValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.moli_wrapper, "field 'moliWrapper'");
    target.moliWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.mobi_wrapper, "field 'mobiWrapper'");
    target.mobiWrapper = (LinearLayout) view;
  }

  /**
   * Clears every reference that inject set, in the same order, so the fragment no longer holds the
   * view tree. After this, every one of these fields reads as null.
   */
  public static void reset(SignInFragment target) {
    target.personalHomeUserPhoto = null;
    target.signInUserImage = null;
    target.arcProgress = null;
    target.shareBtnTimeLine = null;
    target.shareBtnWechat = null;
    target.shareBtnWeibo = null;
    target.shareBtnQq = null;
    target.shareBtnQqzone = null;
    target.windowWrapper = null;
    target.btnClose = null;
    target.rootView = null;
    target.signInNoInterrupt = null;
    target.mPoints1 = null;
    target.mPoints2 = null;
    target.signInExplAll = null;
    target.headSmile = null;
    target.signInStatus = null;
    target.signInAddMoli = null;
    target.signInAddMobi = null;
    target.signInDetail = null;
    target.signInTips = null;
    target.sunshineBg = null;
    target.signInExplNow = null;
    target.signInExplNowFull = null;
    target.levelValue = null;
    target.moliWrapper = null;
    target.mobiWrapper = null;
  }
}
