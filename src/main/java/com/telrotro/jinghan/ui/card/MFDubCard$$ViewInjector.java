/*
 * Binds and unbinds the views of MFDubCard. inject looks up each view by resource id in the given
 * source through the ButterKnife finder and assigns the cast result to the card's public field of
 * the same role. reset clears every one of those fields to null. The card's setData needs inject
 * to have run first, since it writes into these fields without null checks. Fields and ids pair
 * one to one, so a view added to the card needs a matching lookup here and a matching line in
 * reset.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MFDubCard$$ViewInjector {
  /**
   * One local is reused for every lookup. Each id is required, so the first id missing from source
   * stops injection, and the fields after it stay unassigned.
   */
  public static void inject(ButterKnife.Finder finder, final MFDubCard target, Object source) {
    View view;
    // This is the header group: avatar, teacher badge, user name and time text.
    view = finder.findRequiredView(source, R.id.user_photo, "field 'mUserPhoto'");
    // The cast is checked only at run time. A layout node of another class makes this line throw
    // ClassCastException.
    target.mUserPhoto = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.user_teacher_icon, "field 'mUserTeacherIcon'");
    target.mUserTeacherIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.personal_user_name, "field 'mPersonalUserName'");
    target.mPersonalUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.personal_user_product_time, "field 'mPersonalUserProductTime'");
    target.mPersonalUserProductTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_name_wrapper, "field 'mUserNameWrapper'");
    target.mUserNameWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.msg_title, "field 'mMsgTitle'");
    target.mMsgTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.expl_state, "field 'mExplState'");
    target.mExplState = (ImageView) view;
    view = finder.findRequiredView(source, R.id.personal_msg_publish_time_others, "field 'mPersonalMsgPublishTimeOthers'");
    target.mPersonalMsgPublishTimeOthers = (TextView) view;
    view = finder.findRequiredView(source, R.id.personal_user_more, "field 'mPersonalUserMore'");
    target.mPersonalUserMore = (ImageView) view;
    // This is the media group: container, thumbnail mask, play button and wrapper.
    // MFDubCard.setData resizes the mask and the wrapper to the computed height.
    view = finder.findRequiredView(source, R.id.mfs_mp_component, "field 'mMfsMpComponent'");
    target.mMfsMpComponent = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.item_mfs_video_mask, "field 'mItemMfsVideoMask'");
    target.mItemMfsVideoMask = (ImageView) view;
    view = finder.findRequiredView(source, R.id.item_video_play_btn, "field 'mItemVideoPlayBtn'");
    target.mItemVideoPlayBtn = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.mfs_comp_wrapper, "field 'mMfsCompWrapper'");
    target.mMfsCompWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.personal_user_content, "field 'mPersonalUserContent'");
    target.mPersonalUserContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.hidden_tag, "field 'mHiddenTag'");
    target.mHiddenTag = (TextView) view;
    // This is the counter row: each icon is followed by its count text, for comments, views and
    // praise.
    view = finder.findRequiredView(source, R.id.comment, "field 'mComment'");
    target.mComment = (ImageView) view;
    view = finder.findRequiredView(source, R.id.comment_count, "field 'mCommentCount'");
    target.mCommentCount = (TextView) view;
    // R.id.view maps to the ImageView field mView, which is separate from the local variable named
    // view.
    view = finder.findRequiredView(source, R.id.view, "field 'mView'");
    target.mView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.view_count, "field 'mViewCount'");
    target.mViewCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.praise, "field 'mPraise'");
    target.mPraise = (ImageView) view;
    view = finder.findRequiredView(source, R.id.praise_count, "field 'mPraiseCount'");
    target.mPraiseCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.content_view_show, "field 'mContentViewShow'");
    target.mContentViewShow = (LinearLayout) view;
  }

  /**
   * Nulls exactly the fields that inject sets, in the same order. It does not change the views,
   * only the card's references to them.
   */
  public static void reset(MFDubCard target) {
    target.mUserPhoto = null;
    target.mUserTeacherIcon = null;
    target.mPersonalUserName = null;
    target.mPersonalUserProductTime = null;
    target.mUserNameWrapper = null;
    target.mMsgTitle = null;
    target.mExplState = null;
    target.mPersonalMsgPublishTimeOthers = null;
    target.mPersonalUserMore = null;
    target.mMfsMpComponent = null;
    target.mItemMfsVideoMask = null;
    target.mItemVideoPlayBtn = null;
    target.mMfsCompWrapper = null;
    target.mPersonalUserContent = null;
    target.mHiddenTag = null;
    target.mComment = null;
    target.mCommentCount = null;
    target.mView = null;
    target.mViewCount = null;
    target.mPraise = null;
    target.mPraiseCount = null;
    target.mContentViewShow = null;
  }
}
