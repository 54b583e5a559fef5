/*
 * Binds each child view of a favorites-list item row, looked up by resource id, into the matching
 * field of a MyfavoriteSectionsAdapter.ViewHolder, and clears those fields again. The holder's
 * constructor calls ButterKnife.inject, which reaches inject here, so every field is set before
 * the adapter's bind code reads it. reset is the reverse step: it nulls the same fields so the
 * holder keeps no view references once the row is let go.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

/**
 * Finds views and injects data into the specified {@code ViewHolder} with the
 * specified view.
 * @param finder The view finder.
 * @param target The target holder.
 * @param source The view.
 *
 * @see ViewHolder
 */public class MyfavoriteSectionsAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a layout that lacks one of these ids makes binding fail
   * at once, with the quoted field name in the message, instead of leaving a null field for a
   * later crash. Every cast assumes the view with that id has the listed widget type, and a
   * mismatch throws ClassCastException. The ids and field names do not always match (mTags comes
   * from txtSectionLvlName, mMfsVideoSurfaceWrapper from mfs_mp_component), so search by id when
   * changing the layout.
   */
  public static void inject(ButterKnife.Finder finder, final MyfavoriteSectionsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mfs_mp_component, "field 'mMfsVideoSurfaceWrapper'");
    target.mMfsVideoSurfaceWrapper = (RelativeLayout)(view);
    view = finder.findRequiredView(source, R.id.txtSectionName, "field 'mTxtSectionName'");
    target.mTxtSectionName = (TextView)(view);
    view = finder.findRequiredView(source, R.id.moyinIndicator, "field 'mMoyinIndicator'");
    target.mMoyinIndicator = (ImageButton)(view);
    view = finder.findRequiredView(source, R.id.categoryRole, "field 'mCategoryRole'");
    target.mCategoryRole = (ImageButton)(view);
    view = finder.findRequiredView(source, R.id.contentWrapper, "field 'mContentWrapper'");
    target.mContentWrapper = (LinearLayout)(view);
    view = finder.findRequiredView(source, R.id.txtSectionLvlName, "field 'mTags'");
    target.mTags = (LinearLayout)(view);
    view = finder.findRequiredView(source, R.id.difficulty_indicator, "field 'mDifficultyIndicator'");
    target.mDifficultyIndicator = (LinearLayout)(view);
    view = finder.findRequiredView(source, R.id.attendanceCount, "field 'mAttendanceCount'");
    target.mAttendanceCount = (TextView)(view);
    view = finder.findRequiredView(source, R.id.btnPlay, "field 'mBtnPlay'");
    target.mBtnPlay = (Button)(view);
    view = finder.findRequiredView(source, R.id.mfs_comp_wrapper, "field 'mMfsCompWrapper'");
    target.mMfsCompWrapper = (RelativeLayout)(view);
    view = finder.findRequiredView(source, R.id.item_mfs_video_mask, "field 'mMfsVideoMask'");
    target.mMfsVideoMask = (ImageView)(view);
    view = finder.findRequiredView(source, R.id.item_video_play_btn, "field 'mVideoPlayBtn'");
    target.mVideoPlayBtn = (ImageButton)(view);
    view = finder.findRequiredView(source, R.id.tvShowMoreSectionBtn, "field 'mTvShowMoreSectionBtn'");
    target.mTvShowMoreSectionBtn = (LinearLayout)(view);
    view = finder.findRequiredView(source, R.id.watch_count, "field 'mWatchCount'");
    target.mWatchCount = (TextView)(view);
    view = finder.findRequiredView(source, R.id.delete_btn, "field 'mDeleteBtn'");
    target.mDeleteBtn = (RelativeLayout)(view);
    view = finder.findRequiredView(source, R.id.contentView, "field 'mContentView'");
    target.mContentView = (RelativeLayout)(view);
    view = finder.findRequiredView(source, R.id.fav_section_wrapper, "field 'mFavSectionWrapper'");
    target.mFavSectionWrapper = (LinearLayout)(view);
    view = finder.findRequiredView(source, R.id.fav_dubbing_show, "field 'mFavDubbingShow'");
    target.mFavDubbingShow = (ImageView)(view);
    view = finder.findRequiredView(source, R.id.share_section_wrapper, "field 'mShareSectionWrapper'");
    target.mShareSectionWrapper = (LinearLayout)(view);
    view = finder.findRequiredView(source, R.id.download_video_player, "field 'mDownloadVideoPlayer'");
    target.mDownloadVideoPlayer = (ImageButton)(view);
    view = finder.findRequiredView(source, R.id.download_video_wrapper, "field 'mDownloadVideoWrapper'");
    target.mDownloadVideoWrapper = (FrameLayout)(view);
    view = finder.findRequiredView(source, R.id.cancel_fav, "field 'mCancelFav'");
    target.mCancelFav = (TextView)(view);
    view = finder.findRequiredView(source, R.id.work_deleted_wrapper, "field 'mWorkDeletedWrapper'");
    target.mWorkDeletedWrapper = (LinearLayout)(view);
    view = finder.findRequiredView(source, R.id.section_wrapper, "field 'mSectionWrapper'");
    target.mSectionWrapper = (FrameLayout)(view);
  }

  /**
   * Clears the same 24 fields that inject sets, in the same order. Any field added to or removed
   * from inject needs a matching line here, or the holder would keep a stale view.
   */
  public static void reset(MyfavoriteSectionsAdapter.ViewHolder target) {
    target.mMfsVideoSurfaceWrapper = null;
    target.mTxtSectionName = null;
    target.mMoyinIndicator = null;
    target.mCategoryRole = null;
    target.mContentWrapper = null;
    target.mTags = null;
    target.mDifficultyIndicator = null;
    target.mAttendanceCount = null;
    target.mBtnPlay = null;
    target.mMfsCompWrapper = null;
    target.mMfsVideoMask = null;
    target.mVideoPlayBtn = null;
    target.mTvShowMoreSectionBtn = null;
    target.mWatchCount = null;
    target.mDeleteBtn = null;
    target.mContentView = null;
    target.mFavSectionWrapper = null;
    target.mFavDubbingShow = null;
    target.mShareSectionWrapper = null;
    target.mDownloadVideoPlayer = null;
    target.mDownloadVideoWrapper = null;
    target.mCancelFav = null;
    target.mWorkDeletedWrapper = null;
    target.mSectionWrapper = null;
  }
}
