/*
 * Binds ExplainInputbar's two FrameLayout fields to views found by id in the given source, and
 * reset sets both back to null. inject must run before the fields are read, as init does right
 * after inflating.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class ExplainInputbar$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExplainInputbar target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_message_input_bar, "field 'mCommentMessageInputBar'");
    target.mCommentMessageInputBar = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.emojicons, "field 'mEmojicons'");
    target.mEmojicons = (FrameLayout) view;
  }

  public static void reset(ExplainInputbar target) {
    target.mCommentMessageInputBar = null;
    target.mEmojicons = null;
  }
}
