/*
 * Copies view references from an inflated layout into the fields of a UserProfileActivity and
 * connects clicks on several of those views to the activity's handler methods. inject looks up
 * each view by its resource id through the ButterKnife finder, casts it to the field's declared
 * type and assigns it. For clickable views it also installs a debouncing listener that calls back
 * into the same target. reset undoes the field side by dropping every reference. inject must run
 * after the activity's content view exists, because every lookup is required and fails when an id
 * is absent.
 */
package com.telrotro.jinghan.ui.profile;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds only static methods; ButterKnife.inject(this) in the activity's onCreate reaches inject
 * with the activity as both target and source.
 */
public class UserProfileActivity$$ViewInjector {
  /**
   * source is the object the views are searched in, and finder decides how to search it. target is
   * declared final because the anonymous click listeners below capture it. All steps reuse the
   * single local view, so each field must be assigned before the next lookup overwrites it.
   */
  public static void inject(ButterKnife.Finder finder, final UserProfileActivity target, Object source) {
    View view;
    // findRequiredView raises an error instead of returning null when the id is missing, and the
    // quoted description names the field, and any method, in that error. The cast on the next line
    // throws ClassCastException if the layout declares a different widget type for the id.
    view = finder.findRequiredView(source, R.id.album_title, "field 'albumTitle'");
    target.albumTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.am_num, "field 'amNum'");
    target.amNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.profile_am_wrapper, "field 'profileAmWrapper'");
    target.profileAmWrapper = (RelativeLayout) view;
    // When the description also names a method, the view fills a field and gets a click listener;
    // here a click on the background calls changeBackground.
    view = finder.findRequiredView(source, R.id.profile_background, "field 'mProfileBackground' and method 'changeBackground'");
    target.mProfileBackground = (SimpleDraweeView) view;
    // DebouncingOnClickListener filters repeated clicks that arrive in quick succession, then
    // forwards the click through doClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.changeBackground();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_profile_return, "field 'mBtnProfileReturn'");
    target.mBtnProfileReturn = (ImageView) view;
    // A click here calls report, which anchors its popup menu under this same FrameLayout through
    // mReport.
    view = finder.findRequiredView(source, R.id.report, "field 'mReport' and method 'report'");
    target.mReport = (FrameLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // report is the only handler in this method that receives the clicked view; the other
          // callbacks ignore p0.
          target.report(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.profile_edit, "field 'mProfileEdit' and method 'editProfile'");
    target.mProfileEdit = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.editProfile();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_profile_return_hide, "field 'mBtnProfileReturnHide'");
    target.mBtnProfileReturnHide = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_profile_more_hide, "field 'mBtnProfileMoreHide'");
    target.mBtnProfileMoreHide = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_name_hide, "field 'mUserNameHide'");
    target.mUserNameHide = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_bar_hide, "field 'mTitleBarHide'");
    target.mTitleBarHide = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.profile_pager_wrapper, "field 'mProfilePagerWrapper'");
    target.mProfilePagerWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.profile_background_split, "field 'mProfileBackgroundSplit'");
    // Split and cursor views are stored as plain View, so no cast is applied and any widget type
    // is accepted for these ids.
    target.mProfileBackgroundSplit = view;
    view = finder.findRequiredView(source, R.id.profile_head_image, "field 'mProfileHeadImage' and method 'showUserImage'");
    target.mProfileHeadImage = (CircleImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showUserImage();
        }
      });
    view = finder.findRequiredView(source, R.id.gender, "field 'mGender'");
    target.mGender = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
    target.mUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.level_icon, "field 'mLevelIcon'");
    target.mLevelIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.level_icon_wrapper, "field 'mLevelIconWrapper'");
    target.mLevelIconWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.decade, "field 'mDecade'");
    target.mDecade = (TextView) view;
    view = finder.findRequiredView(source, R.id.level, "field 'mLevel'");
    target.mLevel = (TextView) view;
    view = finder.findRequiredView(source, R.id.moshi_level_icon, "field 'mMoshiLevelIcon'");
    target.mMoshiLevelIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.moshi_level, "field 'mMoshiLevel'");
    target.mMoshiLevel = (TextView) view;
    view = finder.findRequiredView(source, R.id.moshi_level_wrapper, "field 'mMoshiLevelWrapper'");
    target.mMoshiLevelWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.moshi_decade, "field 'mMoshiDecade'");
    target.mMoshiDecade = (TextView) view;
    view = finder.findRequiredView(source, R.id.moshi_gender, "field 'mMoshiGender'");
    target.mMoshiGender = (ImageView) view;
    view = finder.findRequiredView(source, R.id.moshi_extinfo_wrapper, "field 'mMoshiExtinfoWrapper'");
    target.mMoshiExtinfoWrapper = (LinearLayout) view;
    // The follower and fan counters are display fields and buttons at once; their handlers open
    // list screens from the activity's loaded user data.
    view = finder.findRequiredView(source, R.id.follow_count, "field 'mFollowCount' and method 'followList'");
    target.mFollowCount = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.followList();
        }
      });
    view = finder.findRequiredView(source, R.id.fans_count, "field 'mFansCount' and method 'fansList'");
    target.mFansCount = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.fansList();
        }
      });
    view = finder.findRequiredView(source, R.id.fo_wrapper, "field 'mFoWrapper'");
    target.mFoWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.profile_motto, "field 'mProfileMotto'");
    target.mProfileMotto = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_num, "field 'mProductNum'");
    target.mProductNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.profile_product_wrapper, "field 'mProfileProductWrapper'");
    target.mProfileProductWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.profile_gallery_split, "field 'mProfileGallerySplit'");
    target.mProfileGallerySplit = view;
    view = finder.findRequiredView(source, R.id.mb_num, "field 'mMbNum'");
    target.mMbNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.profile_mb_wrapper, "field 'mProfileMbWrapper'");
    target.mProfileMbWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.album_num, "field 'mAlbumNum'");
    target.mAlbumNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.profile_album_cursor, "field 'mProfileAlbumCursor'");
    target.mProfileAlbumCursor = view;
    view = finder.findRequiredView(source, R.id.profile_album_wrapper, "field 'mProfileAlbumWrapper'");
    target.mProfileAlbumWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.profile_tabs_wrapper, "field 'mProfileTabsWrapper'");
    target.mProfileTabsWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.profile_info_wrapper, "field 'mProfileInfoWrapper'");
    target.mProfileInfoWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.top_wrapper, "field 'mTopWrapper'");
    target.mTopWrapper = (RelativeLayout) view;
    // mProfilePager must be filled here before onCreate builds the pager adapter, because the
    // adapter's constructor calls setAdapter on this field.
    view = finder.findRequiredView(source, R.id.profile_pager, "field 'mProfilePager'");
    target.mProfilePager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.follow_title, "field 'mFollowTitle'");
    target.mFollowTitle = (TextView) view;
    // The follow and private-message containers act as buttons; follow toggles the relation and
    // primsg opens a conversation with the profile owner.
    view = finder.findRequiredView(source, R.id.follow, "field 'mFollow' and method 'follow'");
    target.mFollow = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.follow();
        }
      });
    view = finder.findRequiredView(source, R.id.primsg, "field 'mPrimsg' and method 'primsg'");
    target.mPrimsg = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.primsg();
        }
      });
    view = finder.findRequiredView(source, R.id.bottom_btn_wrapper, "field 'mBottomBtnWrapper'");
    target.mBottomBtnWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.hide_user_name, "field 'mHideUserName'");
    target.mHideUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.personal_home, "field 'mPersonalHome'");
    target.mPersonalHome = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.product_title, "field 'mProductTitle'");
    target.mProductTitle = (TextView) view;
    // The last lookups bind the tab titles whose text colours onSwitchTab changes when the page
    // changes.
    view = finder.findRequiredView(source, R.id.program_title, "field 'mProgramTitle'");
    target.mProgramTitle = (TextView) view;
  }

  /**
   * Sets every injected field back to null so the activity no longer holds the views. It only
   * clears fields, so the listeners attached by inject stay on the view objects.
   */
  public static void reset(UserProfileActivity target) {
    target.albumTitle = null;
    target.amNum = null;
    target.profileAmWrapper = null;
    target.mProfileBackground = null;
    target.mBtnProfileReturn = null;
    target.mReport = null;
    target.mProfileEdit = null;
    target.mBtnProfileReturnHide = null;
    target.mBtnProfileMoreHide = null;
    target.mUserNameHide = null;
    target.mTitleBarHide = null;
    target.mProfilePagerWrapper = null;
    target.mProfileBackgroundSplit = null;
    target.mProfileHeadImage = null;
    target.mGender = null;
    target.mUserName = null;
    target.mLevelIcon = null;
    target.mLevelIconWrapper = null;
    target.mDecade = null;
    target.mLevel = null;
    target.mMoshiLevelIcon = null;
    target.mMoshiLevel = null;
    target.mMoshiLevelWrapper = null;
    target.mMoshiDecade = null;
    target.mMoshiGender = null;
    target.mMoshiExtinfoWrapper = null;
    target.mFollowCount = null;
    target.mFansCount = null;
    target.mFoWrapper = null;
    target.mProfileMotto = null;
    target.mProductNum = null;
    target.mProfileProductWrapper = null;
    target.mProfileGallerySplit = null;
    target.mMbNum = null;
    target.mProfileMbWrapper = null;
    target.mAlbumNum = null;
    target.mProfileAlbumCursor = null;
    target.mProfileAlbumWrapper = null;
    target.mProfileTabsWrapper = null;
    target.mProfileInfoWrapper = null;
    target.mTopWrapper = null;
    target.mProfilePager = null;
    target.mFollowTitle = null;
    target.mFollow = null;
    target.mPrimsg = null;
    target.mBottomBtnWrapper = null;
    target.mHideUserName = null;
    target.mPersonalHome = null;
    target.mProductTitle = null;
    target.mProgramTitle = null;
  }
}
