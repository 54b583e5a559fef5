/*
 * Binds the nine widget fields of CommentDetailActivity to views looked up by id in the given
 * source, and clears them again. inject is meant to run once the layout is set. For each id it
 * asks the ButterKnife finder for a required view and casts it to the field's type. reset nulls
 * the same fields, so the activity stops holding the views.
 */
package com.telrotro.jinghan.ui.microblog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mofun.widget.PullToRefreshListViewExtend;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.AudioRecordMicView;

public class CommentDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommentDetailActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field in that
    // error. A view of another class under an id fails at the cast.
    view = finder.findRequiredView(source, R.id.setting_return_view, "field 'settingReturnView'");
    target.settingReturnView = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.floor_num, "field 'floorNum'");
    target.floorNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.mfs_comment_list, "field 'mfsCommentList'");
    target.mfsCommentList = (PullToRefreshListViewExtend) view;
    view = finder.findRequiredView(source, R.id.activity_main_root, "field 'activityMainRoot'");
    target.activityMainRoot = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.comment_bar_part, "field 'commentBarPart'");
    target.commentBarPart = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.comment_bar_part_holder, "field 'commentBarPartHolder'");
    target.commentBarPartHolder = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.mic, "field 'mMic'");
    target.mMic = (AudioRecordMicView) view;
    view = finder.findRequiredView(source, R.id.count_down, "field 'mCountDown'");
    target.mCountDown = (TextView) view;
    view = finder.findRequiredView(source, R.id.mic_wrapper, "field 'mMicWrapper'");
    target.mMicWrapper = (RelativeLayout) view;
  }

  /**
   * Clears every field that inject set; a later inject call fills them again.
   */
  public static void reset(CommentDetailActivity target) {
    target.settingReturnView = null;
    target.floorNum = null;
    target.mfsCommentList = null;
    target.activityMainRoot = null;
    target.commentBarPart = null;
    target.commentBarPartHolder = null;
    target.mMic = null;
    target.mCountDown = null;
    target.mMicWrapper = null;
  }
}
