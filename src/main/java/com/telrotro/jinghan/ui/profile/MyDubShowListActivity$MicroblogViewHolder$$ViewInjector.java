/*
 * Binds the views of one list row to the fields of a MyDubShowListActivity.MicroblogViewHolder.
 * The holder's constructor calls ButterKnife.inject(this, view), which leads here with the row's
 * root view as source. Each id is looked up once and the view is cast to the field's declared
 * type; no click handlers are set here, so the adapter attaches all row listeners itself. reset
 * nulls the same fields.
 */
package com.telrotro.jinghan.ui.profile;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.AudioItem;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyDubShowListActivity$MicroblogViewHolder$$ViewInjector {
  /**
   * The source is the inflated row root, so every id must exist inside that row's layout. A
   * missing id makes findRequiredView fail, with the field description naming the binding. A view
   * of another type makes the cast throw, and neither case leaves the holder partly usable.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.profile.MyDubShowListActivity.MicroblogViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_photo, "field 'mUserPhoto'");
    // The row photo is cast to CircleImageView from the de.hdodenhof library, so the layout must
    // declare that exact class for this id.
    target.mUserPhoto = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.personal_user_name, "field 'mPersonalUserName'");
    target.mPersonalUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.personal_user_product_time, "field 'mPersonalUserProductTime'");
    target.mPersonalUserProductTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_name_wrapper, "field 'mUserNameWrapper'");
    target.mUserNameWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.thumbnails_wrapper, "field 'mThumbnailsWrapper'");
    target.mThumbnailsWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.msg_title, "field 'mMsgTitle'");
    target.mMsgTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.expl_state, "field 'mExplState'");
    target.mExplState = (ImageView) view;
    view = finder.findRequiredView(source, R.id.personal_msg_publish_time_others, "field 'mPersonalMsgPublishTimeOthers'");
    target.mPersonalMsgPublishTimeOthers = (TextView) view;
    view = finder.findRequiredView(source, R.id.personal_user_more, "field 'mPersonalUserMore'");
    target.mPersonalUserMore = (ImageView) view;
    view = finder.findRequiredView(source, R.id.square_detail_audio, "field 'mSquareDetailAudio'");
    // The audio row must be the app's AudioItem widget; the adapter only hides it for dubbing
    // items.
    target.mSquareDetailAudio = (AudioItem) view;
    view = finder.findRequiredView(source, R.id.mfs_mp_component, "field 'mMfsMpComponent'");
    // This container is where the activity's shared player is placed during playback. The adapter
    // later sizes it, the video mask and the wrapper below to a 16:9 box.
    target.mMfsMpComponent = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.item_mfs_video_mask, "field 'mItemMfsVideoMask'");
    target.mItemMfsVideoMask = (ImageView) view;
    view = finder.findRequiredView(source, R.id.item_video_play_btn, "field 'mItemVideoPlayBtn'");
    // The play button gets a new click listener on every bind, so none is set here.
    target.mItemVideoPlayBtn = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.mfs_comp_wrapper, "field 'mMfsCompWrapper'");
    target.mMfsCompWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.personal_user_content, "field 'mPersonalUserContent'");
    target.mPersonalUserContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.explain_attatch_images, "field 'mExplainAttatchImages'");
    // The attachment image grid is bound as a GridView even though dubbing items always hide it.
    target.mExplainAttatchImages = (GridView) view;
    view = finder.findRequiredView(source, R.id.personal_user_mine_famous, "field 'mPersonalUserMineFamous'");
    target.mPersonalUserMineFamous = (ImageView) view;
    view = finder.findRequiredView(source, R.id.comment, "field 'mComment'");
    target.mComment = (ImageView) view;
    view = finder.findRequiredView(source, R.id.comment_count, "field 'mCommentCount'");
    target.mCommentCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.view, "field 'mView'");
    // The id named view holds the view-count icon, paired with view_count just below.
    target.mView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.view_count, "field 'mViewCount'");
    target.mViewCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.praise, "field 'mPraise'");
    target.mPraise = (ImageView) view;
    view = finder.findRequiredView(source, R.id.praise_count, "field 'mPraiseCount'");
    target.mPraiseCount = (TextView) view;
  }

  /**
   * Nulls all 23 fields that inject filled, in the same order, leaving the holder with no view
   * references.
   */
  public static void reset(com.telrotro.jinghan.ui.profile.MyDubShowListActivity.MicroblogViewHolder target) {
    target.mUserPhoto = null;
    target.mPersonalUserName = null;
    target.mPersonalUserProductTime = null;
    target.mUserNameWrapper = null;
    target.mThumbnailsWrapper = null;
    target.mMsgTitle = null;
    target.mExplState = null;
    target.mPersonalMsgPublishTimeOthers = null;
    target.mPersonalUserMore = null;
    target.mSquareDetailAudio = null;
    target.mMfsMpComponent = null;
    target.mItemMfsVideoMask = null;
    target.mItemVideoPlayBtn = null;
    target.mMfsCompWrapper = null;
    target.mPersonalUserContent = null;
    target.mExplainAttatchImages = null;
    target.mPersonalUserMineFamous = null;
    target.mComment = null;
    target.mCommentCount = null;
    target.mView = null;
    target.mViewCount = null;
    target.mPraise = null;
    target.mPraiseCount = null;
  }
}
