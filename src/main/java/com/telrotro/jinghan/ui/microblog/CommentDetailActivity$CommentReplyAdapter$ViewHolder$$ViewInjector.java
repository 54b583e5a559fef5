/*
 * Fills the four widget fields of one reply row's ViewHolder from that row's view, and clears them
 * again. inject finds each id as a required view in the row and casts it to the holder's field
 * type. reset sets the four fields back to null.
 */
package com.telrotro.jinghan.ui.microblog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.AudioItem;
import com.telrotro.jinghan.widget.ViewFollowedText;

public class CommentDetailActivity$CommentReplyAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommentDetailActivity.CommentReplyAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reply_content, "field 'replyContent'");
    target.replyContent = (ViewFollowedText) view;
    view = finder.findRequiredView(source, R.id.audio_item1, "field 'audioItem1'");
    target.audioItem1 = (AudioItem) view;
    view = finder.findRequiredView(source, R.id.audio_item_date1, "field 'audioItemDate1'");
    target.audioItemDate1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.audio_wrapper1, "field 'audioWrapper1'");
    target.audioWrapper1 = (LinearLayout) view;
  }

  /**
   * Nulls the four fields that inject assigned, in the same order.
   */
  public static void reset(CommentDetailActivity.CommentReplyAdapter.ViewHolder target) {
    target.replyContent = null;
    target.audioItem1 = null;
    target.audioItemDate1 = null;
    target.audioWrapper1 = null;
  }
}
