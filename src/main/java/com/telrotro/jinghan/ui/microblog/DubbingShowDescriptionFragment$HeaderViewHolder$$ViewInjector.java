/*
 * Fills every view field of the post-detail header holder from the inflated header layout, and
 * clears them again later. inject runs one required lookup per field in declaration order and
 * casts each result to the field's widget type. reset sets the same 25 fields back to null, so the
 * holder no longer refers to the header's views. The holder's constructor calls
 * ButterKnife.inject, so all fields are set before the fragment fills the header.
 */
package com.telrotro.jinghan.ui.microblog;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class DubbingShowDescriptionFragment$HeaderViewHolder$$ViewInjector {
  /**
   * Each lookup is required. An id absent from source makes findRequiredView throw with the quoted
   * field description, and a view of another class fails the cast with a ClassCastException, so
   * the layout and the field types must change together.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.microblog.DubbingShowDescriptionFragment.HeaderViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_user_photo, "field 'mMainUserPhoto'");
    target.mMainUserPhoto = (de.hdodenhof.circleimageview.CircleImageView) view;
    view = finder.findRequiredView(source, R.id.main_user_name, "field 'mMainUserName'");
    target.mMainUserName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.main_role_name, "field 'mMainRoleName'");
    target.mMainRoleName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.other_role_photo, "field 'mOtherRolePhoto'");
    target.mOtherRolePhoto = (de.hdodenhof.circleimageview.CircleImageView) view;
    view = finder.findRequiredView(source, R.id.jump_direction_name, "field 'mJumpDirectionName'");
    target.mJumpDirectionName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.other_role_name, "field 'mOtherRoleName'");
    target.mOtherRoleName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.play_other_role_wrapper, "field 'mPlayOtherRoleWrapper'");
    target.mPlayOtherRoleWrapper = (android.widget.LinearLayout) view;
    // The tag view is kept as a plain View, so no cast is applied and any widget type under that
    // id is accepted.
    view = finder.findRequiredView(source, R.id.text_tag, "field 'mTextTag'");
    target.mTextTag = view;
    // This is the same required lookup as the others, with the cast applied directly instead of
    // going through the shared view variable; the emoji-aware text view type must match the
    // layout.
    target.mUserSayContent = (com.rockerhieu.emojicon.EmojiconTextView) finder.findRequiredView(source, R.id.user_say_content, "field 'mUserSayContent'");
    view = finder.findRequiredView(source, R.id.comment_count_text, "field 'mCommentCountText'");
    target.mCommentCountText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.view_count_text, "field 'mViewCountText'");
    target.mViewCountText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.comments_wrapper, "field 'mCommentsWrapper'");
    target.mCommentsWrapper = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.dubbing_show_publish_time, "field 'mDubbingShowPublishTime'");
    target.mDubbingShowPublishTime = (android.widget.TextView) view;
    // There are two praise groups (image, count and wrapper, plus the same three with suffix 2).
    // The fragment updates both groups together, so both sets of ids must be present.
    view = finder.findRequiredView(source, R.id.user_praise_image, "field 'mUserPraiseImage'");
    target.mUserPraiseImage = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.dubbing_show_praised_count, "field 'mDubbingShowPraisedCount'");
    target.mDubbingShowPraisedCount = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.user_praise_wrapper, "field 'mUserPraiseWrapper'");
    target.mUserPraiseWrapper = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.multi_role_wrapper, "field 'mMultiRoleWrapper'");
    target.mMultiRoleWrapper = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.main_role_name_wrapper, "field 'mMainRoleNameWrapper'");
    target.mMainRoleNameWrapper = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.date_temp_holder, "field 'mDateTempHolder'");
    target.mDateTempHolder = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.user_praise_image2, "field 'mUserPraiseImage2'");
    target.mUserPraiseImage2 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.dubbing_show_praised_count2, "field 'mDubbingShowPraisedCount2'");
    target.mDubbingShowPraisedCount2 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.user_praise_wrapper2, "field 'mUserPraiseWrapper2'");
    target.mUserPraiseWrapper2 = (android.widget.RelativeLayout) view;
    // The report frame is the anchor under which the fragment drops its sort-and-report popup.
    view = finder.findRequiredView(source, R.id.report, "field 'mReport'");
    target.mReport = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.main_user_teacher_icon, "field 'mainUserIcon'");
    target.mainUserIcon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.other_user_teacher_icon, "field 'otherUserIcon'");
    target.otherUserIcon = (android.widget.ImageView) view;
  }

  /**
   * Clears exactly the fields inject set; only the holder's references change, and the views
   * themselves are left untouched.
   */
  public static void reset(com.telrotro.jinghan.ui.microblog.DubbingShowDescriptionFragment.HeaderViewHolder target) {
    target.mMainUserPhoto = null;
    target.mMainUserName = null;
    target.mMainRoleName = null;
    target.mOtherRolePhoto = null;
    target.mJumpDirectionName = null;
    target.mOtherRoleName = null;
    target.mPlayOtherRoleWrapper = null;
    target.mTextTag = null;
    target.mUserSayContent = null;
    target.mCommentCountText = null;
    target.mViewCountText = null;
    target.mCommentsWrapper = null;
    target.mDubbingShowPublishTime = null;
    target.mUserPraiseImage = null;
    target.mDubbingShowPraisedCount = null;
    target.mUserPraiseWrapper = null;
    target.mMultiRoleWrapper = null;
    target.mMainRoleNameWrapper = null;
    target.mDateTempHolder = null;
    target.mUserPraiseImage2 = null;
    target.mDubbingShowPraisedCount2 = null;
    target.mUserPraiseWrapper2 = null;
    target.mReport = null;
    target.mainUserIcon = null;
    target.otherUserIcon = null;
  }
}
