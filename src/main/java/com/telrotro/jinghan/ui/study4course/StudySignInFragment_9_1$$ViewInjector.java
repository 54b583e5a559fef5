/*
 * Binds the sign-in dialog's layout views to the fragment's fields, and clears them again. inject
 * looks up each view by its resource id inside source through the ButterKnife finder, casts it to
 * the field's widget type and stores it on the target. reset sets every one of those fields back
 * to null. The fragment's annotated fields must agree with these ids and types, so changing a
 * field or layout id on one side only breaks binding at runtime rather than at compile time.
 */
package com.telrotro.jinghan.ui.study4course;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

/**
 * Holds only static methods; ButterKnife.inject(this, view) in the fragment dispatches to inject
 * here.
 */
public class StudySignInFragment_9_1$$ViewInjector {
  /**
   * source is the inflated root passed to ButterKnife.inject. findRequiredView fails, using the
   * given description, when an id is absent, so every id below must exist in the layout. A view of
   * a different class fails at the cast that follows instead.
   */
  public static void inject(ButterKnife.Finder finder, final StudySignInFragment_9_1 target, Object source) {
    View view;
    // The description names the field rather than the id, so a binding error points straight at
    // the fragment field that could not be filled.
    view = finder.findRequiredView(source, R.id.personal_home_user_photo, "field 'personalHomeUserPhoto'");
    target.personalHomeUserPhoto = (de.hdodenhof.circleimageview.CircleImageView) view;
    view = finder.findRequiredView(source, R.id.sign_in_user_image, "field 'signInUserImage'");
    target.signInUserImage = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.arc_progress, "field 'arcProgress'");
    target.arcProgress = (com.github.lzyzsd.circleprogress.ArcCursorProgress) view;
    view = finder.findRequiredView(source, R.id.share_btn_time_line, "field 'shareBtnTimeLine'");
    target.shareBtnTimeLine = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.share_btn_wechat, "field 'shareBtnWechat'");
    target.shareBtnWechat = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.share_btn_weibo, "field 'shareBtnWeibo'");
    target.shareBtnWeibo = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.share_btn_qq, "field 'shareBtnQq'");
    target.shareBtnQq = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.share_btn_qqzone, "field 'shareBtnQqzone'");
    target.shareBtnQqzone = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.window_wrapper, "field 'windowWrapper'");
    target.windowWrapper = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_close, "field 'btnClose'");
    target.btnClose = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.sign_in_no_interrupt, "field 'signInNoInterrupt'");
    target.signInNoInterrupt = (android.widget.TextView) view;
    // The ids points1 and points2 map to fields with an m prefix; each description keeps the field
    // name, not the id.
    view = finder.findRequiredView(source, R.id.points1, "field 'mPoints1'");
    target.mPoints1 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.points2, "field 'mPoints2'");
    target.mPoints2 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.sign_in_expl_all, "field 'signInExplAll'");
    // Kept as a plain View with no cast, so any view class under this id is accepted; the fragment
    // only runs a scale animation on it.
    target.signInExplAll = view;
    view = finder.findRequiredView(source, R.id.head_smile, "field 'headSmile'");
    target.headSmile = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.sign_in_status, "field 'signInStatus'");
    target.signInStatus = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.sign_in_add_moli, "field 'signInAddMoli'");
    target.signInAddMoli = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.sign_in_add_mobi, "field 'signInAddMobi'");
    target.signInAddMobi = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.sign_in_detail, "field 'signInDetail'");
    target.signInDetail = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.sign_in_tips, "field 'signInTips'");
    target.signInTips = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.sunshine_bg, "field 'sunshineBg'");
    target.sunshineBg = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.sign_in_expl_now, "field 'signInExplNow'");
    target.signInExplNow = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.sign_in_expl_now_full, "field 'signInExplNowFull'");
    target.signInExplNowFull = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.level_value, "field 'levelValue'");
    target.levelValue = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.moli_wrapper, "field 'moliWrapper'");
    target.moliWrapper = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.mobi_wrapper, "field 'mobiWrapper'");
    target.mobiWrapper = (android.widget.LinearLayout) view;
  }

  /**
   * Nulls each field that inject sets, so after this the fragment holds no references into the old
   * layout and any late read of these fields sees null.
   */
  public static void reset(StudySignInFragment_9_1 target) {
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
