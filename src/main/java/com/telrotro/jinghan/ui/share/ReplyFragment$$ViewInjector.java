/*
 * Binds ReplyFragment's six view fields (five buttons and the pop-up layout) to views found by id
 * in a source, casting each to its field's type; findRequiredView fails with an error naming the
 * field description when an id is absent.
 */
package com.telrotro.jinghan.ui.share;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class ReplyFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.share.ReplyFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reply, "field 'mReply'");
    target.mReply = (Button) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = (Button) view;
    view = finder.findRequiredView(source, R.id.feedback, "field 'mFeedback'");
    target.mFeedback = (Button) view;
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = (Button) view;
    view = finder.findRequiredView(source, R.id.pop_layout, "field 'mPopLayout'");
    target.mPopLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.copy, "field 'mCopy'");
    target.mCopy = (Button) view;
  }

  /**
   * Nulls the same six fields, so the fragment stops holding references to the views after
   * unbinding.
   */
  public static void reset(com.telrotro.jinghan.ui.share.ReplyFragment target) {
    target.mReply = null;
    target.mDelete = null;
    target.mFeedback = null;
    target.mCancel = null;
    target.mPopLayout = null;
    target.mCopy = null;
  }
}
