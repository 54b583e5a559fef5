/*
 * Binds ShareDialog's twelve view fields to views found by id in a source and clears them again.
 * inject looks up each id with findRequiredView, which fails with an error naming the field
 * description when the view is absent, then casts the view to the field's type. reset sets the
 * same twelve fields to null so the dialog drops its view references.
 */
package com.telrotro.jinghan.ui.share;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class ShareDialog$$ViewInjector {
  /**
   * Here source is the inflated dialog layout that ShareDialog.onCreateDialog passes to
   * ButterKnife.inject; a view of the wrong class fails at its cast with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.share.ShareDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share_title_top, "field 'shareTitleTop'");
    target.shareTitleTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.share_program_thumbnail, "field 'shareProgramThumbnail'");
    target.shareProgramThumbnail = (ImageView) view;
    view = finder.findRequiredView(source, R.id.share_program_describe, "field 'shareProgramDescribe'");
    target.shareProgramDescribe = (TextView) view;
    view = finder.findRequiredView(source, R.id.program_wrapper, "field 'programWrapper'");
    target.programWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.share_video_thumbnail, "field 'shareVideoThumbnail'");
    target.shareVideoThumbnail = (ImageView) view;
    view = finder.findRequiredView(source, R.id.share_right_title, "field 'shareRightTitle'");
    target.shareRightTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.share_video_describe, "field 'shareVideoDescribe'");
    target.shareVideoDescribe = (TextView) view;
    view = finder.findRequiredView(source, R.id.video_wrapper, "field 'videoWrapper'");
    target.videoWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.message_to_friend, "field 'messageToFriend'");
    target.messageToFriend = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_action_no, "field 'editActionNo'");
    target.editActionNo = (TextView) view;
    view = finder.findRequiredView(source, R.id.split_line, "field 'splitLine'");
    // splitLine is declared as a plain View, so no cast is needed.
    target.splitLine = view;
    view = finder.findRequiredView(source, R.id.edit_action_yes, "field 'editActionYes'");
    target.editActionYes = (TextView) view;
  }

  /**
   * Only nulls the fields; the views themselves are left untouched.
   */
  public static void reset(com.telrotro.jinghan.ui.share.ShareDialog target) {
    target.shareTitleTop = null;
    target.shareProgramThumbnail = null;
    target.shareProgramDescribe = null;
    target.programWrapper = null;
    target.shareVideoThumbnail = null;
    target.shareRightTitle = null;
    target.shareVideoDescribe = null;
    target.videoWrapper = null;
    target.messageToFriend = null;
    target.editActionNo = null;
    target.splitLine = null;
    target.editActionYes = null;
  }
}
