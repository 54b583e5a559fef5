/*
 * Binds each of SearchSectionView's 25 view fields to the view with the matching id inside source,
 * casting it to the field's type; reset sets the same 25 fields back to null. ButterKnife's
 * findRequiredView throws when an id is absent, and the quoted field name goes into that error to
 * show which binding failed. A view of the wrong class fails at the cast instead.
 */
package com.telrotro.jinghan.ui.search;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

/** To use this class, call the static {@link #inject} method. */
public class SearchSectionView$$ViewInjector {
  /**
   * Prepares the specified target to have views injected into it.
   *
   * @param finder The object to use when finding views.
   * @param target The object which has views.
   * @param source The object containing the Views to inject.
   */
  public static void inject(ButterKnife.Finder finder, SearchSectionView target, Object source) {
    // One local is reused for each lookup; each lookup is then cast and stored on target.
    View view;
    // Lookups run one after another, so if one fails, the fields assigned before it keep their
    // views and the later ones stay unchanged.
    view = finder.findRequiredView(source, R.id.mfs_mp_component, "field 'mMfsMpComponent'");
    target.mMfsMpComponent = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.item_mfs_video_mask, "field 'mItemMfsVideoMask'");
    target.mItemMfsVideoMask = (ImageView) view;
    view = finder.findRequiredView(source, R.id.item_video_play_btn, "field 'mItemVideoPlayBtn'");
    target.mItemVideoPlayBtn = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.mfs_comp_wrapper, "field 'mMfsCompWrapper'");
    target.mMfsCompWrapper = (RelativeLayout) view;
    // The name text view whose maximum width setData later derives from the screen width.
    view = finder.findRequiredView(source, R.id.txtSectionName, "field 'mTxtSectionName'");
    target.mTxtSectionName = (TextView) view;
    // This and the next binding are the two indicator buttons that setData shows or hides from the
    // item's flags.
    view = finder.findRequiredView(source, R.id.moyinIndicator, "field 'mMoyinIndicator'");
    target.mMoyinIndicator = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.categoryRole, "field 'mCategoryRole'");
    target.mCategoryRole = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.contentWrapper, "field 'mContentWrapper'");
    target.mContentWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btnPlay, "field 'mBtnPlay'");
    target.mBtnPlay = (Button) view;
    view = finder.findRequiredView(source, R.id.centerWrapper, "field 'mCenterWrapper'");
    target.mCenterWrapper = (LinearLayout) view;
    // mNail is stored as a plain View, so no cast is applied and any view type with this id is
    // accepted.
    view = finder.findRequiredView(source, R.id.nail, "field 'mNail'");
    target.mNail = view;
    view = finder.findRequiredView(source, R.id.txtSectionLvlName, "field 'mTxtSectionLvlName'");
    target.mTxtSectionLvlName = (TextView) view;
    view = finder.findRequiredView(source, R.id.difficulty_indicator, "field 'mDifficultyIndicator'");
    target.mDifficultyIndicator = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.attendanceCount, "field 'mAttendanceCount'");
    target.mAttendanceCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.watch_count, "field 'mWatchCount'");
    target.mWatchCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.show_more_dub, "field 'mShowMoreDub'");
    target.mShowMoreDub = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.show_more_splitline, "field 'mShowMoreSplitline'");
    target.mShowMoreSplitline = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.show_more_expl, "field 'mShowMoreExpl'");
    target.mShowMoreExpl = (LinearLayout) view;
    // The group that setData shows only for sections with cards; it holds the dubbing and
    // explanation links bound just above.
    view = finder.findRequiredView(source, R.id.show_more_btn_grp, "field 'mShowMoreBtnGrp'");
    target.mShowMoreBtnGrp = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.bottom_placeholder, "field 'mBottomPlaceholder'");
    target.mBottomPlaceholder = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.show_more_wrapper, "field 'mShowMoreWrapper'");
    target.mShowMoreWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.share_dubbing_show, "field 'mShareDubbingShow'");
    target.mShareDubbingShow = (ImageView) view;
    view = finder.findRequiredView(source, R.id.share_section_wrapper, "field 'mShareSectionWrapper'");
    target.mShareSectionWrapper = (LinearLayout) view;
    // The favourite icon whose image the click handler swaps as the favourite requests complete.
    view = finder.findRequiredView(source, R.id.fav_dubbing_show, "field 'mFavDubbingShow'");
    target.mFavDubbingShow = (ImageView) view;
    view = finder.findRequiredView(source, R.id.fav_section_wrapper, "field 'mFavSectionWrapper'");
    target.mFavSectionWrapper = (LinearLayout) view;
  }

  /** Resets the target's fields to default values. */
  public static void reset(SearchSectionView target) {
    // After reset the view no longer holds its children through these fields, and setData would
    // fail on them until inject runs again.
    target.mMfsMpComponent = null;
    target.mItemMfsVideoMask = null;
    target.mItemVideoPlayBtn = null;
    target.mMfsCompWrapper = null;
    target.mTxtSectionName = null;
    target.mMoyinIndicator = null;
    target.mCategoryRole = null;
    target.mContentWrapper = null;
    target.mBtnPlay = null;
    target.mCenterWrapper = null;
    target.mNail = null;
    target.mTxtSectionLvlName = null;
    target.mDifficultyIndicator = null;
    target.mAttendanceCount = null;
    target.mWatchCount = null;
    target.mShowMoreDub = null;
    target.mShowMoreSplitline = null;
    target.mShowMoreExpl = null;
    target.mShowMoreBtnGrp = null;
    target.mBottomPlaceholder = null;
    target.mShowMoreWrapper = null;
    target.mShareDubbingShow = null;
    target.mShareSectionWrapper = null;
    target.mFavDubbingShow = null;
    target.mFavSectionWrapper = null;
  }
}
