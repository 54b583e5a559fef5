/*
 * Binds the views of a CommentDialog and wires their clicks. inject looks up each required view in
 * the given source through the finder, casts it to the field's type and stores it on the target.
 * The five rating icons and the commit button each get a listener that forwards to the target's
 * click method. reset later clears every bound field.
 */
package com.telrotro.jinghan.ui.study4learn;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class CommentDialog$$ViewInjector {
  /**
   * findRequiredView fails if the id is absent from source, and the description string names the
   * field and method in that failure, so each layout id here must exist in the inflated layout.
   */
  public static void inject(ButterKnife.Finder finder, final CommentDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon1, "field 'mIcon1' and method 'click'");
    target.mIcon1 = (ImageView) view;
    // ButterKnife's DebouncingOnClickListener ignores extra clicks that arrive in quick
    // succession, so a double tap on an icon or the commit button reaches click once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.icon2, "field 'mIcon2' and method 'click'");
    target.mIcon2 = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.icon3, "field 'mIcon3' and method 'click'");
    target.mIcon3 = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.icon4, "field 'mIcon4' and method 'click'");
    target.mIcon4 = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.icon5, "field 'mIcon5' and method 'click'");
    target.mIcon5 = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    // The text field is bound without a listener; click reads its text only when commit is
    // pressed.
    view = finder.findRequiredView(source, R.id.content_edit, "field 'mContentEdit'");
    target.mContentEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.commit_btn, "field 'mCommitBtn' and method 'click'");
    target.mCommitBtn = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    // The three wrappers are bound for field access only; CommentDialog itself attaches the inner
    // wrapper's click listener.
    view = finder.findRequiredView(source, R.id.comment_inner_wrapper, "field 'mCommentInnerWrapper'");
    target.mCommentInnerWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.comment_wrapper, "field 'mCommentWrapper'");
    target.mCommentWrapper = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.level_icon_wrapper, "field 'mLevelIconWrapper'");
    target.mLevelIconWrapper = (LinearLayout) view;
  }

  /**
   * Nulls all ten bound fields so the dialog holds no references to views of a layout that is
   * gone; any call to click after this would hit null fields.
   */
  public static void reset(CommentDialog target) {
    target.mIcon1 = null;
    target.mIcon2 = null;
    target.mIcon3 = null;
    target.mIcon4 = null;
    target.mIcon5 = null;
    target.mContentEdit = null;
    target.mCommitBtn = null;
    target.mCommentInnerWrapper = null;
    target.mCommentWrapper = null;
    target.mLevelIconWrapper = null;
  }
}
