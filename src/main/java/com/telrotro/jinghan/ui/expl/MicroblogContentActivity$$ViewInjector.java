/*
 * Binds the views of MicroblogContentActivity's layout to its fields, wires three click handlers,
 * and clears those fields again on reset. inject looks up each id in source through the finder,
 * casts the view to the field's declared type and assigns it. reset sets the same thirteen fields
 * back to null. Every lookup is required, so inject can only run once the layout containing all
 * these ids is in place.
 */
package com.telrotro.jinghan.ui.expl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mofun.widget.PullToRefreshListViewExtend;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.AudioRecordMicView;

public class MicroblogContentActivity$$ViewInjector {
  /**
   * The description string passed with each id is what the finder reports when that id is absent;
   * a required lookup throws rather than leaving the field null.
   */
  public static void inject(ButterKnife.Finder finder, final MicroblogContentActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_wrapper, "field 'mInputWrapper'");
    target.mInputWrapper = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.commentList, "field 'mCommentList'");
    target.mCommentList = (PullToRefreshListViewExtend) view;
    view = finder.findRequiredView(source, R.id.back_button_wrapper, "field 'mBackButtonWrapper' and method 'back'");
    target.mBackButtonWrapper = (LinearLayout) view;
    // DebouncingOnClickListener ignores further clicks until its re-enable has been posted on the
    // main thread, so a quick double tap calls back() once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.comm_title, "field 'mCommTitle'");
    target.mCommTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.report, "field 'mReport' and method 'report'");
    target.mReport = (FrameLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.report();
        }
      });
    view = finder.findRequiredView(source, R.id.headerWrapper, "field 'mHeaderWrapper'");
    target.mHeaderWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.activity_main_root, "field 'mActivityMainRoot'");
    target.mActivityMainRoot = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.loading_image, "field 'loadingImage'");
    target.loadingImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.loading_image_wrapper, "field 'loadingImageWrapper'");
    target.loadingImageWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    target.mContentWrapper = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.mic, "field 'mMic'");
    target.mMic = (AudioRecordMicView) view;
    view = finder.findRequiredView(source, R.id.count_down, "field 'mCountDown'");
    target.mCountDown = (TextView) view;
    // The mask view is stored in mCommentMask and, when tapped, calls showToolbar, which hides
    // this same view again.
    view = finder.findRequiredView(source, R.id.comment_mask, "field 'mCommentMask' and method 'showToolbar'");
    target.mCommentMask = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.showToolbar();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners that inject set stay attached to the views.
   */
  public static void reset(MicroblogContentActivity target) {
    target.mInputWrapper = null;
    target.mCommentList = null;
    target.mBackButtonWrapper = null;
    target.mCommTitle = null;
    target.mReport = null;
    target.mHeaderWrapper = null;
    target.mActivityMainRoot = null;
    target.loadingImage = null;
    target.loadingImageWrapper = null;
    target.mContentWrapper = null;
    target.mMic = null;
    target.mCountDown = null;
    target.mCommentMask = null;
  }
}
