/*
 * Binds the views of one favorite dub-show list row to the fields of
 * DubShowAdapter.DubShowViewHolder, and later clears them. inject looks up each id in the source
 * with the finder and casts the result to the field's declared widget type. reset sets the same
 * twenty-four fields back to null. The ids and field names mirror the @InjectView annotations on
 * the holder, so a field added there needs a matching lookup in inject and a matching null in
 * reset.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds only static helpers: no instance is created and no state is kept between calls.
 */
public class DubShowAdapter$DubShowViewHolder$$ViewInjector {
  /**
   * findRequiredView throws at the first id missing from source. inject therefore either returns
   * with every field filled or ends in an exception, and lookup order does not change the result.
   */
  public static void inject(ButterKnife.Finder finder, final DubShowAdapter.DubShowViewHolder target, Object source) {
    View view;
    // The quoted text only names the field in the failure message when the id is absent. It has no
    // part in the lookup itself.
    view = finder.findRequiredView(source, R.id.delete_btn, "field 'mDeleteBtn'");
    // Each cast must match the widget class used in the layout. A different class there throws
    // ClassCastException when a row is bound, not when the app is built.
    target.mDeleteBtn = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.user_photo, "field 'mUserPhoto'");
    target.mUserPhoto = (CircleImageView) view;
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
    view = finder.findRequiredView(source, R.id.comment, "field 'mComment'");
    target.mComment = (ImageView) view;
    view = finder.findRequiredView(source, R.id.comment_count, "field 'mCommentCount'");
    target.mCommentCount = (TextView) view;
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
    view = finder.findRequiredView(source, R.id.inner_dubshow_insert, "field 'mInnerDubshowInsert'");
    target.mInnerDubshowInsert = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_teacher_icon, "field 'userTeacherIcon'");
    target.userTeacherIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.hidden_tag, "field 'hiddenTag'");
    target.hiddenTag = (TextView) view;
  }

  /**
   * Drops every view reference that inject filled. Afterwards the holder's view fields are null
   * and must not be read until inject runs again.
   */
  public static void reset(DubShowAdapter.DubShowViewHolder target) {
    target.mDeleteBtn = null;
    target.mUserPhoto = null;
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
    target.mComment = null;
    target.mCommentCount = null;
    target.mView = null;
    target.mViewCount = null;
    target.mPraise = null;
    target.mPraiseCount = null;
    target.mContentViewShow = null;
    target.mInnerDubshowInsert = null;
    target.userTeacherIcon = null;
    target.hiddenTag = null;
  }
}
