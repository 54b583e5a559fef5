/*
 * Binds the card's child views from the inflated layout into the fields of an InnerSectionCard and
 * clears them again. inject looks up each view by its id in `source` through the ButterKnife
 * finder and casts it to the field's type. reset sets the same fields back to null. inject has to
 * run before any code that reads those fields, which InnerSectionCard.init does right after
 * inflating its layout.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class InnerSectionCard$$ViewInjector {
  /**
   * `source` is whatever the finder searches, here the inflated card view. Every lookup is
   * required, so one missing id stops the injection at that point, and later fields stay
   * unassigned.
   */
  public static void inject(ButterKnife.Finder finder, final InnerSectionCard target, Object source) {
    View view;
    // findRequiredView fails with an error that names the quoted field when the id is absent, so a
    // layout edit that drops an id shows up at bind time rather than as a null view later.
    view = finder.findRequiredView(source, R.id.mfs_mp_component, "field 'mMfsMpComponent'");
    target.mMfsMpComponent = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.download_video_player, "field 'mDownloadVideoPlayer'");
    target.mDownloadVideoPlayer = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.download_video_wrapper, "field 'mDownloadVideoWrapper'");
    target.mDownloadVideoWrapper = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.fav_video_player, "field 'mFavVideoPlayer'");
    target.mFavVideoPlayer = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.fav_video_wrapper, "field 'mFavVideoWrapper'");
    target.mFavVideoWrapper = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.share_video_player, "field 'mShareVideoPlayer'");
    target.mShareVideoPlayer = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.share_video_wrapper, "field 'mShareVideoWrapper'");
    target.mShareVideoWrapper = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.section_name, "field 'mSectionName'");
    target.mSectionName = (TextView) view;
    view = finder.findRequiredView(source, R.id.section_from, "field 'mSectionFrom'");
    target.mSectionFrom = (TextView) view;
    view = finder.findRequiredView(source, R.id.video_player_wrapper, "field 'mVideoPlayerWrapper'");
    target.mVideoPlayerWrapper = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.attendance_count, "field 'mAttendanceCount'");
    target.mAttendanceCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.goto_play, "field 'mGotoPlay'");
    target.mGotoPlay = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_mfs_video_mask, "field 'mItemMfsVideoMask'");
    target.mItemMfsVideoMask = (ImageView) view;
    view = finder.findRequiredView(source, R.id.play_button, "field 'mPlayButton'");
    target.mPlayButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.moyin_flag, "field 'mMoyinFlag'");
    target.mMoyinFlag = (ImageView) view;
    view = finder.findRequiredView(source, R.id.role_flag, "field 'mRoleFlag'");
    target.mRoleFlag = (ImageView) view;
    view = finder.findRequiredView(source, R.id.duration, "field 'mDuration'");
    target.mDuration = (TextView) view;
    view = finder.findRequiredView(source, R.id.section_title_wrapper, "field 'mSectionTitleWrapper'");
    target.mSectionTitleWrapper = (RelativeLayout) view;
    // The view under this id must be a TipCard, not just any View, or this cast throws
    // ClassCastException.
    view = finder.findRequiredView(source, R.id.tips, "field 'mTipCard'");
    target.mTipCard = (TipCard) view;
    view = finder.findRequiredView(source, R.id.inner_view_root, "field 'innerViewRoot'");
    target.innerViewRoot = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.section_uploader, "field 'sectionUploader'");
    target.sectionUploader = (TextView) view;
  }

  /**
   * Clears exactly the fields inject assigns, in the same set, so the card no longer holds
   * references to its child views.
   */
  public static void reset(InnerSectionCard target) {
    target.mMfsMpComponent = null;
    target.mDownloadVideoPlayer = null;
    target.mDownloadVideoWrapper = null;
    target.mFavVideoPlayer = null;
    target.mFavVideoWrapper = null;
    target.mShareVideoPlayer = null;
    target.mShareVideoWrapper = null;
    target.mSectionName = null;
    target.mSectionFrom = null;
    target.mVideoPlayerWrapper = null;
    target.mAttendanceCount = null;
    target.mGotoPlay = null;
    target.mItemMfsVideoMask = null;
    target.mPlayButton = null;
    target.mMoyinFlag = null;
    target.mRoleFlag = null;
    target.mDuration = null;
    target.mSectionTitleWrapper = null;
    target.mTipCard = null;
    target.innerViewRoot = null;
    target.sectionUploader = null;
  }
}
