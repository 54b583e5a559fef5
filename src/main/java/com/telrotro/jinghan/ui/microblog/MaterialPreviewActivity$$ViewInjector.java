/*
 * Looks up each annotated view of MaterialPreviewActivity by its resource id, casts it to the
 * field's declared type and stores it on the activity, then attaches click listeners to five of
 * those views that call the activity's handler methods. inject has to run after the activity's
 * layout is set, because every lookup is required. reset clears the same twelve fields.
 */
package com.telrotro.jinghan.ui.microblog;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

// Generated code from Butter Knife. Do not modify!
public class MaterialPreviewActivity$$ViewInjector {
  /**
   * findRequiredView fails with the quoted description when an id is not found in source, so a
   * layout missing any of these views stops injection instead of leaving a null field. Each cast
   * fails in the same way if the view's type differs from the field's type.
   */
  public static void inject(final ButterKnife.Finder finder, final com.telrotro.jinghan.ui.microblog.MaterialPreviewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (android.widget.ImageButton) view;
    // The listener is placed on the wrapper rather than on the inner mBack button, so the
    // wrapper's whole area is the tap target for back().
    view = finder.findRequiredView(source, R.id.back_wrapper, "field 'mBackWrapper' and method 'back'");
    target.mBackWrapper = (android.widget.FrameLayout) view;
    // Butter Knife's debouncing listener drops clicks that arrive while an earlier one is still
    // pending, so a rapid double tap calls the handler only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    target.mMfsMpComponent = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.mfs_mp_component, "field 'mMfsMpComponent'");
    view = finder.findRequiredView(source, R.id.fav_video_player, "field 'mFavVideoPlayer'");
    target.mFavVideoPlayer = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.fav_video_wrapper, "field 'mFavVideoWrapper' and method 'fav'");
    target.mFavVideoWrapper = (android.widget.FrameLayout) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.fav();
        }
      });
    target.mVideoPlayerWrapper = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.video_player_wrapper, "field 'mVideoPlayerWrapper'");
    view = finder.findRequiredView(source, R.id.line_list, "field 'mLineList'");
    target.mLineList = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.return_to_modify, "field 'mReturnToModify' and method 'returnToModify'");
    target.mReturnToModify = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.returnToModify();
        }
      });
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'confirm'");
    target.mConfirm = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.confirm();
        }
      });
    target.mContentWrapper = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    view = finder.findRequiredView(source, R.id.video_cover, "field 'mVideoCover'");
    target.mVideoCover = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.play, "field 'mPlay' and method 'play'");
    target.mPlay = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.play();
        }
      });
  }

  /**
   * Only the field references are nulled. The listeners set in inject stay attached to the views.
   */
  public static void reset(com.telrotro.jinghan.ui.microblog.MaterialPreviewActivity target) {
    target.mBack = null;
    target.mBackWrapper = null;
    target.mMfsMpComponent = null;
    target.mFavVideoPlayer = null;
    target.mFavVideoWrapper = null;
    target.mVideoPlayerWrapper = null;
    target.mLineList = null;
    target.mReturnToModify = null;
    target.mConfirm = null;
    target.mContentWrapper = null;
    target.mVideoCover = null;
    target.mPlay = null;
  }
}
