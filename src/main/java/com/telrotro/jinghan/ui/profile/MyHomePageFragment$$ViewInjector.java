/*
 * Wires MyHomePageFragment's layout views and click handlers into the fragment, and later drops
 * those view references. inject walks a fixed list of layout ids. For each id it asks the
 * ButterKnife finder for the view inside source, casts it to the field's declared type and stores
 * it on the target. For ids tied to a handler, it also installs a debounced click listener that
 * calls that fragment method. reset is the counterpart that nulls every field inject assigned, so
 * inject must run before the fragment reads any of these fields.
 */
package com.telrotro.jinghan.ui.profile;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds no state; both methods are static and act only on the target passed in, so one class
 * serves every instance of the fragment.
 */
public class MyHomePageFragment$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView, so a layout missing any of these ids stops
   * injection with an exception instead of leaving a null field; the string argument is the label
   * the finder puts into that error. Lookups run top to bottom, so a failure partway leaves the
   * earlier fields set and the later ones untouched.
   */
  public static void inject(ButterKnife.Finder finder, final MyHomePageFragment target, Object source) {
    // One local is reused for every lookup; each cast and each setOnClickListener reads it right
    // after its own lookup, so each find-then-use pair must stay together.
    View view;
    view = finder.findRequiredView(source, R.id.header_bg, "field 'mHeaderBg'");
    // The cast must match the view class declared in the layout; a different class under this id
    // makes inject throw ClassCastException here rather than failing later inside the fragment.
    target.mHeaderBg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.message, "field 'mMessage'");
    target.mMessage = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.new_msg_count, "field 'mNewMsgCount'");
    target.mNewMsgCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.new_msg_wrapper, "field 'mNewMsgWrapper'");
    target.mNewMsgWrapper = (RelativeLayout) view;
    // The label names both a field and a method because this one view is stored on the target and
    // also receives the click binding that follows.
    view = finder.findRequiredView(source, R.id.message_wrapper, "field 'mMessageWrapper' and method 'message'");
    target.mMessageWrapper = (FrameLayout) view;
    // The listener goes onto the view just looked up, before `view` is reassigned by the next
    // lookup; moving that reassignment earlier would attach the handler to the wrong view.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          // target is final in the signature so these anonymous listeners can capture it; every
          // later click reaches the same fragment instance that was injected, long after inject
          // has returned.
          target.message();
        }
      });
    // The button itself gets no listener here; only its wrapper below is bound to nextPage.
    view = finder.findRequiredView(source, R.id.next_page, "field 'mNextPage'");
    target.mNextPage = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.next_page_wrapper, "field 'mNextPageWrapper' and method 'nextPage'");
    target.mNextPageWrapper = (FrameLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.nextPage();
        }
      });
    view = finder.findRequiredView(source, R.id.user_photo, "field 'mUserPhoto'");
    // CircleImageView comes from the hdodenhof library, so the layout must declare that exact
    // class for this cast to succeed.
    target.mUserPhoto = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.gender, "field 'mGender'");
    target.mGender = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
    target.mUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_level, "field 'mUserLevel'");
    target.mUserLevel = (TextView) view;
    view = finder.findRequiredView(source, R.id.mb_count, "field 'mMbCount'");
    target.mMbCount = (TextView) view;
    // Field names do not share one prefix (recordCount here, newTeacherCount later); the label
    // must repeat the field name itself, because it is what the finder's error message shows.
    view = finder.findRequiredView(source, R.id.record_count, "field 'recordCount'");
    target.recordCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.binding_wrapper, "field 'mBindingWrapper'");
    // mBindingWrapper is declared as a TextView, so the layout must hold a TextView under this id
    // whatever the name suggests.
    target.mBindingWrapper = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_details, "field 'mUserDetails'");
    target.mUserDetails = (ImageButton) view;
    // This wrapper is routed to goGuestPage, while my_level_wrapper and mobi_wrapper further down
    // are routed to goLevelPage.
    view = finder.findRequiredView(source, R.id.level_icon_wrapper, "field 'mLevelIconWrapper' and method 'goGuestPage'");
    target.mLevelIconWrapper = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.goGuestPage();
        }
      });
    view = finder.findRequiredView(source, R.id.follow_count, "field 'mFollowCount'");
    target.mFollowCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.follow_count_wrapper, "field 'mFollowCountWrapper' and method 'follows'");
    target.mFollowCountWrapper = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.follows();
        }
      });
    view = finder.findRequiredView(source, R.id.fans_count, "field 'mFansCount'");
    target.mFansCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.new_fans_count, "field 'mNewFansCount'");
    target.mNewFansCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.new_fans_wrapper, "field 'mNewFansWrapper'");
    target.mNewFansWrapper = (RelativeLayout) view;
    // mFansCountWrapper is a FrameLayout while the follow and album wrappers are LinearLayouts;
    // each cast follows its field's declared type, so changing a container in the layout means
    // changing the field type as well.
    view = finder.findRequiredView(source, R.id.fans_count_wrapper, "field 'mFansCountWrapper' and method 'fans'");
    target.mFansCountWrapper = (FrameLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.fans();
        }
      });
    view = finder.findRequiredView(source, R.id.album_count, "field 'mAlbumCount'");
    target.mAlbumCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.album_count_wrapper, "field 'mAlbumCountWrapper' and method 'albums'");
    target.mAlbumCountWrapper = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.albums();
        }
      });
    view = finder.findRequiredView(source, R.id.sign_in_count, "field 'mSignInCount'");
    target.mSignInCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.sign_in_title, "field 'mSignInTitle'");
    target.mSignInTitle = (TextView) view;
    // The sign-in row is both stored as mSignIn and bound to tryToSignIn, so the fragment can
    // restyle the same view that handles the tap.
    view = finder.findRequiredView(source, R.id.sign_in, "field 'mSignIn' and method 'tryToSignIn'");
    target.mSignIn = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.tryToSignIn();
        }
      });
    view = finder.findRequiredView(source, R.id.level_wrapper, "field 'mLevelWrapper'");
    target.mLevelWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.split_line, "field 'mSplitLine'");
    // Plain View fields such as the split lines need no cast; any view class in the layout is
    // accepted for them.
    target.mSplitLine = view;
    view = finder.findRequiredView(source, R.id.moyo_circle_wrapper, "field 'mMoyoCircleWrapper' and method 'moyoCircle'");
    target.mMoyoCircleWrapper = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.moyoCircle();
        }
      });
    view = finder.findRequiredView(source, R.id.lastest_news_thumbnails, "field 'mLastestNewsThumbnails'");
    target.mLastestNewsThumbnails = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.teacher_com_split_line, "field 'mTeacherComSplitLine'");
    target.mTeacherComSplitLine = view;
    view = finder.findRequiredView(source, R.id.teacher_wrapper, "field 'mTeacherWrapper'");
    target.mTeacherWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.menu_wrapper0, "field 'mMenuWrapper0'");
    target.mMenuWrapper0 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.split_line2, "field 'mSplitLine2'");
    target.mSplitLine2 = view;
    view = finder.findRequiredView(source, R.id.split_line3, "field 'mSplitLine3'");
    target.mSplitLine3 = view;
    // From here most menu rows pair a field with a handler: the field lets the fragment show or
    // hide the row, and the listener starts its screen.
    view = finder.findRequiredView(source, R.id.star_voice_wrapper, "field 'mStarVoiceWrapper' and method 'myStarVoice'");
    target.mStarVoiceWrapper = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.myStarVoice();
        }
      });
    view = finder.findRequiredView(source, R.id.my_microblog_wrapper, "field 'mMyMicroblogWrapper' and method 'myMicroblogs'");
    target.mMyMicroblogWrapper = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.myMicroblogs();
        }
      });
    view = finder.findRequiredView(source, R.id.my_dubshow_wrapper, "field 'mMyDubshowWrapper' and method 'myDubShows'");
    target.mMyDubshowWrapper = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.myDubShows();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_wrapper, "field 'mMenuWrapper'");
    target.mMenuWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.split_line4, "field 'mSplitLine4'");
    target.mSplitLine4 = view;
    view = finder.findRequiredView(source, R.id.split_line5, "field 'mSplitLine5'");
    target.mSplitLine5 = view;
    view = finder.findRequiredView(source, R.id.my_history_wrapper, "field 'mMyHistoryWrapper' and method 'learnedHistory'");
    target.mMyHistoryWrapper = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.learnedHistory();
        }
      });
    // myuploader_wrapper is stored but gets no click binding.
    view = finder.findRequiredView(source, R.id.myuploader_wrapper, "field 'mMyuploaderWrapper'");
    target.mMyuploaderWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.menu_wrapper2, "field 'mMenuWrapper2'");
    target.mMenuWrapper2 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.split_line7, "field 'mSplitLine7'");
    target.mSplitLine7 = view;
    view = finder.findRequiredView(source, R.id.split_line8, "field 'mSplitLine8'");
    target.mSplitLine8 = view;
    view = finder.findRequiredView(source, R.id.my_setting_wrapper, "field 'mMySettingWrapper' and method 'setting'");
    target.mMySettingWrapper = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.setting();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_wrapper3, "field 'mMenuWrapper3'");
    target.mMenuWrapper3 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.split_line9, "field 'mSplitLine9'");
    target.mSplitLine9 = view;
    view = finder.findRequiredView(source, R.id.split_line10, "field 'mSplitLine10'");
    target.mSplitLine10 = view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRootView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tab_new_msg, "field 'mTabNewMsg'");
    target.mTabNewMsg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.dynamic_notice_wrapper, "field 'mDynamicNoticeWrapper'");
    target.mDynamicNoticeWrapper = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.my_account_wrapper, "field 'myAccountWrapper' and method 'setMyAccountWrapper'");
    target.myAccountWrapper = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.setMyAccountWrapper();
        }
      });
    view = finder.findRequiredView(source, R.id.new_teacher_count, "field 'newTeacherCount'");
    target.newTeacherCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.new_teacher_wrapper, "field 'newTeacherWrapper'");
    target.newTeacherWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.new_subscribe_count, "field 'newSubscribeCount'");
    target.newSubscribeCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.new_subscribe_wrapper, "field 'newSubscribeWrapper'");
    target.newSubscribeWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.subscribe_wrapper, "field 'subscribeWrapper' and method 'subscribeAlbum'");
    target.subscribeWrapper = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.subscribeAlbum();
        }
      });
    view = finder.findRequiredView(source, R.id.my_info_micro_text, "field 'myInfoMicroText'");
    target.myInfoMicroText = (TextView) view;
    // goLevelPage is bound here and again to mobi_wrapper at the end, so two different views open
    // the same level page.
    view = finder.findRequiredView(source, R.id.my_level_wrapper, "field 'myLevelWrapper' and method 'goLevelPage'");
    target.myLevelWrapper = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.goLevelPage();
        }
      });
    view = finder.findRequiredView(source, R.id.sign_in_status, "field 'signInStatus'");
    target.signInStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.sign_in_info, "field 'signInInfo'");
    target.signInInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.sign_in_card_wrapper, "field 'signInCardWrapper'");
    target.signInCardWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.new_bought_count, "field 'newBoughtCount'");
    target.newBoughtCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.new_bought_wrapper, "field 'newBoughtWrapper'");
    target.newBoughtWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.teacher_comment_text, "field 'teacherCommentText'");
    target.teacherCommentText = (TextView) view;
    view = finder.findRequiredView(source, R.id.bought_live_wrapper, "field 'boughtLiveWrapper' and method 'boughtLiveList'");
    target.boughtLiveWrapper = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.boughtLiveList();
        }
      });
    // bought_wrapper and mobi_wrapper are bound for clicks only. The label names just the method
    // because no field stores these views, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.bought_wrapper, "method 'boughtAlbum'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.boughtAlbum();
        }
      });
    view = finder.findRequiredView(source, R.id.mobi_wrapper, "method 'goLevelPage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.goLevelPage();
        }
      });
  }

  /**
   * Nulls each field inject assigned, so the fragment stops referencing these views; the click
   * listeners are not removed and stay set on the views themselves.
   */
  public static void reset(MyHomePageFragment target) {
    target.mHeaderBg = null;
    target.mMessage = null;
    target.mNewMsgCount = null;
    target.mNewMsgWrapper = null;
    target.mMessageWrapper = null;
    target.mNextPage = null;
    target.mNextPageWrapper = null;
    target.mUserPhoto = null;
    target.mGender = null;
    target.mUserName = null;
    target.mUserLevel = null;
    target.mMbCount = null;
    // The order mirrors inject, which makes a missing entry easy to spot; a field left out here
    // would keep its old view reference after reset.
    target.recordCount = null;
    target.mBindingWrapper = null;
    target.mUserDetails = null;
    target.mLevelIconWrapper = null;
    target.mFollowCount = null;
    target.mFollowCountWrapper = null;
    target.mFansCount = null;
    target.mNewFansCount = null;
    target.mNewFansWrapper = null;
    target.mFansCountWrapper = null;
    target.mAlbumCount = null;
    target.mAlbumCountWrapper = null;
    target.mSignInCount = null;
    target.mSignInTitle = null;
    target.mSignIn = null;
    target.mLevelWrapper = null;
    target.mSplitLine = null;
    target.mMoyoCircleWrapper = null;
    target.mLastestNewsThumbnails = null;
    target.mTeacherComSplitLine = null;
    target.mTeacherWrapper = null;
    target.mMenuWrapper0 = null;
    target.mSplitLine2 = null;
    target.mSplitLine3 = null;
    target.mStarVoiceWrapper = null;
    target.mMyMicroblogWrapper = null;
    target.mMyDubshowWrapper = null;
    target.mMenuWrapper = null;
    target.mSplitLine4 = null;
    target.mSplitLine5 = null;
    target.mMyHistoryWrapper = null;
    target.mMyuploaderWrapper = null;
    target.mMenuWrapper2 = null;
    target.mSplitLine7 = null;
    target.mSplitLine8 = null;
    target.mMySettingWrapper = null;
    target.mMenuWrapper3 = null;
    target.mSplitLine9 = null;
    target.mSplitLine10 = null;
    target.mRootView = null;
    target.mTabNewMsg = null;
    target.mDynamicNoticeWrapper = null;
    target.myAccountWrapper = null;
    target.newTeacherCount = null;
    target.newTeacherWrapper = null;
    target.newSubscribeCount = null;
    target.newSubscribeWrapper = null;
    target.subscribeWrapper = null;
    target.myInfoMicroText = null;
    target.myLevelWrapper = null;
    target.signInStatus = null;
    target.signInInfo = null;
    target.signInCardWrapper = null;
    target.newBoughtCount = null;
    target.newBoughtWrapper = null;
    target.teacherCommentText = null;
    // boughtLiveWrapper is the last stored field; the two click-only views have no line here.
    target.boughtLiveWrapper = null;
  }
}
